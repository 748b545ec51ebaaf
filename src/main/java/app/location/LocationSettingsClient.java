package app.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

/**
 * Client bound to LocationServiceApi.API with no options and default settings.
 */
public final class LocationSettingsClient extends GoogleApi implements locationapi.SettingsChecker {
    public LocationSettingsClient(Context context) {
        super(context, LocationServiceApi.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final tasks.PendingTask checkLocationSettings(locationapi.SettingsRequest settingsRequest) {
        // Wraps the request in a SettingsCheckCall task and returns what j gives back for it.
        apicall.ApiTask apiTask = apicall.ApiTask.builder().setCall(new SettingsCheckCall(settingsRequest)).setMethodId(2426).build();
        return j(apiTask);
    }
}
