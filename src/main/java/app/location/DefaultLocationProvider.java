/*
 * Holds no state; its constructor accepts a GoogleApi and keeps nothing from it.
 */
package app.location;

import com.google.android.gms.common.api.GoogleApi;

public final class DefaultLocationProvider {
    public DefaultLocationProvider(GoogleApi googleApi) {
    }
}
