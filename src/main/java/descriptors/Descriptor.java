package descriptors;

/**
 * Describes a serialized value; the encoders and decoders ask only whether it admits null.
 */
public interface Descriptor
{
	boolean isNullable();
}
