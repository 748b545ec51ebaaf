/*
 * Holds one qualified name for the experimental coroutines Continuation type, built once and
 * returned on every call.
 */
package app.metadata;

import app.names.FqName;

public abstract class ContinuationClassIds {
    private static final FqName continuationClassId;

    static {
        continuationClassId = new FqName("kotlin.coroutines.experimental.Continuation");
    }

    public static final FqName getContinuationClassId() {
        return continuationClassId;
    }
}
