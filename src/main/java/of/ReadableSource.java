package of;

/**
 * A source of bytes; ExtensionUtils.buffered asks its buffer whether it is buffered already.
 */
public interface ReadableSource {
    SourceBuffer getBuffer();
}
