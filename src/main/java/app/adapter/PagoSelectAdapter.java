/*
 * Single-choice list of payment types: each row shows the type's icon and description, plus a
 * check button visible only on the row at selectedPosition. A click moves selectedPosition,
 * notifies the listener with that row's payment type, then rebinds every row so the old check
 * hides and the new one shows. getSelectedItem reads the same index, so it reflects the latest
 * click.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belrofen.taxi3222222.R;

import java.util.List;

import app.base.BaseActivity;
import app.holder.ClickableHolder;
import app.icon.PagoIconMapper;
import app.listener.ItemClickListener;
import pe.com.renlerel.bean.BeanTipoPago;

public class PagoSelectAdapter extends RecyclerView.Adapter {

    private List items;
    private BaseActivity callback;
    private ItemClickListener listener;
    /**
     * Starts at 0, so the first row is checked before any click.
     */
    public int selectedPosition = 0;
    public int lastPosition = 0;

    public PagoSelectAdapter (List items, BaseActivity callback) {
        this.items = items;
        this.callback = callback;
    }

    public BeanTipoPago getSelectedItem(){
        // Throws on an empty list because index 0 does not exist; the cast requires every item to
        // be a BeanTipoPago.
        return (BeanTipoPago)this.items.get(selectedPosition);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PagoSelectHolder pagoHolder = (PagoSelectHolder) holder;

        BeanTipoPago pago = (BeanTipoPago) this.items.get(position);

        pagoHolder.icon.setImageResource(PagoIconMapper.getIconRes(pago.getIdTipoPago()));
        pagoHolder.descripcion.setText(pago.getDescripcion());
        // Show and hide are both called on each bind because a recycled holder may still carry the
        // check from another row.
        if (position==selectedPosition) {
            pagoHolder.check.show();
        } else {
            pagoHolder.check.hide();
        }

        pagoHolder.pago = pago;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_tipo_pago_322, parent, false);

        return new PagoSelectHolder(view);

    }

    private class PagoSelectHolder extends ClickableHolder {

        public ImageView icon;
        public TextView descripcion;
        public FloatingActionButton check;
        public BeanTipoPago pago;

        public PagoSelectHolder(View view) {

            super(view);

            icon = (ImageView) view.findViewById(R.id.itm_tsh_imagen);
            descripcion = (TextView) view.findViewById(R.id.itm_tsh_descripcion);
            check = (FloatingActionButton) view.findViewById(R.id.itm_tsh_check);

        }

        @Override
        public void onItemClick(int position, View view) {
            //seleccion simple
            selectedPosition = position;
            // selectedPosition is updated first, so a listener calling getSelectedItem already
            // gets this row's item; the listener must be set beforehand because it is not
            // null-checked.
            listener.onItemSelected(pago);
            notifyDataSetChanged();
        }
    }
}
