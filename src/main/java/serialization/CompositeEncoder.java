/*
 * Element-level writes addressed by a descriptor and an element index, together with endStructure.
 * Implementations write primitives, strings and nested values as elements.
 */
package serialization;

import descriptors.Descriptor;
import serializers.Serializer;

public interface CompositeEncoder
{
	void encodeNullableSerializableElement(Descriptor descriptor, int index, Serializer serializer, Object value);

	void encodeStringElement(Descriptor descriptor, int index, String value);

	void encodeLongElement(Descriptor descriptor, int index, long value);

	void encodeSerializableElement(Descriptor descriptor, int index, Serializer serializer, Object value);

	void encodeIntElement(Descriptor descriptor, int index, int value);

	/**
	 * AbstractEncoder's element writers use its own shouldEncodeElementDefault, not this method.
	 */
	boolean shouldEncodeElement(Descriptor descriptor, int index);

	void endStructure(Descriptor descriptor);
}
