package serialization;

import descriptors.Descriptor;
import serializers.Deserializer;

public interface Decoder2
{
	boolean decodeBoolean();

	long decodeLong();

	Decoder beginStructure(Descriptor descriptor);

	int decodeInt();

	Object decodeSerializableValue(Deserializer deserializer);

	Void decodeNull();

	String decodeString();

	double decodeDouble();

	/**
	 * Separate from Decoder.decodeNotNullMark; AbstractDecoder's nullable path calls this one.
	 */
	boolean decodeNotNullMark2();
}
