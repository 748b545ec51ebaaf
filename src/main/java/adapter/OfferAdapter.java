/*
 * Each bound row shows one BeanOferta from the list; the amount is the ms_money prefix joined to
 * NumberUtils.format2 of the offer's amount. setOfertas swaps the whole list and scrolls back to
 * the top. setOrigen only stores the pickup point, so refresh must follow it before visible rows
 * show or hide their distance. Each holder remembers the offer last bound to it, and its click
 * hands that offer to the shared listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.ArrayList;
import java.util.List;

import app.listener.ItemClickListener;
import app.taxi.LatLng2;
import app.util.NumberUtils;
import pe.com.renlerel.bean.oferta.BeanOferta;

/**
 * The drivers' fare offers for the passenger's request: driver, plate, amount and, once the
 * pickup point is set, the driver's distance to it as the server measured it. Tapping an offer
 * hands it to the listener.
 */
public class OfferAdapter extends RecyclerView.Adapter {

    /**
     * Used only to read the money prefix and the distance format string while binding.
     */
    private final Context context;
    private final ItemClickListener listener;
    /**
     * Raw list whose elements onBindViewHolder casts to BeanOferta, so an element of any other
     * type throws at bind time.
     */
    private List items = new ArrayList();
    private LatLng2 origen;

    public OfferAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null list becomes an empty one, so getItemCount gives 0 instead of throwing. The given
     * list is kept by reference, not copied. recyclerView must not be null.
     */
    public void setOfertas(List ofertas, RecyclerView recyclerView) {
        this.items = ofertas == null ? new ArrayList() : ofertas;
        notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * No notify here; rows already on screen keep their distance state until refresh runs.
     */
    public void setOrigen(LatLng2 origen) {
        this.origen = origen;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanOferta oferta = (BeanOferta) items.get(position);
        OfertaHolder ofertaHolder = (OfertaHolder) holder;
        ofertaHolder.driver.setText(oferta.getNombreConductor());
        ofertaHolder.plate.setText(oferta.getPlaca());
        ofertaHolder.amount.setText(context.getString(R.string.ms_money).concat(NumberUtils.format2(oferta.getMonto())));
        // Without the pickup point there is nothing to measure against.
        if (origen == null) {
            ofertaHolder.distance.setVisibility(View.GONE);
        } else {
            // The formatted distance fills the argument of the mp_oferta_distancia string.
            ofertaHolder.distance.setText(context.getString(R.string.mp_oferta_distancia, NumberUtils.format2(oferta.getDistancia())));
            // Set again on every bind because a recycled row may have been hidden while origen was
            // still null.
            ofertaHolder.distance.setVisibility(View.VISIBLE);
        }
        // Rebinding a recycled holder replaces this, so a tap always reports the offer now shown
        // in that row.
        ofertaHolder.item = oferta;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the row's layout params; RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oferta, parent, false);
        return new OfertaHolder(view);
    }

    private class OfertaHolder extends RecyclerView.ViewHolder {
        public TextView driver, plate, amount, distance;
        public BeanOferta item;

        public OfertaHolder(View itemView) {
            super(itemView);
            driver = itemView.findViewById(R.id.item_oferta_txv_conductor);
            plate = itemView.findViewById(R.id.item_oferta_txv_placa);
            amount = itemView.findViewById(R.id.item_oferta_txv_monto);
            distance = itemView.findViewById(R.id.item_oferta_txv_distancia);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
