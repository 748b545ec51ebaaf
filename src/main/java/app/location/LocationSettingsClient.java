/*
 * GoogleApi client bound to LocationServiceApi.API with no options and default settings.
 * checkLocationSettings wraps a SettingsCheckCall in a read task with a fixed method key and
 * returns the resulting Task to the caller.
 */
package app.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public final class LocationSettingsClient extends GoogleApi implements locationapi.SettingsChecker {
    public LocationSettingsClient(Context context) {
        super(context, LocationServiceApi.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task checkLocationSettings(locationapi.SettingsRequest settingsRequest) {
        // Wraps the request in a SettingsCheckCall task and returns what doRead gives back for it.
        TaskApiCall apiTask = TaskApiCall.builder().run(new SettingsCheckCall(settingsRequest)).setMethodKey(2426).build();
        return doRead(apiTask);
    }
}
