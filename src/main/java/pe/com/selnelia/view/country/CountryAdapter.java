/*
 * Feeds a RecyclerView with the country picker's rows, where each list entry is either a
 * CountryItem or null for the divider after the preferred countries. One view type serves both
 * cases: CountryViewHolder switches visibilities per entry and styles the row from the picker's
 * settings on each bind. A click on any row goes to the dialog's CountryClickListener, which reads
 * the adapter position from the clicked view.
 */
package pe.com.selnelia.view.country;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the same list object the dialog clears and refills when filtering, so this adapter
     * sees new results once notifyDataSetChanged is called; entries are read by position and cast,
     * with null meaning divider.
     */
    private List countries;
    /**
     * Read on every bind for the dial-code, details, typeface and colour settings.
     */
    private CountryCodePicker picker;
    private CountryPickerDialog.CountryClickListener clickListener;

    CountryAdapter(List countries, CountryCodePicker countryCodePicker,
                   CountryPickerDialog.CountryClickListener countryClickListener) {
        this.countries = countries;
        this.picker = countryCodePicker;
        this.clickListener = countryClickListener;
    }

    public void bindItem(CountryViewHolder viewHolder,
                         int index) {

        // The index argument is not used; the holder's adapter position selects the entry.
        int position = viewHolder.getAdapterPosition();

        viewHolder.updateViews((CountryItem) countries.get(position));

        // container is the row's root view, so the dialog's listener can find the row with
        // getChildAdapterPosition on the clicked view; divider rows get the listener too, and it
        // ignores them.
        viewHolder.container.setOnClickListener(clickListener);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.countryListItem, parent, false);
        return new CountryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CountryViewHolder) holder, position);
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView nameTextView;
        AppCompatTextView countryCodeTextView;
        AppCompatImageView flagImageView;
        RelativeLayout container;
        LinearLayout countryDetailsLayout;
        View separator;

        CountryViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must be a RelativeLayout, or this cast throws
            // ClassCastException.
            container = (RelativeLayout) itemView;
            nameTextView = (AppCompatTextView) container.findViewById(ViewIds.countryName);
            countryCodeTextView = (AppCompatTextView) container.findViewById(ViewIds.countryCode);
            flagImageView = (AppCompatImageView) container.findViewById(ViewIds.countryFlag);
            countryDetailsLayout = (LinearLayout) container.findViewById(ViewIds.countryDetails);
            separator = container.findViewById(ViewIds.divider);
        }

        // a null item is the divider after the preferred countries
        private void updateViews(CountryItem countryItem) {
            // Both branches set every visibility because a recycled holder may last have shown the
            // other kind of row.
            if (countryItem == null) {
                separator.setVisibility(View.VISIBLE);
                nameTextView.setVisibility(View.GONE);
                countryCodeTextView.setVisibility(View.GONE);
                countryDetailsLayout.setVisibility(View.GONE);
            } else {
                separator.setVisibility(View.GONE);
                nameTextView.setVisibility(View.VISIBLE);
                countryCodeTextView.setVisibility(View.VISIBLE);

                if (!picker.isShowCountryDetails()) {
                    countryDetailsLayout
                            .setVisibility(View.GONE);
                } else {
                    countryDetailsLayout
                            .setVisibility(View.VISIBLE);
                }
                // show name and ISO code
                String name = nameTextView.getContext().
                        getString(StringIds.countryNameFormat, countryItem.getName(), countryItem.getIsoCode().toUpperCase());

                nameTextView.setText(name);

                // country code/ dial code
                if (!picker.isHideDialCode()) {
                    countryCodeTextView.setText(countryCodeTextView
                            .getContext().getString(StringIds.dialCodeFormat,
                                    countryItem.getDialCode()));
                } else {
                    // This overrides the VISIBLE set above, so a hidden dial code stays hidden on
                    // every country row.
                    countryCodeTextView.setVisibility(View.GONE);
                }

                if (picker.getTypeFace() != null) {
                    countryCodeTextView.setTypeface(picker.getTypeFace());
                    nameTextView.setTypeface(picker.getTypeFace());
                }

                flagImageView.setImageResource(CountryUtils.getFlagResId(countryItem));

                // Colour is applied only when it differs from the default, leaving the layout's
                // own text colour otherwise; the typeface above is likewise applied only when one
                // is set.
                if (picker.getDialogTextColor() != picker.getDefaultContentColor()) {
                    int textColor = picker.getDialogTextColor();
                    countryCodeTextView.setTextColor(textColor);
                    nameTextView.setTextColor(textColor);
                }
            }
        }
    }
}
