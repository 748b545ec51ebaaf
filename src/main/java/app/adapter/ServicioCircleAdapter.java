/*
 * Lists service types as round icon tiles: each row gets an icon resolved from the type's id
 * through MarkerIconResolver and the type's description. A click records the row's adapter
 * position as selectedPosition, passes the bound BeanTipoServicio to the listener, and rebinds all
 * rows. The listener must be supplied through setListener before any click, since the click
 * handler calls it without a null check.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.base.BaseActivity;
import app.icon.MarkerIconResolver;
import app.listener.ItemClickListener;
import pe.com.renlerel.bean.BeanTipoServicio;

public class ServicioCircleAdapter extends RecyclerView.Adapter {

    private List items;
    private BaseActivity callback;
    private ItemClickListener listener;
    private int selectedPosition = 0;

    public ServicioCircleAdapter(List items, Context ctx) {

        this.items = items;

        setListener(listener);

        // The context is cast to BaseActivity, so passing any other Context throws
        // ClassCastException at construction.
        callback = (BaseActivity) ctx;

    }

    public void setListener(ItemClickListener listener) {

        this.listener = listener;

    }

    public void setSelectedPosition(int position){

        this.selectedPosition = position;

    }

    @Override
    public int getItemCount() {

        return this.items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ServicioCircleHolder circleHolder = (ServicioCircleHolder) holder;

        BeanTipoServicio servicio = (BeanTipoServicio) this.items.get(position);

        circleHolder.icon.setImageResource(MarkerIconResolver.getIconRes(servicio.getIdTipoServicio()));
        circleHolder.label.setText(servicio.getDescripcion());

        // Stored on the holder so the click handler reports the item bound to that row at the
        // moment of the click.
        circleHolder.servicio = servicio;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_tipo_servicio_355, parent, false);

        return new ServicioCircleHolder(view);

    }

    private class ServicioCircleHolder extends RecyclerView.ViewHolder {

        public CircleImageView circle;
        public View container;
        public ImageView icon;
        public TextView label;

        public BeanTipoServicio servicio;

        public ServicioCircleHolder(View view) {

            super(view);

            circle = (CircleImageView) view.findViewById(R.id.itm_tsh_circle);
            container = view.findViewById(R.id.lytMain);
            icon = (ImageView) view.findViewById(R.id.itm_tsh_imagen);
            label = (TextView) view.findViewById(R.id.itm_tsh_descripcion);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Set before the listener runs, so a listener reading the selection sees the
                    // clicked row; getAdapterPosition can be -1 (NO_POSITION) if the click lands
                    // during a pending layout update.
                    setSelectedPosition(getAdapterPosition());

                    listener.onItemSelected(servicio);

                    notifyDataSetChanged();

                }
            });

        }

    }

}
