/*
 * Returns the given source unchanged when its buffer already reports being buffered, and otherwise
 * wraps it in a WrappedSource.
 */
package app.extensions;

import of.ReadableSource;

import sf.WrappedSource;

public abstract class ExtensionUtils {
   public static final ReadableSource buffered(ReadableSource source) {
      if (source.getBuffer().isBuffered()) {
         return source;
      } else {
         return new WrappedSource(source);
      }
   }
}
