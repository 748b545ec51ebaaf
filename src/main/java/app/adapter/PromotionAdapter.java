/*
 * Shows promotions as cards with name, description, expiry line, code and value, and passes the
 * tapped promotion to the listener. onCreateViewHolder inflates the card and stores the parent's
 * context, which onBindViewHolder needs for string resources. The value appears either as a money
 * amount or as a percentage, depending on the promotion's modality. A tap also records the row's
 * position through setSelectedPosition.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NumberUtils;
import app.listener.ItemClickListener;

import com.belrofen.taxi3222222.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.promocion.BeanPromocion;

public class PromotionAdapter extends RecyclerView.Adapter {

    private ArrayList<BeanPromocion> promotions;
    public ItemClickListener listener;
    private int selectedPosition;
    /**
     * Filled in onCreateViewHolder, which RecyclerView runs before a holder's first bind, so
     * onBindViewHolder can read it.
     */
    public Context context;

    public PromotionAdapter(ArrayList<BeanPromocion> promotions, ItemClickListener listener) {
        this.setPromotions(promotions);
        this.listener = listener;
    }

    public ArrayList<BeanPromocion> getPromotions() {
        return promotions;
    }

    public void setPromotions(ArrayList<BeanPromocion> promotions) {
        this.promotions = promotions;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private class PromotionHolder extends RecyclerView.ViewHolder {

        public TextView name, description, date, code, value;
        public BeanPromocion item;

        public PromotionHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_promociones_nombre);
            description = (TextView) itemView.findViewById(R.id.item_promociones_descripcion);
            date = (TextView) itemView.findViewById(R.id.item_promociones_fecha);
            code = (TextView) itemView.findViewById(R.id.item_promociones_codigo);
            value = (TextView) itemView.findViewById(R.id.item_promociones_valor);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                    setSelectedPosition(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getPromotions().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanPromocion promocion = getPromotions().get(position);
        PromotionHolder pHolder = (PromotionHolder) holder;
        pHolder.name.setText(promocion.getNombre());
        pHolder.description.setText(promocion.getDescripcion());
        // The expiry line is the resource text, a space, and then the end date string exactly as
        // the bean holds it, with no date formatting.
        pHolder.date.setText(context.getString(R.string.mp_detalle_vence_el).concat(" ").concat(promocion.getFechaFin()));
        // Modality 1 is a fixed amount; anything else is a percentage
        if(promocion.getI057_ModalidadPromocion() == 1) {
            // The value is converted with doubleValue before formatting, so getValorPromocion must
            // not return null. Here the money resource goes before the number.
            pHolder.value.setText(context.getString(R.string.ms_money) + NumberUtils.format2(promocion.getValorPromocion().doubleValue()));
        } else {
            // The same formatted number is used, with "%" appended after it.
            pHolder.value.setText(NumberUtils.format2(promocion.getValorPromocion().doubleValue()).concat("%"));
        }
        // Upper-casing shows the code the same way whatever case the bean stores it in.
        pHolder.code.setText(promocion.getCodigo().toUpperCase());
        // Stored on every bind so that a recycled row's tap sends the promotion it now shows.
        pHolder.item = promocion;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promociones, parent, false);
        PromotionHolder holder = new PromotionHolder(view);
        this.context = parent.getContext();
        return holder;
    }
}
