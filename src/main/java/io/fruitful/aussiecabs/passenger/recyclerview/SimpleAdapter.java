/*
 * Base RecyclerView adapter that shows a list of items, with an optional header row before them
 * and an optional footer row after them. Row positions are shifted by one when a header is present
 * before they are mapped to list indexes. View types 0 and 1 are kept for the header and footer.
 * Holders are built by reflection from the holder class given to the constructor.
 */
package io.fruitful.aussiecabs.passenger.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class SimpleAdapter<T, VH extends SimpleViewHolder<T>>
        extends RecyclerView.Adapter<VH> {

    private Class<VH> vhClass;

    /**
     * May be null, which counts as an empty list. Assigning it directly skips the
     * notifyDataSetChanged call that setItems makes.
     */
    public List<T> items;

    private boolean hasHeader;
    private boolean hasFooter;

    static final int TYPE_HEADER = 0;
    static final int TYPE_FOOTER = 1;
    static final int TYPE_ITEM = 2;

    public static final int TYPE_MAX = 2;

    public SimpleAdapter(Class<VH> vhClass, List<T> items, boolean hasHeader, boolean hasFooter) {
        this.vhClass = vhClass;
        this.items = items;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }

    public SimpleAdapter(Class<VH> vhClass, List<T> items) {
        this(vhClass, items, false, false);
    }

    public SimpleAdapter(Class<VH> vhClass) {
        this(vhClass, null);
    }

    public abstract View getItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * When the flags are set, header and footer views come from these hooks, and whatever they
     * return goes unchanged to the holder constructor.
     */
    public View getFooterView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public View getHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // VH must have a public constructor that takes a single View. If reflection fails, the
            // error is printed and null is returned.
            return vhClass.getConstructor(View.class).newInstance(
                    viewType == TYPE_HEADER ?
                            getHeaderView(LayoutInflater.from(parent.getContext()), parent)
                            :
                            viewType == TYPE_FOOTER ?
                                    getFooterView(LayoutInflater.from(parent.getContext()), parent)
                                    :
                                    getItemView(LayoutInflater.from(parent.getContext()), parent, viewType)
            );
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Header and footer rows are not bound; item rows subtract the header to get the item index.
        if ((hasHeader && position == 0) || (hasFooter && position == getItemCount() - 1)) {
            return;
        }
        // For example, with a header, position 3 binds items.get(2).
        holder.bind(getItem(position - (hasHeader ? 1 : 0)));
    }

    @Override
    public final int getItemViewType(int position) {
        // For example, with a header, a footer and 3 items, the count is 5. Position 0 is the
        // header and position 4 is the footer, while position 2 asks getCustomItemViewType for
        // item 1.
        int count = getItemCount();
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter && position == count - 1) {
            return TYPE_FOOTER;
        }
        return getCustomItemViewType(position - (hasHeader ? 1 : 0));
    }

    @Override
    public final int getItemCount() {
        // With null items and both flags set, the count is still 2.
        return (items == null ? 0 : items.size())
                + (hasHeader ? 1 : 0)
                + (hasFooter ? 1 : 0);
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Overrides receive the item index, not the row position. They must not return 0 or 1, because
     * onCreateViewHolder would build those rows as a header or footer.
     */
    protected int getCustomItemViewType(int position) {
        return TYPE_ITEM;
    }

}
