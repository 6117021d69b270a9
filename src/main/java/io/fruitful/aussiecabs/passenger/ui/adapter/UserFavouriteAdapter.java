/*
 * Cursor-backed swipe adapter for the user's favourite addresses, with item rows inflated here and
 * header and footer views set from outside. getHeaderView and getFooterView ignore the inflater
 * and return the stored views, null if none was set. onBindViewHolder lets the superclass bind
 * first, then, for item rows only, attaches a swipe listener that reports the start of an opening,
 * passes on the button listener and registers the row with the swipe item manager.
 * getSwipeLayoutResourceId gives that manager the id of the swipe child in each row.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;

import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.recyclerview.ClickableCursorSwipeAdapter;
import io.fruitful.aussiecabs.passenger.ui.adapter.viewholder.EditUserFavouriteViewHolder;
import io.fruitful.aussiecabs.passenger.ui.view.EditUserFavouriteItemView;
import io.fruitful.aussiecabs.passenger.ui.view.EditUserFooterView;
import io.fruitful.aussiecabs.passenger.ui.view.EditUserHeaderView;

import net.jmango.geelongtaxi.R;

public class UserFavouriteAdapter extends ClickableCursorSwipeAdapter<FullAddress, EditUserFavouriteViewHolder> {

    private EditUserHeaderView mHeaderView;

    private EditUserFooterView mFooterView;

    private EditUserFavouriteItemView.OnButtonClickListener mOnButtonClickListener;

    private OnSwipeListener mOnSwipeListener;

    public UserFavouriteAdapter(Context context,
                                Class<FullAddress> itemClass,
                                Class<EditUserFavouriteViewHolder> viewHolderClass,
                                Cursor cursor,
                                boolean autoRequery,
                                boolean registerDataSetObserver) {
        super(context, itemClass, viewHolderClass, cursor, autoRequery, registerDataSetObserver);
    }

    @Override
    public View getItemView(LayoutInflater inflater, ViewGroup container, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return inflater.inflate(R.layout.layout_item_user_favourite, container, false);
    }

    @Override
    public View getHeaderView(LayoutInflater inflater, ViewGroup container) {
        return mHeaderView;
    }

    @Override
    public View getFooterView(LayoutInflater inflater, ViewGroup container) {
        return mFooterView;
    }

    public void setHeaderView(EditUserHeaderView headerView) {
        mHeaderView = headerView;
    }

    public void setFooterView(EditUserFooterView footerView) {
        mFooterView = footerView;
    }

    @Override
    public void onBindViewHolder(EditUserFavouriteViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Header and footer holders fail this check, so only favourite rows get swipe handling.
        if (EditUserFavouriteItemView.class.isInstance(holder.itemView)) {
            EditUserFavouriteItemView itemView = (EditUserFavouriteItemView) holder.itemView;
            // Of the callbacks, only the start of an opening is reported out; the rest are left
            // empty.
            itemView.addSwipeListener(new SwipeLayout.SwipeListener(){

                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                    // No listener is required; without one the swipe is not reported.
                    if(mOnSwipeListener!=null) {
                        mOnSwipeListener.onSwipeLayoutOpen();
                    }
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {

                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {

                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {

                }

                @Override
                public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

                }

                @Override
                public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

                }
            });
            // Read at bind time, so a listener set later reaches rows on their next bind.
            holder.setButtonClickListener(mOnButtonClickListener);
            // mItemManger comes from the superclass and tracks swipe state by position.
            mItemManger.bindView(holder.itemView, position);
        }
    }

    public void setButtonClickListener(EditUserFavouriteItemView.OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    /**
     * Same id for every position, so every item row must contain a child with this id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * Lets the owner react when any row starts to swipe open.
     */
    public interface OnSwipeListener {
        void onSwipeLayoutOpen();
    }
}
