/*
 * Registers itself with LocationManager as a LocationListener and passes each accepted fix to its
 * LocationCallbacks. Permissions are checked before providers, and providers before any
 * registration. The owner sends activity and permission results back through handleActivityResult
 * and handlePermissionsResult, using the two request codes, so that startUpdates can run again.
 * The updating flag keeps registration single and makes stopUpdates idempotent.
 */
package location;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Follows the device position through Android's location providers and tells its owner about
 * each fix, a missing permission or providers that are off. Updates start when it is built.
 */
public class LocationHelper implements LocationListener {
    /**
     * Request codes the owner uses when opening settings or asking for permission, so the result
     * handlers can recognise the answers.
     */
    public static final int REQUEST_CHECK_SETTINGS = 0;
    public static final int REQUEST_LOCATION_PERMISSION = 1;

    private final Context context;
    private final LocationCallbacks callbacks;
    private final LocationManager locationManager;
    private final long minTime;
    private final float minDistance;
    private final LocationPriority priority;
    private float accuracy = 0f;
    /**
     * True only between a successful requestLocationUpdates and removeUpdates, so repeated starts
     * never register twice.
     */
    private boolean updating = false;
    /**
     * Last fix that passed the accuracy filter; filtered fixes are never stored.
     */
    private Location lastLocation;

    public LocationHelper(Context context, LocationCallbacks callbacks, long minTime, float minDistance, LocationPriority priority) {
        this.context = context;
        this.callbacks = callbacks;
        this.minTime = minTime;
        this.minDistance = minDistance;
        this.priority = priority;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Updates start from inside the constructor, so callbacks can fire before it returns, and
        // setAccuracy does not apply to the first cached fix delivered here.
        startUpdates();
    }

    // Fixes less precise than this many metres are ignored; 0 takes every fix.
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Either fine or coarse permission is enough.
     */
    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * PASSIVE always uses the passive provider. HIGH_ACCURACY uses GPS when GPS is on. Otherwise
     * network is used when enabled, else GPS, so BALANCED and LOW_POWER choose alike.
     */
    private String provider() {
        if (priority == LocationPriority.PASSIVE) {
            return LocationManager.PASSIVE_PROVIDER;
        }
        if (priority == LocationPriority.HIGH_ACCURACY && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
    }

    public void startUpdates() {
        if (updating) {
            return;
        }
        if (!hasPermission()) {
            callbacks.onNeedLocationPermission();
            return;
        }
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            callbacks.onNeedLocationSettingsChange();
            return;
        }
        try {
            // The main looper makes onLocationChanged run on the main thread.
            locationManager.requestLocationUpdates(provider(), minTime, minDistance, this, Looper.getMainLooper());
            updating = true;
            // A cached fix is delivered at once, without the accuracy filter, so the owner need
            // not wait for the first live update.
            Location last = getLastLocation();
            if (last != null) {
                callbacks.onLocationChanged(last);
            }
        } catch (Exception e) {
            // updating stays false after a failure, so a later startUpdates can try again.
            callbacks.onGpsError(LocationError.RETRIEVAL, e.getMessage());
        }
    }

    public void stopUpdates() {
        if (updating) {
            locationManager.removeUpdates(this);
            updating = false;
        }
    }

    public void stop() {
        stopUpdates();
    }

    public void pause() {
        stopUpdates();
    }

    /**
     * Unregistering first lets startUpdates choose the provider again, e.g. GPS once it has been
     * switched on.
     */
    public void refresh() {
        stopUpdates();
        startUpdates();
    }

    /**
     * The most recent fix: the last one received, else the newest one any provider kept.
     */
    public Location getLastLocation() {
        // Once any fix is accepted, cached provider fixes are ignored. Without permission this
        // returns whatever was stored, possibly null.
        if (lastLocation != null || !hasPermission()) {
            return lastLocation;
        }
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the latest getTime wins.
            for (String name : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(name);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            callbacks.onGpsError(LocationError.RETRIEVAL, e.getMessage());
        }
        return best;
    }

    // Back from the location settings screen: try again.
    public void handleActivityResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            startUpdates();
        }
    }

    public boolean isPermissionGranted(int requestCode, int[] grantResults) {
        // An empty result array, as when the request is cancelled, counts as not granted.
        if (requestCode != REQUEST_LOCATION_PERMISSION || grantResults == null || grantResults.length == 0) {
            return false;
        }
        // Every requested permission must be granted; one denial fails the whole request.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void handlePermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            return;
        }
        if (isPermissionGranted(requestCode, grantResults)) {
            startUpdates();
        } else {
            // The owner is told with null listeners for both the button and the dialog.
            callbacks.onLocationPermissionDeclined(null, null);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // With accuracy 50, a fix accurate to 80 m is dropped, while a fix that reports no
        // accuracy is always kept.
        if (accuracy > 0 && location.hasAccuracy() && location.getAccuracy() > accuracy) {
            return;
        }
        lastLocation = location;
        callbacks.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only when GPS and network are both off; turning off just one says nothing and leaves the
        // registration in place.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            callbacks.onNeedLocationSettingsChange();
        }
    }

    public enum LocationError {
        SETTINGS, RETRIEVAL
    }

    public enum LocationPriority {
        HIGH_ACCURACY, BALANCED, LOW_POWER, PASSIVE
    }

    public interface LocationCallbacks {
        void onLocationChanged(Location location);

        void onGpsError(LocationError error, String message);

        void onExplainLocationPermission();

        void onNeedLocationPermission();

        void onLocationPermissionDeclined(View.OnClickListener requestPermissionButton, DialogInterface.OnClickListener declinePermissionDialog);

        void onNeedLocationSettingsChange();

        void onFallBackToSystemSettings(View.OnClickListener alertDialogCancel, DialogInterface.OnClickListener alertDialogConfirm);

        void onFallBackToSettings(View.OnClickListener requestOnSettingsButton, DialogInterface.OnClickListener declineFallBackToSettings);
    }

    /**
     * What a screen asks of the tracking: how often, how far apart and how precise the fixes are.
     */
    public static class TrackingRequest {
        /**
         * Defaults: at most one fix every 5000 ms, no distance threshold, no accuracy filter,
         * BALANCED priority.
         */
        private long minTime = 5000;
        private float minDistance = 0f;
        private float accuracy = 0f;
        private LocationPriority priority = LocationPriority.BALANCED;
        private boolean askForPermission = false;
        private boolean askForSettings = false;
        private boolean allowBackground = false;
        private boolean singleUpdate = false;

        public long getMinTime() {
            return minTime;
        }

        public float getMinDistance() {
            return minDistance;
        }

        public float getAccuracy() {
            return accuracy;
        }

        public LocationPriority getPriority() {
            return priority;
        }

        public void setPriority(LocationPriority priority) {
            this.priority = priority;
        }

        public void setInterval(long interval) {
            this.minTime = interval;
        }

        public void setAskForPermission(boolean askForPermission) {
            this.askForPermission = askForPermission;
        }

        public void setAskForSettings(boolean askForSettings) {
            this.askForSettings = askForSettings;
        }

        public void setAllowBackground(boolean allowBackground) {
            this.allowBackground = allowBackground;
        }

        public void setSingleUpdate(boolean singleUpdate) {
            this.singleUpdate = singleUpdate;
        }
    }
}
