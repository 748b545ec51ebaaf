/*
 * Couples a SavedStateCore with a SavedStateRegistry built on that same core. attach, restoreState
 * and saveState pass straight through to performAttach, performRestore and performSave on the
 * core. create, through Companion, builds the core with a callback that adds a SavedStateObserver
 * to the owner's lifecycle. The observer is added only when the core runs that callback, not when
 * create runs.
 */
package app.savedstate;

import android.os.Bundle;

import app.savedstate.internal.SavedStateCore;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SavedStateController {
    /**
     * Companion carries the factory, and the static create simply forwards to it.
     */
    public static final Factory Companion = new Factory(null);
    private final SavedStateCore controller;
    private final SavedStateRegistry registry;

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        /**
         * Returns Unit.INSTANCE so the call can serve as the core's callback body.
         */
        private static final Unit attachObserver(SavedStateOwner savedStateOwner) {
            savedStateOwner.getLifecycle().addObserver(new SavedStateObserver(savedStateOwner));
            return Unit.INSTANCE;
        }

        public final SavedStateController create(SavedStateOwner owner) {
           Intrinsics.checkNotNullParameter(owner, "owner");
            return new SavedStateController(new SavedStateCore(owner, () -> attachObserver(owner)), null);
        }
    }

    /**
     * The marker argument is ignored; this only reaches the private constructor.
     */
    public SavedStateController(SavedStateCore controller, DefaultConstructorMarker marker) {
        this(controller);
    }

    public static final SavedStateController create(SavedStateOwner owner) {
        return Companion.create(owner);
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.registry;
    }

    public final void attach() {
        this.controller.performAttach();
    }

    /**
     * The bundle is not null-checked here, unlike saveState, so null reaches performRestore.
     */
    public final void restoreState(Bundle bundle) {
        this.controller.performRestore(bundle);
    }

    public final void saveState(Bundle outBundle) {
       Intrinsics.checkNotNullParameter(outBundle, "outBundle");
        this.controller.performSave(outBundle);
    }

    /**
     * The registry is built on the same core this controller delegates to.
     */
    private SavedStateController(SavedStateCore controller) {
        this.controller = controller;
        this.registry = new SavedStateRegistry(controller);
    }
}
