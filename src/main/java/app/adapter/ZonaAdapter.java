/*
 * Lists zone names as single-choice rows: every item must be a String, shown as the row's text.
 * The row at selectedPosition gets the primary button background and text color, and the rest get
 * a transparent background with black text. A click stores that row's position, rebinds all rows
 * to move the highlight, then passes the zone name to the listener given at construction.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.ArrayList;

import app.listener.ItemClickListener;
import app.util.ViewUtils;

public class ZonaAdapter extends RecyclerView.Adapter {

    protected ArrayList items;
    protected Context context;
    public ItemClickListener listener;
    public boolean selectable;
    /**
     * -1 matches no row, so nothing is highlighted until the first click.
     */
    public int selectedPosition = -1;

    public ZonaAdapter(Context context, ArrayList items, ItemClickListener listener) {

        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectable = selectable;

    }

    @Override
    public int getItemCount() {

        return this.items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        String zona = (String) this.items.get(position);

        ZonaHolder zonaHolder = (ZonaHolder) holder;

        // Both branches set background and text color so a recycled holder never keeps another
        // row's highlight.
        if (position == selectedPosition) {

            zonaHolder.body.setBackgroundColor(ViewUtils.getColor(context, R.color.colorButtonPrimary));
            zonaHolder.descripcion.setTextColor(ViewUtils.getColor(context, R.color.colorButtonPrimaryText));

        } else {

            zonaHolder.body.setBackgroundColor(ViewUtils.getColor(context, R.color.sd_transparent));
            zonaHolder.descripcion.setTextColor(Color.BLACK);

        }

        zonaHolder.descripcion.setText(zona);

        zonaHolder.zona = zona;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_zona_recojo, parent, false);

        return new ZonaHolder(view);

    }

    private class ZonaHolder extends RecyclerView.ViewHolder {

        public ImageView imagen;
        public TextView descripcion;
        public View body;

        public String zona;

        public ZonaHolder(View view) {


            super(view);

            descripcion = (TextView) view.findViewById(R.id.itm_zr_descripcion);
            imagen = (ImageView) view.findViewById(R.id.itm_zr_imagen);
            body = view.findViewById(R.id.itm_zr_body);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition is -1 (NO_POSITION) during a pending layout update, which
                    // would clear the highlight instead of moving it.
                    selectedPosition = getAdapterPosition();

                    notifyDataSetChanged();

                    // Called after the rebind is requested; the listener receives the name bound
                    // to this holder, not its index.
                    listener.onItemSelected(zona);

                }
            });

        }

    }

}
