package serializers;

import descriptors.Descriptor;

/**
 * Reads one kind of value; the decoders read its descriptor.
 */
public interface Deserializer
{
	Descriptor getDescriptor();
}
