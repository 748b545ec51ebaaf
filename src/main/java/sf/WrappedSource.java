package sf;

import of.ReadableSource;
import of.SourceBuffer;

/**
 * Puts a buffer in front of a source that has none, so wrapping it again is not needed.
 */
public final class WrappedSource implements ReadableSource {
    private final ReadableSource source;
    private final SourceBuffer buffer = () -> true;

    public WrappedSource(ReadableSource source) {
        this.source = source;
    }

    @Override
    public SourceBuffer getBuffer() {
        return buffer;
    }
}
