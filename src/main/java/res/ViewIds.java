/*
 * Collects R.id values under constant names for findViewById lookups in the shared dialog, popup,
 * chip and country picker layouts. The class holds no behaviour and cannot be instantiated.
 */
package res;

import com.belrofen.taxi3222222.R;

/**
 * Ids of the views that the shared dialogs and views look up in their layouts.
 */
public final class ViewIds {
    /**
     * The constants in this first group copy the ids of the default dialog's parts, from header to
     * buttons.
     */
    public static final int HEADER = R.id.dialog_header;
    public static final int TITLE = R.id.dialog_title;
    public static final int MESSAGE = R.id.dialog_message;
    public static final int CONTENT = R.id.dialog_content;
    public static final int BUTTON_BAR = R.id.dialog_button_bar;
    public static final int POSITIVE_BUTTON = R.id.dialog_positive;
    public static final int NEGATIVE_BUTTON = R.id.dialog_negative;
    public static final int popupRoot = R.id.popup_root;
    public static final int chip = R.id.chip;
    /**
     * The rest copy the ids of the country list item and country picker dialog views, as the R ids
     * they copy show.
     */
    public static final int countryName = R.id.country_name;
    public static final int countryCode = R.id.country_code;
    public static final int countryFlag = R.id.country_flag;
    public static final int countryDetails = R.id.country_details;
    public static final int divider = R.id.country_divider;
    public static final int dialogRoot = R.id.country_dialog_root;
    public static final int countryList = R.id.country_list;
    public static final int dialogTitle = R.id.country_dialog_title;
    public static final int searchInput = R.id.country_search;
    public static final int noResults = R.id.country_no_results;

    private ViewIds() {
    }
}
