package callback;

/**
 * Told by the destination list when its last point was removed.
 */
public interface PointListener {
    void isEmpty();
}
