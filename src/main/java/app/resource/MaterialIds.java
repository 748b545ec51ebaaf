package app.resource;

import com.belrofen.taxi3222222.R;

/**
 * Ids of the Material views the app looks up inside library dialogs.
 */
public final class MaterialIds {
    public static final int BOTTOM_SHEET = R.id.design_bottom_sheet;

    private MaterialIds() {
    }
}
