/*
 * Shows cost centers as a RecyclerView list, one row per BeanCentroCosto, with an icon and a
 * description. The row at `selected` is drawn in the primary color and every other row in black.
 * It starts at 0, so the first row is highlighted before any tap. A tap only moves `selected` and
 * rebinds all rows. No listener is called, so other code reads the public `selected` to find the
 * choice.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.List;

import app.util.ViewUtils;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanCentroCosto;

public class CostCenterAdapter extends RecyclerView.Adapter {

    /**
     * Index of the highlighted row. Callers read it to know which cost center was picked.
     */
    public int selected = 0;
    private List items;
    private Context context;

    public CostCenterAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CostCenterHolder costCenterHolder = (CostCenterHolder) holder;
        BeanCentroCosto item = (BeanCentroCosto) items.get(position);

        costCenterHolder.description.setText(item.getDescripcion());

        // Both branches set the icon tint and the text color, so a recycled row loses the
        // highlight of the row it showed before. Example: with selected 1, row 1 is
        // primary-colored and rows 0 and 2 are black.
        if (position == selected) {
            // The icon is given the color resource id itself. The text color is first turned into
            // a color through ViewUtils.getColor.
            costCenterHolder.icon.setTint(R.color.colorPrimary);
            costCenterHolder.description.setTextColor(ViewUtils.getColor(context, R.color.colorPrimary));
        } else {
            costCenterHolder.icon.setTint(R.color.md_black_1000);
            costCenterHolder.description.setTextColor(ViewUtils.getColor(context, R.color.md_black_1000));
        }

        costCenterHolder.item = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_centro_costo, parent, false);
        return new CostCenterHolder(view);
    }

    private class CostCenterHolder extends RecyclerView.ViewHolder {
        public SDImageViewCompat icon;
        public TextView description;
        public BeanCentroCosto item;

        public CostCenterHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icc_imagen);
            description = itemView.findViewById(R.id.item_icc_descripcion);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notifyDataSetChanged rebinds every row, so the old highlighted row goes back
                    // to black and the tapped row turns primary.
                    selected = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
