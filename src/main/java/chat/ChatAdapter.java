/*
 * Keeps a growing list of chat messages and binds each one to an item_chat row. A row is aligned
 * right or left by whether the message came from this side, and the driver's photo is loaded
 * through Glide only for the other side. Callers add one message or a batch, or clear the list,
 * and each change is reported to RecyclerView with a matching notify call. Only one view type
 * exists, so every holder is a MessageHolder.
 */
package chat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.taxi3222222.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import pe.com.renlerel.bean.chat.BeanChat;

/**
 * The conversation with the driver: the passenger's messages on the right, the driver's on the
 * left with the driver's photo. A message still being sent (demo) is shown faded.
 */
public class ChatAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final String driverPhotoUrl;
    private final List<BeanChat> messages = new ArrayList<>();

    public ChatAdapter(Context context, String driverPhotoUrl) {
        this.context = context;
        this.driverPhotoUrl = driverPhotoUrl;
    }

    public void addMessage(BeanChat message) {
        messages.add(message);
        // After the add, the new message is last, so its index is size minus one: the fourth
        // message is announced at position 3.
        notifyItemInserted(messages.size() - 1);
    }

    public void addMessages(List<BeanChat> list) {
        // The start is read before addAll so the announced range begins at the first new row: with
        // 5 messages and 3 added, rows 5 to 7 are inserted. An empty list announces zero rows.
        int start = messages.size();
        messages.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearMessages() {
        messages.clear();
        // Every row is gone, so a full refresh is used instead of a range removal.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanChat message = messages.get(position);
        // The cast holds because onCreateViewHolder only ever returns a MessageHolder.
        MessageHolder messageHolder = (MessageHolder) holder;
        messageHolder.body.setText(message.getBodyMessage());
        // Alpha is set on every bind, not only for demo messages, because a recycled holder keeps
        // the alpha of the message it showed before.
        messageHolder.body.setAlpha(message.isDemo() ? 0.5f : 1f);
        if (message.isFromSource()) {
            // Gravity and photo visibility are set in both branches for the same reason: a
            // recycled row may come from the other side.
            messageHolder.row.setGravity(Gravity.END);
            messageHolder.photo.setVisibility(View.GONE);
        } else {
            messageHolder.row.setGravity(Gravity.START);
            messageHolder.photo.setVisibility(View.VISIBLE);
            // The placeholder shows while the photo loads, and the same drawable shows if the load
            // fails.
            Glide.with(context)
                    .load(driverPhotoUrl)
                    .placeholder(R.drawable.vector_driver_holder)
                    .error(R.drawable.vector_driver_holder)
                    .into(messageHolder.photo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new MessageHolder(view);
    }

    private class MessageHolder extends RecyclerView.ViewHolder {
        public LinearLayout row;
        public CircleImageView photo;
        public TextView body;

        public MessageHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.item_chat_row);
            photo = itemView.findViewById(R.id.item_chat_imv_foto);
            body = itemView.findViewById(R.id.item_chat_txv_mensaje);
        }
    }
}
