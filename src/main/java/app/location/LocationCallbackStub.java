/*
 * Receiving side of LocationCallback. It registers its descriptor with BaseStub. For transaction
 * code 1 it reads a Status and then a Location, in that order, and calls onLocationResult; every
 * other code returns false.
 */
package app.location;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class LocationCallbackStub extends BaseStub implements LocationCallback {
    public LocationCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int n, Parcel parcel, Parcel parcel2, int n2) {
        if (n == 1) {
            Status status = (Status) ParcelHelper.readParcelable(parcel, Status.CREATOR);
            Location location = (Location) ParcelHelper.readParcelable(parcel, Location.CREATOR);
            ParcelHelper.enforceNoDataAvail(parcel);
            this.onLocationResult(status, location);
            return true;
        }
        return false;
    }
}
