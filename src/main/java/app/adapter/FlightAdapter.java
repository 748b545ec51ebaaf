/*
 * Shows flights as a RecyclerView list, one row per BeanVueloDet, with the date, flight code,
 * destination, scheduled and estimated times, airline and status. The plane icon is rotated
 * according to the flight's operation code. A tap passes the row's item to the listener given
 * through setListener, which must be set before the first tap because the click handler calls it
 * directly.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.ArrayList;

import app.listener.ItemClickListener;
import pe.com.renlerel.bean.BeanVueloDet;

public class FlightAdapter extends RecyclerView.Adapter {

    private ItemClickListener listener;
    private ArrayList items;

    /**
     * The list is kept as given, so changes to it show only after the caller notifies the adapter.
     */
    public FlightAdapter(ArrayList items) {
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BeanVueloDet item = (BeanVueloDet) items.get(position);
        FlightHolder flightHolder = (FlightHolder) holder;

        flightHolder.date.setText(item.getFechaprogramada());
        flightHolder.flightCode.setText(item.getCodvuelo());
        flightHolder.city.setText(item.getDestino());
        flightHolder.scheduledTime.setText(item.getHoraprogramada());
        flightHolder.airline.setText(item.getAerolinea());
        flightHolder.status.setText(item.getEstado());
        // The icon image is set on every bind, so each row shows the flight icon, whatever the
        // recycled holder showed before.
        flightHolder.icon.setImageResource(R.drawable.vector_ic_flight);
        flightHolder.estimatedTime.setText(item.getHoraestimada());

        // Point the plane icon according to the operation type
        if (item.getTipope().equals("L")) {
            flightHolder.icon.setRotation(225);
        } else if (item.getTipope().equals("S")) {
            flightHolder.icon.setRotation(45);
        }

        // Only "L" (225 degrees) and "S" (45 degrees) set a rotation. Any other code leaves the
        // rotation the recycled holder already had, and a null code throws NullPointerException at
        // the equals call.
        flightHolder.item = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_vuelos_linea, parent, false);
        return new FlightHolder(view);
    }

    private class FlightHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView date, flightCode, city, scheduledTime, airline, status, estimatedTime;
        public BeanVueloDet item;

        public FlightHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_vuelo_imv_icon);
            flightCode = itemView.findViewById(R.id.item_vuelo_txv_vuelo);
            city = itemView.findViewById(R.id.item_vuelo_txv_ciudad);
            scheduledTime = itemView.findViewById(R.id.item_vuelo_txv_programada);
            airline = itemView.findViewById(R.id.item_vuelo_txv_aerolinea);
            status = itemView.findViewById(R.id.item_vuelo_txv_estado);
            estimatedTime = itemView.findViewById(R.id.item_vuelo_txv_estimada);
            date = itemView.findViewById(R.id.item_vuelo_txv_fecha);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the item that is currently bound to the row.
                    listener.onItemClick(item);
                }
            });
        }
    }
}
