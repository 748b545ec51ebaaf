/*
 * Base decoder that leaves the four primitive reads and decodeSerializableValue to subclasses and
 * maps element-level reads onto them. The element methods ignore the descriptor and index, so
 * values come back in call order. decodeSerializableWith is the single point between element reads
 * and value decoding.
 */
package serialization;

import descriptors.Descriptor;
import serializers.Deserializer;

public abstract class AbstractDecoder implements Decoder, CompositeDecoder
{
	@Override
	public abstract Object decodeSerializableValue(Deserializer deserializer);
	@Override
	public abstract long decodeLong();
	@Override
	public abstract String decodeString();
	@Override
	public abstract int decodeInt();

	@Override
	public final String decodeStringElement(Descriptor descriptor, int index) {
		return decodeString();
	}

	@Override
	public int decodeElementIndex(Descriptor descriptor) {
		return DecoderDefaults.defaultDecodeElementIndex(this, descriptor);
	}

	@Override
	public final int decodeIntElement(Descriptor descriptor, int index) {
		return decodeInt();
	}

	/**
	 * previousValue is passed on to decodeSerializableWith, which by default drops it.
	 */
	@Override
	public Object decodeSerializableElement(Descriptor descriptor, int index, Deserializer deserializer, Object previousValue) {
		return decodeSerializableWith(deserializer, previousValue);
	}

	@Override
	public final long decodeLongElement(Descriptor descriptor, int index) {
		return decodeLong();
	}

	@Override
	public boolean decodeNotNullMark() {
		return DecoderDefaults.defaultDecodeNotNullMark(this);
	}

	/**
	 * The default ignores previousValue and decodes a fresh value; subclasses may override it.
	 */
	public Object decodeSerializableWith(Deserializer deserializer, Object previousValue) {
		return decodeSerializableValue(deserializer);
	}

	@Override
	public final Object decodeNullableSerializableElement(Descriptor descriptor, int index, Deserializer deserializer, Object previousValue) {
		// A nullable descriptor always decodes the value. Otherwise decodeNotNullMark2 decides:
		// true decodes the value, false returns decodeNull.
		return ((deserializer.getDescriptor().isNullable() || this.decodeNotNullMark2()) ? this.decodeSerializableWith(deserializer, previousValue) : this.decodeNull());
	}

}
