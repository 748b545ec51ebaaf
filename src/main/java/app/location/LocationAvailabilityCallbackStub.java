/*
 * Receiving side of LocationAvailabilityCallback. The constructor passes the interface descriptor
 * to BaseStub. dispatchTransaction unpacks transaction code 1 into a Status and a
 * LocationAvailability, then calls onLocationAvailabilityChanged, which subclasses provide.
 */
package app.location;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

public abstract class LocationAvailabilityCallbackStub extends BaseStub implements LocationAvailabilityCallback {
    public LocationAvailabilityCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationAvailabilityStatusCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int n, Parcel parcel, Parcel parcel2, int n2) {
        // Only code 1 is handled; any other code returns false.
        if (n == 1) {
            // Status must be read before LocationAvailability, matching the order the sender wrote
            // them.
            Status status = (Status) ParcelHelper.readParcelable(parcel, Status.CREATOR);
            LocationAvailability locationAvailability = (LocationAvailability) ParcelHelper.readParcelable(parcel, LocationAvailability.CREATOR);
            ParcelHelper.enforceNoDataAvail(parcel);
            this.onLocationAvailabilityChanged(status, locationAvailability);
            return true;
        }
        return false;
    }
}
