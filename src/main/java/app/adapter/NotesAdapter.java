/*
 * Shows notes as a single-choice list of radio buttons and reports the chosen note to the
 * listener. selectedPosition holds the chosen row, with -1 meaning none, and binding checks only
 * the radio at that position. Checking a radio records the row, informs the listener and rebinds
 * every row so that the previous choice is cleared. The binding flag stops the setChecked calls
 * made during binding from counting as new choices.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

import com.belrofen.taxi3222222.R;

import java.util.List;

import pe.com.renlerel.bean.BeanNotas;

public class NotesAdapter extends RecyclerView.Adapter {

    private List items;
    public ItemClickListener listener;
    public int selectedPosition = -1;
    private Context context;
    // Suppresses checked-change callbacks fired while a row is being bound
    private boolean binding;

    public NotesAdapter(List items, ItemClickListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    private class NoteHolder extends RecyclerView.ViewHolder {
        public RadioButton radio;
        public TextView text;
        public BeanNotas item;

        public NoteHolder(View itemView) {
            super(itemView);
            radio = itemView.findViewById(R.id.itm_nota_rbNota);
            text = itemView.findViewById(R.id.itm_nota_txvNota);
            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Without this check, setChecked in onBindViewHolder would fire this callback,
                    // which would call the listener and notifyDataSetChanged again. Example: the
                    // choice moves from row 2 to row 4, and rebinding row 2 calls
                    // setChecked(false) with binding true, so nothing further happens.
                    if(!binding) {
                        selectedPosition = getAdapterPosition();
                        listener.onItemClick(item);
                        notifyDataSetChanged();
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row records the choice and informs the listener but requests no
                    // rebind. The radios show the new choice only after rows are next bound.
                    selectedPosition = getAdapterPosition();
                    listener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteHolder nHolder = (NoteHolder) holder;
        BeanNotas notas = (BeanNotas) items.get(position);
        // Raised around both setChecked branches and lowered before the text is set.
        binding = true;
        if(position == selectedPosition) {
            nHolder.radio.setChecked(true);
        } else {
            nHolder.radio.setChecked(false);
        }
        binding = false;
        nHolder.text.setText(notas.getDescripcion());
        nHolder.item = notas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nota, parent, false);
        return new NoteHolder(view);
    }
}
