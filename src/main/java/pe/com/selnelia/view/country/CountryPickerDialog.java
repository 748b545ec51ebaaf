/*
 * Shows a bottom dialog that lists countries from the picker, filters them as the user types and
 * hands the tapped country back to the picker. The constructor binds views first, then applyStyle
 * styles them, loads the country lists, builds the adapter and sets up search, and finally a close
 * button is added. filterList refills one shared searchResults list that is also the adapter's
 * list, so a search only needs notifyDataSetChanged to redraw. A tap resolves the row position,
 * skips the divider, sets the selection, hides the keyboard and dismisses.
 */
package pe.com.selnelia.view.country;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BottomAlertDialog;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

class CountryPickerDialog extends BottomAlertDialog {
    private CountryCodePicker picker;
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private AppCompatEditText searchEditText;

    private AppCompatTextView titleText;
    private AppCompatTextView emptyText;

    /**
     * The full list from the picker, scanned on every filter.
     */
    private List allCountries;
    private List searchResults;
    /**
     * Once loaded this is always the searchResults object and the same list the adapter holds;
     * assigning a different list here would leave the adapter showing stale rows.
     */
    private List displayedCountries;

    private InputMethodManager inputMethodManager;
    private CountryAdapter adapter;

    CountryPickerDialog
            (CountryCodePicker picker) {
        super(picker.getContext(), LayoutIds.countryPickerDialog);
        this.picker = picker;
        // bindViews must run first because applyStyle writes to the bound views.
        bindViews();
        applyStyle();
        setNegativeButton(getContext().getString(StringIds.dialogClose), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Scales only the alpha channel: opaque 255 times 0.7 is 178.5, rounded to 179, with red,
     * green and blue kept.
     */
    private int withAlpha(int color, float alphaValue) {
        return Color.argb(Math.round(Color.alpha(color) * alphaValue), Color.red(color), Color.green(color), Color.blue(color));
    }

    private void filterCountries(String query) {
        emptyText.setVisibility(View.GONE);
        query = query.toLowerCase();
        // A leading plus is dropped, so "+51" searches for "51".
        if (query.length() > 0 && query.charAt(0) == '+') {
            query = query.substring(1);
        }
        displayedCountries = filterList(query);
        // The divider is only added after a preferred match, so size zero means nothing matched at
        // all.
        if (displayedCountries.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private List loadAllCountries() {
        // An empty query matches every item, since every string contains the empty string.
        return filterList("");
    }

    private List filterList(String query) {
        // One list is reused across calls so the adapter's reference stays valid.
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        } else {
            searchResults.clear();
        }

        List<CountryItem> preferredCountries
                = picker.getPreferredCountries();

        if (preferredCountries != null && preferredCountries.size() > 0) {
            for (CountryItem country : preferredCountries) {
                if (country.matchesQuery(query)) {
                    searchResults.add(country);
                }
            }
            // No divider is added when no preferred country matched, so the divider never heads
            // the list.
            if (searchResults.size() > 0) {
                // null marks the divider after the preferred countries
                searchResults.add(null);
            }
        }
        // The full list is scanned without skipping preferred entries.
        for (Object o : allCountries) {
            CountryItem country = (CountryItem) o;
            if (country.matchesQuery(query)) {
                searchResults.add(country);
            }
        }
        return searchResults;
    }

    private void setupSearch() {
        if (picker.isSearchEnabled()) {
            addSearchListener();
        } else {
            searchEditText.setVisibility(View.GONE);
        }
    }

    private void addSearchListener() {
        if (null != searchEditText) {
            searchEditText.addTextChangedListener(new TextWatcher
                    () {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i,
                                              int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {
                    // Filters on every text change, deletions included, against the full list.
                    filterCountries(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            if (picker.isAutoShowKeyboard() && null != inputMethodManager) {
                // toggles the soft input: opens or closes it depending on its current state
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    private void applyStyle() {
        Typeface typeFace;
        if (picker.getTypeFace() != null) {
            typeFace = picker.getTypeFace();
            titleText.setTypeface(typeFace);
            searchEditText.setTypeface(typeFace);
            emptyText.setTypeface(typeFace);
        }

        if (picker.getBackgroundColor() != picker
                .getDefaultBackgroundColor()) {
            rootLayout
                    .setBackgroundColor(picker.getBackgroundColor());
        }

        if (picker.getDialogTextColor() != picker
                .getDefaultContentColor()) {
            int textColor = picker.getDialogTextColor();
            titleText.setTextColor(textColor);
            emptyText.setTextColor(textColor);
            searchEditText.setTextColor(textColor);
            searchEditText.setHintTextColor(withAlpha(textColor, 0.7f));
        }

        picker.refreshPreferredCountries();
        picker.refreshCountryList();
        allCountries = picker.getCountryList(picker);
        displayedCountries = loadAllCountries();
        CountryClickListener countryClicklistener = new CountryClickListener();

        // The adapter keeps the displayedCountries reference, which is searchResults.
        adapter = new CountryAdapter
                (displayedCountries, picker, countryClicklistener);

        picker.isSearchEnabled();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Fetched before setupSearch, which uses it to show the keyboard automatically.
        inputMethodManager = (InputMethodManager) picker.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        setupSearch();
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(ViewIds.dialogRoot);
        recyclerView = (RecyclerView) findViewById(ViewIds.countryList);
        titleText = (AppCompatTextView) findViewById(ViewIds.dialogTitle);
        searchEditText = (AppCompatEditText) findViewById(ViewIds.searchInput);
        emptyText = (AppCompatTextView) findViewById(ViewIds.noResults);
    }

    public class CountryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // This works because the adapter sets this listener on each row's root view.
            int position = recyclerView
                    .getChildAdapterPosition(view);
            // A null entry is the divider row, so tapping it does nothing.
            if (displayedCountries.get(position) == null) {
                return;
            }
            picker
                    .setSelectedCountry((CountryItem) displayedCountries.get(position));
            // The keyboard is hidden before dismissing, using the search field's window token.
            inputMethodManager.hideSoftInputFromWindow(searchEditText
                    .getWindowToken(), 0);
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog without making a selection.
        dismiss();
    }
}
