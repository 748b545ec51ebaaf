/*
 * Writes primitives, strings, null and serializable values, and opens structures that return a
 * CompositeEncoder. The nested EncoderDefaults holds shared default behavior that AbstractEncoder
 * delegates to.
 */
package serialization;

import descriptors.Descriptor;
import serializers.Serializer;

public interface Encoder
{
	void encodeString(String value);

	void encodeInt(int value);

	void encodeLong(long value);

	CompositeEncoder beginStructure(Descriptor descriptor);

	void encodeBoolean(boolean value);

	void encodeDouble(double value);

	void encodeNull();

	CompositeEncoder encodeInlineElement(Descriptor descriptor, int index);

	void encodeNotNullMark();

	void encodeSerializableValue(Serializer serializer, Object value);

	/**
	 * Static helpers that take the encoder as an argument, so defaults are written once for any
	 * Encoder.
	 */
	abstract class EncoderDefaults
{

      public static CompositeEncoder defaultBeginStructure(Encoder encoder, Descriptor descriptor, int index)  
      {
         return encoder.beginStructure(descriptor);
      }

      /**
       * Example: a non-nullable descriptor with value null calls only encodeNull; with a non-null
       * value it calls encodeNotNullMark, then encodeSerializableValue. A nullable descriptor
       * passes the value straight through.
       */
      public static void defaultEncodeNullableSerializableValue(Encoder encoder, Serializer serializer, Object value){
         if (serializer.getDescriptor().isNullable())
         {
            encoder.encodeSerializableValue(serializer, value);
         }
         else 
         {
            if (value == null)
            {
               encoder.encodeNull();
            }
            else 
            {
               encoder.encodeNotNullMark();
               encoder.encodeSerializableValue(serializer, value);
            }
         }
      }

      /**
       * Empty body; callers get no output from it.
       */
      public static void defaultEndStructure(Encoder encoder){
      }

}
}
