/*
 * Shows service types as selectable tiles: each row shows the type's description and a framed
 * background when its index equals selectedPosition. Clicking a tile does not change the
 * selection; it only forwards the position, service id and description to
 * OnServicioSelectedListener, and the caller highlights the tile through setSelected, which stores
 * the index and rebinds every row. When the list holds exactly one item, each tile's container is
 * hidden.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.List;

import app.base.BaseActivity;
import pe.com.renlerel.bean.BeanTipoServicio;

public class ServicioAdapter extends RecyclerView.Adapter {

    private List items;
    private BaseActivity callback;
    /**
     * Passed into each holder when the holder is created, so a listener set after holders exist
     * does not reach them.
     */
    private OnServicioSelectedListener listener;

    public int selectedPosition = 0;

    public ServicioAdapter(List items, BaseActivity callback) {

        this.items = items;
        this.callback = callback;

    }

    public void setListener(OnServicioSelectedListener listener) {

        this.listener = listener;

    }

    public void setSelected(int position){

        // notifyDataSetChanged follows so both the previously and the newly selected tiles redraw.
        this.selectedPosition = position;

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {

        return this.items.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ServicioHolder servicioHolder = (ServicioHolder) holder;

        BeanTipoServicio servicio = (BeanTipoServicio) this.items.get(position);
        int idImage;

        servicioHolder.label.setText(servicio.getDescripcion());

        idImage = servicio.getIdTipoServicio();
        if (position == selectedPosition) {
            servicioHolder.container.setBackground(callback.getResources().getDrawable(R.drawable.marco_rojo_seleccion));
        } else {
            servicioHolder.container.setBackground(callback.getResources().getDrawable(R.drawable.shape_tiposervicio));
        }

        // With a single item the container is set GONE; the else branch sets VISIBLE again so a
        // recycled holder does not stay hidden once the list grows.
        if(items.size()==1){
            servicioHolder.container.setVisibility(View.GONE);

        }else{
            servicioHolder.container.setVisibility(View.VISIBLE);

        }

        servicioHolder.servicio = servicio;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_tipo_servicio_create, parent, false);
        return new ServicioHolder(view, listener);

    }

    private class ServicioHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView label;
        public LinearLayout container;

        public BeanTipoServicio servicio;

        public ServicioHolder(View view, final OnServicioSelectedListener listener) {

            super(view);

            icon = (ImageView) view.findViewById(R.id.img_auto_tipoService);
            label = (TextView) view.findViewById(R.id.tv_tipo_service);
            container = (LinearLayout)view.findViewById(R.id.lyt_tipo_Servicio);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row
                    // awaits layout after a data change, and servicio is whatever item was last
                    // bound to this holder.
                    listener.onSelected(getAdapterPosition(), servicio.getIdTipoServicio(), servicio.getDescripcion());

                }
            });

        }

    }

    public interface OnServicioSelectedListener {

        void onSelected(int position, int idServicio, String descripcion);

    }

}
