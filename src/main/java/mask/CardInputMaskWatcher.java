/*
 * Each edit triggers afterTextChanged, which rebuilds the whole text from its digits through
 * apply. The result is written back only when it differs, with the cursor moved to the end.
 */
package mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field in a mask as the user types: '#' takes the next digit, any other character of
 * the mask is written between digits ("#### ####" turns 12345 into "1234 5"). Digits beyond the
 * mask are dropped.
 */
public class CardInputMaskWatcher implements TextWatcher {
    private final EditText field;
    private final String mask;
    private boolean updating = false;

    private CardInputMaskWatcher(EditText field, String mask) {
        this.field = field;
        this.mask = mask;
    }

    public static CardInputMaskWatcher create(EditText field, String mask) {
        return new CardInputMaskWatcher(field, mask);
    }

    /**
     * Separators are written only while digits remain, so none trail: with mask "##/##", "123"
     * becomes "12/3" and "12" stays "12". Letters typed are discarded with the other non-digits.
     */
    private static String apply(String mask, String text) {
        String digits = text.replaceAll("\\D", "");
        StringBuilder out = new StringBuilder();
        int d = 0;
        for (int i = 0; i < mask.length() && d < digits.length(); i++) {
            char m = mask.charAt(i);
            if (m == '#') {
                out.append(digits.charAt(d++));
            } else {
                out.append(m);
            }
        }
        return out.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        String masked = apply(mask, s.toString());
        if (!masked.equals(s.toString())) {
            // setText fires afterTextChanged again; the flag makes that nested call return at once
            // instead of looping.
            updating = true;
            field.setText(masked);
            // The cursor always goes to the end, so an edit in the middle moves it there.
            field.setSelection(masked.length());
            updating = false;
        }
    }
}
