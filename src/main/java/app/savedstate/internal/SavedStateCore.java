package app.savedstate.internal;

import android.os.Bundle;

import app.savedstate.SavedStateOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Keeps the state restored for one owner and writes it back on save.
 */
public final class SavedStateCore {
    // Key under which the registry's state is nested in the owner's bundle
    private static final String SAVED_COMPONENTS_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";
    private final SavedStateOwner owner;
    private final Function0<Unit> onAttach;
    private boolean attached;
    private Bundle restoredState;

    public SavedStateCore(SavedStateOwner owner, Function0<Unit> onAttach) {
        this.owner = owner;
        this.onAttach = onAttach;
    }

    public final void performAttach() {
        onAttach.invoke();
        attached = true;
    }

    /**
     * Attaches first when attach was not called yet.
     */
    public final void performRestore(Bundle savedState) {
        if (!attached) {
            performAttach();
        }
        restoredState = savedState == null ? null : savedState.getBundle(SAVED_COMPONENTS_KEY);
    }

    public final void performSave(Bundle outBundle) {
        if (restoredState != null) {
            outBundle.putBundle(SAVED_COMPONENTS_KEY, restoredState);
        }
    }
}
