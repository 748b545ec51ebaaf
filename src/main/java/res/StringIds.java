package res;

import com.belrofen.taxi3222222.R;

/**
 * Ids of the strings the dialogs and the country picker use.
 */
public final class StringIds {
    public static final int OK_BUTTON = R.string.mp_dialog_aceptar;
    public static final int CANCEL_BUTTON = R.string.mp_dialog_cancelar;
    public static final int countryNameFormat = R.string.country_name_format;
    public static final int dialCodeFormat = R.string.dial_code_format;
    public static final int dialogClose = R.string.dialog_close;

    private StringIds() {
    }
}
