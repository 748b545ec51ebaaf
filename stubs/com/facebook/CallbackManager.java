// Stand-in for Facebook's CallbackManager (facebook-core, a sign-in service, not served here). The
// stand-in LoginManager opens no sign-in screen, so no activity result is ever its to handle.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** Returns true when the result was one this manager handles. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
