/*
 * Adds item-click handling to SimpleAdapter by giving one listener to each view holder as it is
 * created, including header and footer holders.
 */
package io.fruitful.aussiecabs.passenger.recyclerview;

import android.view.ViewGroup;

import java.util.List;

public abstract class ClickableAdapter<T, VH extends ClickableViewHolder<T>>
        extends SimpleAdapter<T, VH> {

    private OnItemClickListener<T> onItemClickListener;

    public ClickableAdapter(Class<VH> vhClass, List<T> data, boolean hasHeader, boolean hasFooter) {
        super(vhClass, data, hasHeader, hasFooter);
    }

    public ClickableAdapter(Class<VH> vhClass, List<T> data) {
        super(vhClass, data);
    }

    public ClickableAdapter(Class<VH> vhClass) {
        super(vhClass);
    }

    /**
     * Only holders created after this call receive the listener, so set it before the RecyclerView
     * creates its rows.
     */
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH vh = super.onCreateViewHolder(parent, viewType);
        if (vh != null) {
            vh.setOnItemClickListener(onItemClickListener);
        }
        return vh;
    }

}
