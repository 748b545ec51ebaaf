/*
 * Holds the SDStatusBar attribute array and its transparent attribute's index, for reading a
 * view's styled attributes.
 */
package styleable;

import com.belrofen.taxi3222222.R;

/**
 * Attribute set of SDStatusBar.
 */
public final class StatusBarAttrs {
    public static final int[] STATUS_BAR_ATTRS = R.styleable.SDStatusBar;
    public static final int TRANSPARENT = R.styleable.SDStatusBar_transparent;

    private StatusBarAttrs() {
    }
}
