/*
 * Adds item-click handling to SimpleSwipeAdapter by giving the same listener to every view holder
 * it creates, header and footer included.
 */
package io.fruitful.aussiecabs.passenger.recyclerview;

import android.view.ViewGroup;

import java.util.List;

public abstract class ClickableSwipeAdapter<T, VH extends ClickableViewHolder<T>>
        extends SimpleSwipeAdapter<T, VH> {

    private OnItemClickListener<T> onItemClickListener;

    public ClickableSwipeAdapter(Class<VH> vhClass, List<T> data, boolean hasHeader, boolean hasFooter) {
        super(vhClass, data, hasHeader, hasFooter);
    }

    public ClickableSwipeAdapter(Class<VH> vhClass, List<T> data) {
        super(vhClass, data);
    }

    public ClickableSwipeAdapter(Class<VH> vhClass) {
        super(vhClass);
    }

    /**
     * The listener is stored for later holder creation only, and holders built earlier are not
     * updated.
     */
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH vh = super.onCreateViewHolder(parent, viewType);
        // A null holder is returned as it is, without a listener.
        if (vh != null) {
            vh.setOnItemClickListener(onItemClickListener);
        }
        return vh;
    }

}
