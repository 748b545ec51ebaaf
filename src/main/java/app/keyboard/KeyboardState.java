/*
 * Process-wide singleton that keeps the last keyboard height and an open flag (1 open, 0 closed,
 * -1 never set) in static fields, changed only through its setters.
 */
package app.keyboard;

public final class KeyboardState {
    public static final KeyboardState INSTANCE = new KeyboardState();
    private static int keyboardHeight = -1;
    private static int keyboardOpen = -1;

    private KeyboardState() {
    }

    public final void setKeyboardHeight(int height) {
        keyboardHeight = height;
    }

    public final void setKeyboardOpen(int value) {
        keyboardOpen = value;
    }
}
