/*
 * Builds a snapshot of SharedPreferences restricted to a given key set, in insertion order. A null
 * key set keeps every preference, while an empty set keeps none. Values that are Sets are replaced
 * by sets built with toSet.
 */
package app.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class FilteredPreferences {
    private final Set keys;
    private final SharedPreferences prefs;

    public FilteredPreferences(SharedPreferences prefs, Set keys) {
       Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
        this.keys = keys;
    }

    public final Map getFilteredPreferences() {
        // getAll() is checked as non-null to match the Kotlin contract.
        Map all = prefs.getAll();
       Intrinsics.checkNotNullExpressionValue(all, "prefs.all");
        Map map = new LinkedHashMap();
        // A null key set means every preference is kept
        for (Object obj : all.entrySet()) {
            String str = (String) ((Map.Entry) obj).getKey();
            Set set = keys;
            // Each key is assumed to be a String, because the cast happens before the filter.
            if (set != null ? set.contains(str) : true) {
                map.put(((Map.Entry) obj).getKey(), ((Map.Entry) obj).getValue());
            }
        }
        // A second pass copies the filtered entries into a map sized for their count with
        // mapCapacity.
        Map linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(map.size()));
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Set) {
                // toSet builds a separate Set, so callers do not hold the instance that getAll()
                // returned.
                value = CollectionsKt.toSet((Iterable<? extends Object>) value);
            }
            linkedHashMap.put(key, value);
        }
        return linkedHashMap;
    }
}
