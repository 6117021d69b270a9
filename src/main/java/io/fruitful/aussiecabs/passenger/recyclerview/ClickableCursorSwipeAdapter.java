/*
 * Adds item-click handling to SimpleCursorSwipeAdapter by passing one listener to each item view
 * holder when the holder is created.
 */
package io.fruitful.aussiecabs.passenger.recyclerview;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

public abstract class ClickableCursorSwipeAdapter<T, VH extends ClickableViewHolder<T>>
        extends SimpleCursorSwipeAdapter<T, VH> {

    private OnItemClickListener<T> onItemClickListener;

    public ClickableCursorSwipeAdapter(Context context, Class<T> classData, Class<VH> vhClass,
                                       Cursor cursor, boolean hasHeader, boolean hasFooter) {
        super(context, classData, vhClass, cursor, hasHeader, hasFooter);
    }

    /**
     * Holders that already exist keep their previous listener, so call this before any rows are
     * created.
     */
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH vh = super.onCreateViewHolder(parent, viewType);
        // Header and footer holders (view types 0 and 1 from SimpleAdapter) get no listener, so
        // clicks on them are ignored.
        if (vh != null
                && viewType != SimpleAdapter.TYPE_HEADER
                && viewType != SimpleAdapter.TYPE_FOOTER) {
            vh.setOnItemClickListener(onItemClickListener);
        }
        return vh;
    }

}
