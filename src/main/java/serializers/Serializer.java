package serializers;

import descriptors.Descriptor;

/**
 * Writes one kind of value; the encoders read its descriptor.
 */
public interface Serializer
{
	Descriptor getDescriptor();
}
