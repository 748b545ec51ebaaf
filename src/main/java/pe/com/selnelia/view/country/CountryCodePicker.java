/*
 * Shows a flag and a "+code" label for the selected country and checks a phone number field
 * against that country. The constructor builds the country list from the COUNTRIES table, makes
 * the default entry the only preferred country and selects it. A tap on the view opens a
 * CountryPickerDialog built with this picker. After registerCarrierNumberEditText, each edit runs
 * notifyValidity, which strips spaces, hyphens and parentheses, tests the result against the
 * length column of the table, and calls the listener only when the outcome differs from the last
 * one.
 */
package pe.com.selnelia.view.country;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Country and dial code in front of a phone number field. A tap opens the country list; the
 * registered field holds the national number, checked against the country's number length.
 */
public class CountryCodePicker extends LinearLayout {
    // iso code, dial code, name, digits of a national number
    private static final String[][] COUNTRIES = {
            {"ar", "54", "Argentina", "10"},
            {"bo", "591", "Bolivia", "8"},
            {"br", "55", "Brasil", "11"},
            {"cl", "56", "Chile", "9"},
            {"co", "57", "Colombia", "10"},
            {"cr", "506", "Costa Rica", "8"},
            {"ec", "593", "Ecuador", "9"},
            {"es", "34", "España", "9"},
            {"us", "1", "Estados Unidos", "10"},
            {"mx", "52", "México", "10"},
            {"pa", "507", "Panamá", "8"},
            {"py", "595", "Paraguay", "9"},
            {"pe", "51", "Perú", "9"},
            {"uy", "598", "Uruguay", "8"},
            {"ve", "58", "Venezuela", "10"},
    };
    /**
     * Iso code looked up in countries for the initial selection and for the preferred list.
     */
    private static final String DEFAULT_COUNTRY = "pe";

    private final ImageView flagView;
    private final TextView codeView;
    /**
     * The code label's initial text colour, returned to callers as both the dialog text colour and
     * the content colour.
     */
    private final int defaultContentColor;
    private final int defaultBackgroundColor = Color.WHITE;
    private List<CountryItem> countries;
    private List<CountryItem> preferredCountries;
    private CountryItem selectedCountry;
    private EditText numberField;
    private PhoneNumberValidityChangeListener validityListener;
    /**
     * Starts false, so the listener's first call comes when the number first becomes valid.
     */
    private boolean lastValidity = false;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        flagView = new ImageView(context);
        addView(flagView);
        codeView = new TextView(context);
        codeView.setPadding(8, 0, 8, 0);
        addView(codeView);
        defaultContentColor = codeView.getCurrentTextColor();
        // The list must exist before findCountry runs on the next two lines.
        refreshCountryList();
        refreshPreferredCountries();
        setSelectedCountry(findCountry(DEFAULT_COUNTRY));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CountryPickerDialog(CountryCodePicker.this).show();
            }
        });
    }

    private CountryItem findCountry(String isoCode) {
        for (CountryItem country : countries) {
            if (country.getIsoCode().equals(isoCode)) {
                return country;
            }
        }
        return null;
    }

    public void refreshCountryList() {
        countries = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            countries.add(new CountryItem(c[0], c[1], c[2]));
        }
    }

    public void refreshPreferredCountries() {
        preferredCountries = new ArrayList<>();
        // Built from countries, so it must run after refreshCountryList.
        preferredCountries.add(findCountry(DEFAULT_COUNTRY));
    }

    public List getCountryList(CountryCodePicker picker) {
        // Returns the given picker's list itself, not a copy.
        return picker.countries;
    }

    public List<CountryItem> getPreferredCountries() {
        return preferredCountries;
    }

    public void setSelectedCountry(CountryItem country) {
        selectedCountry = country;
        flagView.setImageResource(CountryUtils.getFlagResId(country));
        codeView.setText("+" + country.getDialCode());
        // Rechecks the number, since the required length changes with the country. Before a field
        // is registered the number is empty and counts as invalid.
        notifyValidity();
    }

    /**
     * The field holds the national number; its validity is reported on every change.
     */
    public void registerCarrierNumberEditText(EditText field) {
        numberField = field;
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyValidity();
            }
        });
    }

    public void setPhoneNumberInputValidityListener(PhoneNumberValidityChangeListener listener) {
        validityListener = listener;
    }

    private void notifyValidity() {
        boolean valid = isValidFullNumber();
        // Reports only transitions, so repeated edits that keep the same validity do not call the
        // listener again.
        if (validityListener != null && valid != lastValidity) {
            validityListener.onValidityChanged(this, valid);
        }
        lastValidity = valid;
    }

    private String getCarrierNumber() {
        // Spaces, hyphens and parentheses are dropped: "(987) 654-321" becomes "987654321".
        return numberField == null ? "" : numberField.getText().toString().replaceAll("[\\s\\-()]", "");
    }

    /**
     * True when the national number is all digits and has the length the selected country's
     * numbers have.
     */
    public boolean isValidFullNumber() {
        String number = getCarrierNumber();
        if (!number.matches("\\d+")) {
            return false;
        }
        // The length is read from the table's fourth column by iso code; a selection with no
        // matching row is never valid.
        for (String[] c : COUNTRIES) {
            if (c[0].equals(selectedCountry.getIsoCode())) {
                // For Perú the column holds 9, so "987654321" passes and "98765432" fails.
                return number.length() == Integer.parseInt(c[3]);
            }
        }
        return false;
    }

    // Dial code and national number, digits only: "51987654321".
    public String getFullNumberTrim() {
        // Uses the stripped number whether or not it is valid.
        return selectedCountry.getDialCode() + getCarrierNumber();
    }

    public String getPhoneNumber() {
        return "+" + getFullNumberTrim();
    }

    /**
     * These options return fixed values, and nothing in this class changes them.
     */
    public boolean isShowCountryDetails() {
        return true;
    }

    public boolean isHideDialCode() {
        return false;
    }

    public boolean isSearchEnabled() {
        return true;
    }

    public boolean isAutoShowKeyboard() {
        return false;
    }

    public Typeface getTypeFace() {
        return null;
    }

    public int getDialogTextColor() {
        return defaultContentColor;
    }

    public int getDefaultContentColor() {
        return defaultContentColor;
    }

    public int getBackgroundColor() {
        return defaultBackgroundColor;
    }

    public int getDefaultBackgroundColor() {
        return defaultBackgroundColor;
    }

    public interface PhoneNumberValidityChangeListener {
        void onValidityChanged(CountryCodePicker picker, boolean isValid);
    }
}
