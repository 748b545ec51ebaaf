package app.location;

/**
 * Keeps no state; constructing it has no further effect.
 */
public final class DefaultLocationProvider {
    public DefaultLocationProvider(host.ApiComponent googleApi) {
    }
}
