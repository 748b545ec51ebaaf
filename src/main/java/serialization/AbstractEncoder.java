/*
 * Base encoder whose element writes go through shouldEncodeElementDefault. When that returns false
 * the element is skipped and nothing is written. Subclasses supply the primitive writes, the value
 * write and that check. Nullable values and structure opening are delegated to the
 * Encoder.EncoderDefaults helpers.
 */
package serialization;

import descriptors.Descriptor;
import serializers.Serializer;

public abstract class AbstractEncoder implements Encoder, CompositeEncoder
{
	@Override
	public abstract void encodeString(String string);
	@Override
	public abstract void encodeInt(int i);
	/**
	 * Decides whether the element at index of descriptor is written; each of the five element
	 * writers below consults it first.
	 */
	public abstract boolean shouldEncodeElementDefault(Descriptor descriptor, int index);
	@Override
	public abstract void encodeLong(long l);
	@Override
	public abstract void encodeSerializableValue(Serializer serializer, Object value);

	@Override
	public final void encodeStringElement(Descriptor descriptor, int index, String value) {
		if (shouldEncodeElementDefault(descriptor, index)) {
			encodeString(value);
		}
	}

	/**
	 * For a non-nullable descriptor this writes either encodeNull, or encodeNotNullMark followed
	 * by the value.
	 */
	public void encodeNullableSerializableValue(Serializer serializer, Object value) {
		EncoderDefaults.defaultEncodeNullableSerializableValue(this, serializer, value);
	}

	@Override
	public final void encodeIntElement(Descriptor descriptor, int index, int value) {
		if (shouldEncodeElementDefault(descriptor, index)) {
			encodeInt(value);
		}
	}

	@Override
	public void encodeNotNullMark() {
		// defaultEndStructure has an empty body, so this default writes nothing.
		EncoderDefaults.defaultEndStructure(this);
	}

	@Override
	public void encodeSerializableElement(Descriptor descriptor, int index, Serializer serializer, Object value) {
		if (shouldEncodeElementDefault(descriptor, index)) {
			encodeSerializableValue(serializer, value);
		}
	}

	@Override
	public final void encodeLongElement(Descriptor descriptor, int index, long value) {
		if (shouldEncodeElementDefault(descriptor, index)) {
			encodeLong(value);
		}
	}

	@Override
	public CompositeEncoder encodeInlineElement(Descriptor descriptor, int index) {
		// The index is ignored; this opens a structure through beginStructure(descriptor).
		return EncoderDefaults.defaultBeginStructure(this, descriptor, index);
	}

	@Override
	public void encodeNullableSerializableElement(Descriptor descriptor, int index, Serializer serializer, Object value) {
		if (shouldEncodeElementDefault(descriptor, index)) {
			encodeNullableSerializableValue(serializer, value);
		}
	}

}
