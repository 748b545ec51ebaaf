/*
 * Shows a list of BeanContacto rows, each inflated from item_contacto with photo, name and phone.
 * Each holder keeps the contact it was last bound to, so a tap hands that exact contact to the
 * ItemClickListener. setItems swaps in a new list and redraws every row, while actualizarItem
 * redraws one position after the caller has changed that contact in place. The adapter holds the
 * caller's list reference itself.
 */
package contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.List;

import app.listener.ItemClickListener;
import de.hdodenhof.circleimageview.CircleImageView;
import pe.com.renlerel.bean.contacto.BeanContacto;

/**
 * Contacts with photo, name and phone; tapping one hands it to the listener.
 */
public class ContactosAdapter extends RecyclerView.Adapter {

    /**
     * Raw list: every element must be a BeanContacto, or the cast in onBindViewHolder throws.
     */
    private List items;
    private ItemClickListener listener;

    public ContactosAdapter(List items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Redraws every row, because the adapter cannot tell which rows differ from the old list.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only redraws. The caller must already have changed the contact at this position in the list.
     */
    public void actualizarItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanContacto contacto = (BeanContacto) items.get(position);
        ContactoHolder contactoHolder = (ContactoHolder) holder;
        contactoHolder.name.setText(contacto.getNombre());
        contactoHolder.phone.setText(contacto.getTelefono());
        // Contacts without a photo show the placeholder.
        if (contacto.getFotoBitmap() != null) {
            contactoHolder.photo.setImageBitmap(contacto.getFotoBitmap());
        } else {
            contactoHolder.photo.setImageResource(R.drawable.vector_driver_holder);
        }
        // Set on every bind because holders are recycled; without it a tap would report the
        // contact that row showed before.
        contactoHolder.item = contacto;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacto, parent, false);
        return new ContactoHolder(view);
    }

    /**
     * A non-static inner class, so the click handler can reach the adapter's listener field.
     */
    private class ContactoHolder extends RecyclerView.ViewHolder {
        public CircleImageView photo;
        public TextView name, phone;
        public BeanContacto item;

        public ContactoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.item_contacto_imv_foto);
            name = itemView.findViewById(R.id.item_contacto_txv_nombre);
            phone = itemView.findViewById(R.id.item_contacto_txv_telefono);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
