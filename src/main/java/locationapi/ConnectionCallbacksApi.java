package locationapi;

/**
 * Connection callbacks of a location client; NoOpConnectionCallbacks implements it. Adds no members.
 */
public interface ConnectionCallbacksApi {
}
