/*
 * Shows payment types in a RecyclerView: each row binds an icon looked up from the type's id and
 * its description, and keeps the bound BeanTipoPago on its holder. A click stores the clicked
 * position, hands that holder's payment type to the listener, and rebinds the whole list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.List;

import app.base.BaseActivity;
import app.holder.ClickableHolder;
import app.icon.PagoIconMapper;
import app.listener.ItemClickListener;
import pe.com.renlerel.bean.BeanTipoPago;

public class PagoAdapter extends RecyclerView.Adapter {

    private List items;
    private BaseActivity callback;
    private ItemClickListener listener;

    public int selectedPosition = 0;

    public PagoAdapter (List items, BaseActivity callback) {
        this.items = items;
        this.callback = callback;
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

        // Casts without checks: holders always come from onCreateViewHolder, and every item must
        // be a BeanTipoPago.
        PagoHolder pagoHolder = (PagoHolder) holder;

        BeanTipoPago pago = (BeanTipoPago) this.items.get(position);

        pagoHolder.icon.setImageResource(PagoIconMapper.getIconRes(pago.getIdTipoPago()));
        pagoHolder.descripcion.setText(pago.getDescripcion());

        // Kept on the holder so a click reports the item currently bound to that row, even after
        // the holder is recycled.
        pagoHolder.pago = pago;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_tipo_pago_355, parent, false);

        return new PagoHolder(view);

    }

    private class PagoHolder extends ClickableHolder {

        public ImageView icon;
        public TextView descripcion;

        public BeanTipoPago pago;

        public PagoHolder(View view) {

            super(view);

            icon = (ImageView) view.findViewById(R.id.itm_tsh_imagen);
            descripcion = (TextView) view.findViewById(R.id.itm_tsh_descripcion);

        }

        @Override
        public void onItemClick(int position, View view) {
            selectedPosition = position;
            // The listener is called without a null check, so setListener must run before the
            // first click.
            listener.onItemSelected(pago);
            notifyDataSetChanged();
        }
    }
}
