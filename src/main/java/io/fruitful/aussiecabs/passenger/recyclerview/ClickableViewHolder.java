/*
 * Forwards clicks on a row's root view to an OnItemClickListener, together with the row's data and
 * position.
 */
package io.fruitful.aussiecabs.passenger.recyclerview;

import android.view.View;

public class ClickableViewHolder<T> extends SimpleViewHolder<T> implements View.OnClickListener {

    private OnItemClickListener<T> onItemClickListener;

    public ClickableViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // With a SimpleAdapter header, this adapter position is one above the item index, so
            // the first item reports 1.
            onItemClickListener.onItemClick(v, getData(), getAdapterPosition());
        }
    }

}
