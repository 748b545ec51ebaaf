/*
 * Declares a factory that builds a flexible KotlinType from a proto type, a flexible id and lower
 * and upper SimpleType bounds. Its one nested implementation refuses every call.
 */
package app.metadata;

import kotlin.jvm.internal.Intrinsics;

import app.types.KotlinType;
import app.types.SimpleType;

import app.proto.ProtoType;

public interface FlexibleTypeFactory {

    /**
     * Singleton that first null-checks all four arguments and then always throws
     * IllegalArgumentException, so a null argument fails in its check first.
     */
    final class UnsupportedFlexibleTypeFactory implements FlexibleTypeFactory {

        public static final UnsupportedFlexibleTypeFactory INSTANCE = new UnsupportedFlexibleTypeFactory();

        private UnsupportedFlexibleTypeFactory() {
        }

        @Override
        public KotlinType createFlexibleType(ProtoType protoType, String flexibleTypeId, SimpleType lowerBound, SimpleType upperBound) {
            Intrinsics.checkNotNullParameter(protoType, "proto");
            Intrinsics.checkNotNullParameter(flexibleTypeId, "flexibleId");
            Intrinsics.checkNotNullParameter(lowerBound, "lowerBound");
            Intrinsics.checkNotNullParameter(upperBound, "upperBound");
            throw new IllegalArgumentException("This method should not be used.");
        }
    }

    KotlinType createFlexibleType(ProtoType protoType, String flexibleId, SimpleType lowerBound, SimpleType upperBound);
}
