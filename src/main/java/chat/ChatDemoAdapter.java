/*
 * Shows a list of BeanMaestro quick replies, one text row each, taken from a raw List and cast per
 * row. Each holder keeps the reply it last bound, and its click listener, set once when the holder
 * is built, hands that reply to the ItemClickListener.
 */
package chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;

import java.util.List;

import app.listener.ItemClickListener;
import pe.com.renlerel.bean.BeanMaestro;

/**
 * Quick replies of the chat (masters of TBL_CHAT_MENSAJE); tapping one hands it to the listener.
 */
public class ChatDemoAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List items;
    private final ItemClickListener listener;

    public ChatDemoAdapter(Context context, List items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is raw, so every element must be a BeanMaestro or this cast throws
        // ClassCastException.
        BeanMaestro maestro = (BeanMaestro) items.get(position);
        ReplyHolder replyHolder = (ReplyHolder) holder;
        replyHolder.text.setText(maestro.getDescription());
        // The item is replaced on each bind, so a recycled row reports the reply it now shows, not
        // the one it was first built for.
        replyHolder.item = maestro;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_demo, parent, false);
        return new ReplyHolder(view);
    }

    private class ReplyHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public BeanMaestro item;

        public ReplyHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.item_chat_demo_txv);

            // The listener is attached once per holder, not per bind; it reads item only when
            // clicked, so it always sees the latest bound reply.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
