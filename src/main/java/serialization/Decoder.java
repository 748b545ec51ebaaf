/*
 * Reads primitives, strings, null and nested structures. beginStructure returns a CompositeDecoder
 * for element-wise reads.
 */
package serialization;

import descriptors.Descriptor;
import serializers.Deserializer;

public interface Decoder
{
	boolean decodeBoolean();

	long decodeLong();

	CompositeDecoder beginStructure(Descriptor descriptor);

	int decodeInt();

	Object decodeSerializableValue(Deserializer deserializer);

	Void decodeNull();

	String decodeString();

	double decodeDouble();

	/**
	 * Separate from CompositeDecoder.decodeNotNullMark; AbstractDecoder's nullable path calls this one.
	 */
	boolean decodeNotNullMark2();
}
