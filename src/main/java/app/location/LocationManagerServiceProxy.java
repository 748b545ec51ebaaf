/*
 * Client-side proxy for LocationManagerService. Each method takes a request parcel from
 * BaseProxy.obtainRequest, writes its arguments in a fixed order and sends them under a numeric
 * transaction code. The code and the argument order must match what the service expects, so
 * changing either breaks that call. The two methods that return values read one Parcelable from
 * the reply parcel and then recycle it.
 */
package app.location;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

public final class LocationManagerServiceProxy extends BaseProxy implements LocationManagerService {

    LocationManagerServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final Location getLastLocation() {
        // Code 7 carries no arguments beyond the request header; the reply holds one Location.
        Parcel parcel = this.transactWithReply(7, this.obtainRequest());
        Location location = (Location) ParcelHelper.readParcelable((Parcel) parcel, Location.CREATOR);
        // The reply is recycled only after the Location has been read out of it; the parcel must
        // not be touched afterwards.
        parcel.recycle();
        return location;
    }

    @Override
    public final void requestLocationUpdates(LocationRequestUpdateData locationRequestUpdateData, LocationRequest locationRequest, apicall.CompletionCallback completionCallback) {
        Parcel parcel = this.obtainRequest();
        ParcelHelper.writeParcelable(parcel, (Parcelable) locationRequestUpdateData);
        ParcelHelper.writeParcelable(parcel, (Parcelable) locationRequest);
        // The callback is written as a strong binder so the service can call back into this
        // process to report completion.
        ParcelHelper.writeStrongBinder(parcel, (IInterface) completionCallback);
        // Code 88 carries the update data, then the LocationRequest, then the callback binder.
        this.transactVoid(88, parcel);
    }

    @Override
    public final void requestGeofenceUpdates(locationapi.SettingsRequest settingsRequest, DialogHelper dialogHelper, String string) {
        Parcel parcel = this.obtainRequest();
        ParcelHelper.writeParcelable(parcel, (Parcelable) settingsRequest);
        ParcelHelper.writeStrongBinder(parcel, (IInterface) dialogHelper);
        parcel.writeString(string);
        // Code 63 carries, in order, the settings request, the helper binder and the string.
        this.transactVoid(63, parcel);
    }

    @Override
    public final LocationAvailability getLocationAvailability(String string) {
        Parcel parcel = this.obtainRequest();
        parcel.writeString(string);
        // The variable now holds the reply parcel, not the request; the LocationAvailability is
        // read from the reply.
        parcel = this.transactWithReply(34, parcel);
        LocationAvailability locationAvailability = (LocationAvailability) ParcelHelper.readParcelable((Parcel) parcel, LocationAvailability.CREATOR);
        parcel.recycle();
        return locationAvailability;
    }

    @Override
    public final void requestFusedLocationUpdates(FusedLocationRequest fusedLocationRequest) {
        Parcel parcel = this.obtainRequest();
        // A single Parcelable is sent under code 59; its listener binders travel inside it through
        // FusedLocationRequest.writeToParcel.
        ParcelHelper.writeParcelable(parcel, (Parcelable) fusedLocationRequest);
        this.transactVoid(59, parcel);
    }

    @Override
    public final void getCurrentLocation(locationapi.LocationQuery locationQuery, LocationCallback locationCallback) {
        Parcel parcel = this.obtainRequest();
        ParcelHelper.writeParcelable(parcel, (Parcelable) locationQuery);
        ParcelHelper.writeStrongBinder(parcel, (IInterface) locationCallback);
        // Code 82 sends the query and the callback binder; the result arrives through
        // LocationCallback, not through this call.
        this.transactVoid(82, parcel);
    }

    @Override
    public final void removeLocationUpdates(LocationRequestUpdateData locationRequestUpdateData, apicall.CompletionCallback completionCallback) {
        Parcel parcel = this.obtainRequest();
        ParcelHelper.writeParcelable(parcel, (Parcelable) locationRequestUpdateData);
        ParcelHelper.writeStrongBinder(parcel, (IInterface) completionCallback);
        // Code 89 carries the update data and the completion callback binder.
        this.transactVoid(89, parcel);
    }

    @Override
    public final void requestPassiveUpdates(locationapi.PassiveLocationRequest passiveLocationRequest, LocationRequestUpdateData locationRequestUpdateData) {
        Parcel parcel = this.obtainRequest();
        ParcelHelper.writeParcelable(parcel, (Parcelable) passiveLocationRequest);
        ParcelHelper.writeParcelable(parcel, (Parcelable) locationRequestUpdateData);
        // Code 91 writes the passive request before the update data.
        this.transactVoid(91, parcel);
    }

    @Override
    public final void requestLocationUpdatesWithIntent(locationapi.LocationQuery locationQuery, LocationRequestUpdateData locationRequestUpdateData) {
        Parcel parcel = this.obtainRequest();
        ParcelHelper.writeParcelable(parcel, (Parcelable) locationQuery);
        ParcelHelper.writeParcelable(parcel, (Parcelable) locationRequestUpdateData);
        // Code 90 writes the query before the update data.
        this.transactVoid(90, parcel);
    }
}
