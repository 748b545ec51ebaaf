package of;

/**
 * The buffer behind a ReadableSource.
 */
public interface SourceBuffer {
    boolean isBuffered();
}
