/*
 * Declares the reads a decoder offers for the elements of one structure, each picked by a
 * descriptor and an element index, and endStructure to close it. DecoderDefaults holds static
 * bodies that take the decoder as their first argument.
 */
package serialization;

import descriptors.Descriptor;
import serializers.Deserializer;

public interface CompositeDecoder
{
	String decodeStringElement(Descriptor descriptor, int index);

	int decodeIntElement(Descriptor descriptor, int index);

	Object decodeSerializableElement(Descriptor descriptor, int index, Deserializer deserializer, Object previousValue);

	long decodeLongElement(Descriptor descriptor, int index);

	abstract class DecoderDefaults
{

      public static int defaultDecodeElementIndex(CompositeDecoder decoder, Descriptor descriptor){
         // Ignores both arguments and gives -1 every time.
         return -1;
      }

      public static boolean defaultDecodeNotNullMark(CompositeDecoder decoder){
         // Gives false for any decoder passed in.
         return false;
      }

      // bit 8 of mask set means previousValue was omitted and defaults to null
      public static Object defaultDecodeSerializableElement(CompositeDecoder decoder, Descriptor descriptor, int index, Deserializer deserializer, Object previousValue, int mask, Object handler)  
      {
         // Any non-null handler throws here, before any element is read.
         if (handler != null)
         {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: decodeSerializableElement");
         }
         // With mask 9, bit 8 is set, so null goes in place of previousValue. With mask 1,
         // previousValue is passed on unchanged.
         return decoder.decodeSerializableElement(descriptor, index, deserializer, (mask & 8) != 0 ? null : previousValue);
      }

}

	int decodeElementIndex(Descriptor descriptor);

	int decodeCollectionSize(Descriptor descriptor);

	Object decodeNullableSerializableElement(Descriptor descriptor, int index, Deserializer deserializer, Object previousValue);

	boolean decodeNotNullMark();

	void endStructure(Descriptor descriptor);

}
