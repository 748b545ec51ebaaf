/*
 * Shows in-progress services as cards, one row for each element of the list given to the
 * constructor. onCreateViewHolder inflates a card, looks up its views once in the holder and
 * stores the parent's context. onBindViewHolder then uses that context for photo loading and label
 * lookups. Binding fills every text field from the bean and loads the driver photo by driver id.
 * It also splits one formatted timestamp into separate date and hour fields, and uses separate
 * formatters if that split fails. A tap passes the bound bean to the listener and records the
 * tapped position.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NumberUtils;
import app.listener.ItemClickListener;
import app.util.DateUtils;
import app.util.MessageStyler;
import app.taxi.ServerConfig;
import util.PlateFormatter;
import com.bumptech.glide.Glide;
import label.ServiceStatusLabels;

import com.belrofen.taxi.ApplicationClass;
import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanServicioEnCurso;

public class CurrentServiceAdapter extends RecyclerView.Adapter {

    private ArrayList<BeanServicioEnCurso> services;
    /**
     * Receives the bean bound to a row when that row is tapped.
     */
    public ItemClickListener listener;
    private int selectedPosition;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder. RecyclerView creates a holder before
     * it binds one, so the field is filled before its first use.
     */
    public Context context;

    public CurrentServiceAdapter(ArrayList<BeanServicioEnCurso> services, ItemClickListener listener) {
        this.setServices(services);
        this.listener = listener;
    }

    public ArrayList<BeanServicioEnCurso> getServices() {
        return services;
    }

    public void setServices(ArrayList<BeanServicioEnCurso> services) {
        this.services = services;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Looks up the row's views once so that rebinding a recycled row does not search the layout
     * again. item holds the bean last bound and is what the click handler sends.
     */
    private class CurrentServiceHolder extends RecyclerView.ViewHolder {

        public TextView color, vehicle, rating, name, origin, destination, date;
        public CircleImageView photo;
        public TextView plate, status, hour, serviceType, payType;
        public BeanServicioEnCurso item;

        public CurrentServiceHolder(View itemView) {
            super(itemView);
            color = (TextView) itemView.findViewById(R.id.item_servicio_color);
            vehicle = (TextView) itemView.findViewById(R.id.item_servicio_vehiculo);
            rating = (TextView) itemView.findViewById(R.id.item_servicio_rating);
            name = (TextView) itemView.findViewById(R.id.item_servicio_nombre);
            origin = (TextView) itemView.findViewById(R.id.item_servicio_dir_origen);
            destination = (TextView) itemView.findViewById(R.id.item_servicio_dir_destino);
            date = (TextView) itemView.findViewById(R.id.item_servicio_fecha);
            photo = (CircleImageView) itemView.findViewById(R.id.item_servicio_foto);
            plate = (TextView) itemView.findViewById(R.id.item_servicio_placa);
            status = (TextView) itemView.findViewById(R.id.item_servicio_estado_servicio);
            hour = (TextView) itemView.findViewById(R.id.item_servicio_hora);
            serviceType = (TextView) itemView.findViewById(R.id.item_servicio_tipo_servicio);
            payType = (TextView) itemView.findViewById(R.id.item_servicio_tipo_pago);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                    // getAdapterPosition is read at tap time, so it reflects where the row is now
                    // rather than where it was when bound. It can be RecyclerView.NO_POSITION
                    // while a layout change is pending.
                    setSelectedPosition(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list object stored by setServices, so a caller that changes that list
        // must notify the adapter itself.
        return getServices().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanServicioEnCurso servicio = getServices().get(position);
        CurrentServiceHolder cHolder = (CurrentServiceHolder) holder;
        // Origin, color, vehicle type and name are upper-cased, so these getters must return
        // non-null strings.
        cHolder.origin.setText(servicio.getDirOrigen().toUpperCase());
        cHolder.destination.setText(MessageStyler.format(servicio.getDirDestino(), ' '));
        cHolder.color.setText(servicio.getColor().toUpperCase());
        cHolder.vehicle.setText(servicio.getTipovehiculo().toUpperCase());
        String rating = NumberUtils.roundToString(servicio.getRating(), 1);
        cHolder.rating.setText(rating);
        cHolder.name.setText(servicio.getNombreCompleto().toUpperCase());
        // The URL comes from the application singleton, built from the driver id. Glide shows the
        // driver holder drawable while loading and again if loading fails.
        String url = ApplicationClass.getInstance().getFotoUrl(servicio.getIdConductor());
        Log.e("URL-FOTO",url);
        Glide.with(context)
                .load(url)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(cHolder.photo);
        // Example: if the part after the comma is " 14:30:00", trimming gives "14:30:00" and
        // substring(0,5) gives "14:30". Text with no comma throws at parts[1], and a time part
        // shorter than five characters throws in substring. Both cases land in the catch.
        try {
            // Expected as "<date>,<time>"
            String hourDate = DateUtils.formatDayAndHour(servicio.getDtfechaServicio() , "dd/MM/yyyy HH:mm");
            String[] parts = hourDate.split(",");
            cHolder.date.setText(parts[0].trim());
            cHolder.hour.setText(parts[1].trim().substring(0,5));
        } catch(Exception e) {
            e.printStackTrace();
            // The fallback formats date and hour separately, from the same raw value and with the
            // same pattern.
            cHolder.date.setText(DateUtils.formatDate(servicio.getDtfechaServicio(), "dd/MM/yyyy HH:mm"));
            cHolder.hour.setText(DateUtils.formatHour(servicio.getDtfechaServicio(), "dd/MM/yyyy HH:mm"));
        }
        cHolder.plate.setText(PlateFormatter.format(servicio.getPlaca()).toUpperCase());
        // Status, service type and payment type are stored as codes and turned into display text
        // through context. They therefore rely on onCreateViewHolder having set it.
        cHolder.status.setText(ServiceStatusLabels.getLabel(context, servicio.getFlagEstado()));
        cHolder.serviceType.setText(ServerConfig.getServiceTypeDescription(context, servicio.getTipoServicio()));
        cHolder.payType.setText(ServerConfig.getPaymentTypeDescription(context, servicio.getIdTipoPago()));
        // Stored on every bind so that a recycled holder's click sends the bean it currently
        // shows.
        cHolder.item = servicio;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_servicio_curso, parent, false);
        CurrentServiceHolder holder = new CurrentServiceHolder(view);
        this.context = parent.getContext();
        return holder;
    }
}
