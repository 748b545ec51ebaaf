package locationapi;

/**
 * Connection failure listener of a location client; NoOpConnectionFailedListener implements it. Adds no members.
 */
public interface ConnectionFailedApi {
}
