/*
 * Binder interface through which the service reports a Status together with a
 * LocationAvailability; LocationAvailabilityCallbackStub implements the receiving side.
 */
package app.location;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

public interface LocationAvailabilityCallback extends IInterface {
    void onLocationAvailabilityChanged(Status status, LocationAvailability locationAvailability);
}
