/*
 * Binder interface of the location manager service, implemented on the client side by
 * LocationManagerServiceProxy. Only getLastLocation and getLocationAvailability return values. The
 * other seven methods return nothing and hand over callbacks, listeners or parcelable requests
 * instead.
 */
package app.location;

import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

public interface LocationManagerService extends IInterface {
    Location getLastLocation();

    void requestLocationUpdates(LocationRequestUpdateData locationRequestUpdateData, LocationRequest locationRequest, apicall.CompletionCallback completionCallback);

    void requestGeofenceUpdates(locationapi.SettingsRequest settingsRequest, DialogHelper dialogHelper, String string);

    LocationAvailability getLocationAvailability(String string);

    void requestFusedLocationUpdates(FusedLocationRequest fusedLocationRequest);

    /**
     * The location does not come back as a return value; it arrives later through
     * locationCallback.onLocationResult.
     */
    void getCurrentLocation(locationapi.LocationQuery locationQuery, LocationCallback locationCallback);

    void removeLocationUpdates(LocationRequestUpdateData locationRequestUpdateData, apicall.CompletionCallback completionCallback);

    void requestPassiveUpdates(locationapi.PassiveLocationRequest passiveLocationRequest, LocationRequestUpdateData locationRequestUpdateData);

    void requestLocationUpdatesWithIntent(locationapi.LocationQuery locationQuery, LocationRequestUpdateData locationRequestUpdateData);
}
