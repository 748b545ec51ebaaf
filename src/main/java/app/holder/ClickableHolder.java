package app.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder whose whole row is clickable; a tap reports the row's position and view.
 */
public abstract class ClickableHolder extends RecyclerView.ViewHolder {

    public ClickableHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(getAdapterPosition(), view);
            }
        });
    }

    public abstract void onItemClick(int position, View view);
}
