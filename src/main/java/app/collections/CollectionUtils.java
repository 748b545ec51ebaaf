/*
 * Helpers that fold one collection into another as an ordered set, and that copy an iterable of
 * scopes into a ScopeList without null or default entries.
 */
package app.collections;

import kotlin.jvm.internal.Intrinsics;

import app.scopes.ScopeType;

import java.util.Collection;
import java.util.LinkedHashSet;

import app.lists.ScopeList;

public abstract class CollectionUtils {
    // Adds collection to target, reusing target when it is already a LinkedHashSet.
    public static final Collection merge(Collection target, Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "collection");
        // An empty collection returns target as is, even when target is null.
        if (collection.isEmpty()) {
            return target;
        } else if (target == null) {
            // The argument itself is returned, not a copy, so a later merge into this result adds
            // to the caller's collection if it is a LinkedHashSet.
            return collection;
        } else if (target instanceof LinkedHashSet) {
            ((LinkedHashSet) target).addAll(collection);
            return target;
        } else {
            // Target's order comes first, then new items, and duplicates drop out: list [a, b]
            // merged with [b, c] gives {a, b, c}.
            LinkedHashSet result = new LinkedHashSet(target);
            result.addAll(collection);
            return result;
        }
    }

    // Keeps every scope that is neither null nor the default one.
    public static final ScopeList filterScopes(Iterable scopes) {
        Intrinsics.checkNotNullParameter(scopes, "scopes");
        ScopeList result = new ScopeList();

        for (Object item : scopes) {
            ScopeType scope = (ScopeType) item;
            // DEFAULT is matched by identity, not equals.
            if (scope != null && scope != ScopeType.Defaults.DEFAULT) {
                result.add(item);
            }
        }

        return result;
    }
}
