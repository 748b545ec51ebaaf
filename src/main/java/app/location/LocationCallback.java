/*
 * Binder interface through which the service returns a Status and a single Location.
 */
package app.location;

import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface LocationCallback extends IInterface {
    void onLocationResult(Status status, Location location);
}
