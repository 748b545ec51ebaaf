/*
 * Activity base for location screens that wraps an optional LocationHelper and a receiver for
 * location provider changes. startTracking creates the helper from a TrackingRequest. The other
 * tracking methods forward to the helper only when it exists, so they do nothing before
 * startTracking. Activity results reach the helper before the superclass, and the provider-change
 * receiver is unregistered in both finish and onDestroy. The LocationCallbacks methods only log by
 * default, for subclasses to override.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.util.Log;
import android.view.View;

import app.util.LocationUtils;
import location.LocationHelper;

public abstract class MapActivity extends BaseActivity implements LocationHelper.LocationCallbacks {
    private BroadcastReceiver locationReceiver;
    public LocationHelper locationHelper;


    protected void onDestroy() {
        // Runs on destroy as well as on finish; an exception from a repeated unregister is caught
        // and printed in unregisterLocationReceiver.
        unregisterLocationReceiver();
        super.onDestroy();
    }

    public void finish() {
        unregisterLocationReceiver();
        super.finish();
    }

    protected void onLocationProvidersChanged() {
    }

    public void stopLocationUpdates() {
        if (this.locationHelper != null) {
            this.locationHelper.stop();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees the result first, for example the answer to a location settings request
        // it started.
        if (this.locationHelper != null) {
            this.locationHelper.handleActivityResult(requestCode, resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Location getLastLocation() {
        if (this.locationHelper != null) {
            return this.locationHelper.getLastLocation();
        }
        return null;
    }

    public void stopTracking() {
        if (this.locationHelper != null) {
            this.locationHelper.stopUpdates();
        }
    }

    /**
     * Creates a new helper on each call from the request's minimum time, minimum distance,
     * priority and accuracy; the helper reports back through this activity's LocationCallbacks.
     */
    public void startTracking(LocationHelper.TrackingRequest request) {
        this.locationHelper = new LocationHelper(this, this, request.getMinTime(), request.getMinDistance(), request.getPriority());
        this.locationHelper.setAccuracy(request.getAccuracy());
    }

    public boolean isGpsEnabled() {
        // context is this activity, set when the base class was built.
        return LocationUtils.isLocationEnabled(this.context);
    }

    public void refreshTracking() {
        if (this.locationHelper != null) {
            this.locationHelper.refresh();
        }
    }

    public void resumeTracking() {
        if (this.locationHelper != null) {
            this.locationHelper.startUpdates();
        }
    }

    public void pauseTracking() {
        if (this.locationHelper != null) {
            this.locationHelper.pause();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onGpsError(LocationHelper.LocationError error, String message) {
        Log.e("SDMapActivity", "Error GPS = " + message);
    }

    @Override
    public void onExplainLocationPermission() {
        Log.e("SDMapActivity", "onExplainLocationPermission");
    }

    @Override
    public void onNeedLocationPermission() {
        Log.e("SDMapActivity", "onNeedLocationPermission");
    }

    @Override
    public void onLocationPermissionDeclined(View.OnClickListener requestPermissionButton, DialogInterface.OnClickListener declinePermissionDialog) {
        Log.e("SDMapActivity", "onLocationPermissionPermanentlyDeclined");
    }

    @Override
    public void onNeedLocationSettingsChange() {
        Log.e("SDMapActivity", "onNeedLocationSettingsChange");
    }

    @Override
    public void onFallBackToSystemSettings(View.OnClickListener alertDialogCancel, DialogInterface.OnClickListener alertDialogConfirm) {
        Log.e("SDMapActivity", "onFallBackToSystemSettings");
    }

    @Override
    public void onFallBackToSettings(View.OnClickListener requestOnSettingsButton, DialogInterface.OnClickListener declineFallBackToSettings) {
        Log.e("SDMapActivity", "onFallBackToSystemSettings");
    }

    private void unregisterLocationReceiver() {
        try {
            if (this.locationReceiver != null) {
                unregisterReceiver(this.locationReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls onLocationProvidersChanged on each provider-change broadcast; the receiver stays
     * registered until finish or onDestroy.
     */
    public void registerLocationReceiver() {
        this.locationReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                    MapActivity.this.onLocationProvidersChanged();
                }
            }
        };
        registerReceiver(this.locationReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }
}
