package app.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Added to the owner's lifecycle on attach; it is needed only until the owner is created.
 */
final class SavedStateObserver implements LifecycleEventObserver {
    private final SavedStateOwner owner;

    SavedStateObserver(SavedStateOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            owner.getLifecycle().removeObserver(this);
        }
    }
}
