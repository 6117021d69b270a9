/*
 * Shows one editable favourite address in a list row. The holder keeps the base class's binding
 * and click handling and passes the address, and a button listener, on to the row's
 * EditUserFavouriteItemView, which does the drawing. The row view must be an
 * EditUserFavouriteItemView, or the casts here throw ClassCastException.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter.viewholder;

import android.view.View;

import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.recyclerview.ClickableViewHolder;
import io.fruitful.aussiecabs.passenger.ui.view.EditUserFavouriteItemView;

/**
 * This ViewHolder displays an editable favourite address
 */
public class EditUserFavouriteViewHolder extends ClickableViewHolder<FullAddress> {

    public EditUserFavouriteViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bind(FullAddress data) {
        super.bind(data);
        ((EditUserFavouriteItemView) itemView).bind(data);
    }

    /**
     * Forwards the listener to the row view, which owns the buttons. Call it again after the view
     * holder is reused if it needs to change.
     */
    public void setButtonClickListener(EditUserFavouriteItemView.OnButtonClickListener onButtonClickListener) {
        ((EditUserFavouriteItemView) itemView).setOnButtonClickListener(onButtonClickListener);
    }
}
