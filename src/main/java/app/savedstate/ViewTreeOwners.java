/*
 * Stores a saved-state owner on a view as a tag under a fixed id; passing null stores null.
 */
package app.savedstate;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTreeOwners {
    public static final void setViewTreeSavedStateOwner(View view, SavedStateOwner owner) {
      Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewTreeTagIds.viewTreeOwnerTagKey, owner);
    }
}
