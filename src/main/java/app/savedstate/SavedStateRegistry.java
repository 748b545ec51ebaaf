package app.savedstate;

import app.savedstate.internal.SavedStateCore;

/**
 * The registry a SavedStateOwner hands out; it works on the controller's SavedStateCore.
 */
public final class SavedStateRegistry {
    private final SavedStateCore core;

    public SavedStateRegistry(SavedStateCore core) {
        this.core = core;
    }
}
