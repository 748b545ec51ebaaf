/*
 * Static helpers that wrap Bundle operations with Kotlin not-null checks. The checks cover keys,
 * values and source bundles but not the target bundle, so a null target fails inside the Bundle
 * call itself.
 */
package app.savedstate;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class BundleUtils {
    /**
     * Returns the same instance it is given; nothing is copied.
     */
    public static Bundle asBundle(Bundle source) {
       Intrinsics.checkNotNullParameter(source, "source");
        return source;
    }

    public static final void putAll(Bundle bundle, Bundle from) {
       Intrinsics.checkNotNullParameter(from, "from");
        bundle.putAll(from);
    }

    public static final void putBundle(Bundle bundle, String key, Bundle value) {
     Intrinsics.checkNotNullParameter(key, "key");
       Intrinsics.checkNotNullParameter(value, "value");
        bundle.putBundle(key, value);
    }

    public static final void putStringList(Bundle bundle, String key, List value) {
      Intrinsics.checkNotNullParameter(key, "key");
       Intrinsics.checkNotNullParameter(value, "value");
        // putStringArrayList needs an ArrayList, so any List is first converted with
        // ListCompat.toArrayList.
        bundle.putStringArrayList(key, ListCompat.toArrayList(value));
    }

    public static final void removeKey(Bundle bundle, String key) {
       Intrinsics.checkNotNullParameter(key, "key");
        bundle.remove(key);
    }
}
