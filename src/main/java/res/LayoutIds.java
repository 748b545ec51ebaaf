package res;

import com.belrofen.taxi3222222.R;

/**
 * Ids of the layouts that the shared dialogs and views inflate.
 */
public final class LayoutIds {
    public static final int DEFAULT_LAYOUT = R.layout.dialog_default;
    public static final int LOADING_DIALOG = R.layout.dialog_loading;
    public static final int keyboardPopup = R.layout.keyboard_popup;
    public static final int chipItem = R.layout.item_chip;
    public static final int countryListItem = R.layout.item_country;
    public static final int countryPickerDialog = R.layout.dialog_country_picker;

    private LayoutIds() {
    }
}
