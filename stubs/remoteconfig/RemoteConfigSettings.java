// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (firebase-config, not served
// here), under the package name the app imports it from. The app builds the default settings.
package remoteconfig;

public final class RemoteConfigSettings {
    private RemoteConfigSettings() {
    }

    public static final class Builder {
        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
