package app.common;

import com.belrofen.taxi3222222.R;

/**
 * Theme of the bottom sheet dialogs.
 */
public final class ThemeIds {
    public static final int DIALOG_THEME = R.style.Theme_MaterialComponents_Light_BottomSheetDialog;

    private ThemeIds() {
    }
}
