/*
 * Immutable record of the versions involved in an incompatibility error and the path of the
 * affected file. The four version fields are untyped and may be null, while filePath must not be.
 * equals, hashCode and toString cover all five fields in declaration order.
 */
package app.metadata;

import kotlin.jvm.internal.Intrinsics;

public final class IncompatibleVersionErrorData {
    private final Object actualVersion;
    private final Object compilerVersion;
    private final Object languageVersion;
    private final Object expectedVersion;
    private final String filePath;

    public IncompatibleVersionErrorData(Object actualVersion, Object compilerVersion, Object languageVersion, Object expectedVersion, String filePath) {
        // Only filePath is checked, and hashCode depends on this because it calls
        // filePath.hashCode directly.
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.actualVersion = actualVersion;
        this.compilerVersion = compilerVersion;
        this.languageVersion = languageVersion;
        this.expectedVersion = expectedVersion;
        this.filePath = filePath;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IncompatibleVersionErrorData)) {
            return false;
        }
        IncompatibleVersionErrorData incompatibleVersionErrorData = (IncompatibleVersionErrorData) other;
        // Intrinsics.areEqual counts two nulls as equal and otherwise uses equals.
        if (!Intrinsics.areEqual(this.actualVersion, incompatibleVersionErrorData.actualVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.compilerVersion, incompatibleVersionErrorData.compilerVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.languageVersion, incompatibleVersionErrorData.languageVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.expectedVersion, incompatibleVersionErrorData.expectedVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.filePath, incompatibleVersionErrorData.filePath)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the fields with a multiplier of 31, and each null version adds 0. For example, with
     * all versions null and filePath "a": 0, then 0, then 0, then 0*31 + 97 = 97.
     */
    public int hashCode() {
        int hashCode;
        Object obj = this.actualVersion;
        // Stays 0 unless expectedVersion is non-null.
        int i = 0;
        if (obj != null) {
            hashCode = obj.hashCode();
        } else {
            hashCode = 0;
        }
        int i2 = hashCode * 31;
        Object obj2 = this.compilerVersion;
        if (obj2 != null) {
            hashCode = obj2.hashCode();
        } else {
            hashCode = 0;
        }
        i2 = (i2 + hashCode) * 31;
        obj2 = this.languageVersion;
        if (obj2 != null) {
            hashCode = obj2.hashCode();
        } else {
            hashCode = 0;
        }
        i2 = (i2 + hashCode) * 31;
        obj2 = this.expectedVersion;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        return ((i2 + i) * 31) + this.filePath.hashCode();
    }

    public String toString() {
        return "IncompatibleVersionErrorData(actualVersion=" + this.actualVersion + ", compilerVersion=" + this.compilerVersion + ", languageVersion=" + this.languageVersion + ", expectedVersion=" + this.expectedVersion + ", filePath=" + this.filePath + ')';
    }
}
