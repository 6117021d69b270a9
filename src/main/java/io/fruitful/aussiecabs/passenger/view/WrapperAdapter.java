/*
 * Joins several ListAdapters into one flat list, where each adapter's rows can be preceded by a
 * header row that a subclass chooses and builds. findByPosition maps a flat position to an
 * adapter, a local index and the adapter's slot. The item, id, view and view-type methods all go
 * through it. View types are numbered as each adapter's own types in order, followed by one header
 * type per slot. Changes in any child adapter are relayed to this adapter's observers.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wrapper adapter for multiple view of diff adapters<br/>
 * Inherit can realize an adapter need to add header or any view in diff list
 */
public abstract class WrapperAdapter extends BaseAdapter {
    /**
     * Child adapters in display order; null slots are skipped when rows are counted and located.
     */
    private ListAdapter[] adapters;

    /**
     * init wrapper adapter
     *
     * @param adapters <b>not null</b>
     */
    public WrapperAdapter(ListAdapter... adapters) {
        if (adapters == null) {
            throw new NullPointerException("adapters must be not null");
        }

        // Each child's change and invalidation events are relayed to this adapter. Every element
        // is dereferenced here, so none may be null at construction.
        for (ListAdapter listAdapter : adapters) {
            listAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }
        this.adapters = adapters;
    }

    /**
     * @return <b>inherit class must override</b>
     */
    public abstract boolean hasHeaderView(ListAdapter adapter);

    /**
     * @return <b>inherit class must override</b>
     */
    public abstract View getHeaderView(ListAdapter adapter, View convertView, ViewGroup parent);

    /**
     * @return number of adapters that have a header view
     */
    private int getHeaderCount() {
        int count = 0;

        for (ListAdapter adapter : adapters) {
            if (adapter != null && hasHeaderView(adapter)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter adapter : adapters) {
            if (adapter != null) {
                count = count + adapter.getCount();
            }
        }
        // If A has 3 items and a header and B has 2 items and no header, the total is 3 + 2 + 1 =
        // 6 rows.
        count += getHeaderCount();
        return count;
    }

    @Override
    public Object getItem(int pos) {
        AdapterPosition adapterPosition = findByPosition(pos);
        if (adapterPosition.isHeaderPosition()) {
            // Header rows have no backing item, so a fixed marker string is returned here and
            // Long.MAX_VALUE is returned as the id below.
            return "HEADER";
        }
        return adapterPosition.adapter.getItem(adapterPosition.position);
    }

    @Override
    public long getItemId(int pos) {
        AdapterPosition adapterPosition = findByPosition(pos);
        if (adapterPosition.isHeaderPosition()) {
            return Long.MAX_VALUE;
        }
        return adapterPosition.adapter.getItemId(adapterPosition.position);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        AdapterPosition adapterPosition = findByPosition(pos);

        if (adapterPosition.isHeaderPosition()) {
            return getHeaderView(adapterPosition.adapter, convertView, parent);
        }

        return adapterPosition.adapter.getView(adapterPosition.position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // add one header type per adapter
        return adapters.length + getViewTypeCountOfAdapter();
    }

    int getViewTypeCountOfAdapter() {
        int count = 0;
        for (ListAdapter adapter : adapters) {
            if (adapter != null) {
                count += adapter.getViewTypeCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // If A has 2 types and B has 1, A's rows get types 0 and 1, B's rows get 2, A's header
        // gets 3 and B's header gets 4.
        AdapterPosition adapterPosition = findByPosition(position);

        int count = 0;
        if (adapterPosition.isHeaderPosition()) {
            // add all type of adapters
            count += getViewTypeCountOfAdapter();
            // header types go after all adapter types
            return count + adapterPosition.adapterIndex;
        }

        // add the view types of the preceding adapters
        if (adapterPosition.adapterIndex > 0) {
            for (int t = 0; t < adapterPosition.adapterIndex; t++) {
                count += adapters[t].getViewTypeCount();
            }
        }


        // get the real view type from adapter
        count += adapterPosition.adapter.getItemViewType(adapterPosition.position);

        return count;
    }

    private AdapterPosition findByPosition(int pos) {
        int count = adapters.length;
        // currentPos is the flat index of the last row consumed so far, starting just before row
        // 0.
        int currentPos = -1;
        for (int i = 0; i < count; i++) {
            ListAdapter adapter = adapters[i];
            if (adapter != null) {
                // return if has header view
                if (hasHeaderView(adapter)) {
                    currentPos++;
                    if (pos == currentPos) {
                        return new AdapterPosition(adapter, AdapterPosition.HEADER_POSITION, i);
                    }
                }

                int itemCount = adapter.getCount();
                currentPos += itemCount;

                if (currentPos >= pos) {
                    // Converts the flat position to an index inside this adapter. With the
                    // adapters from getCount, pos 1 ends A with currentPos 3 and gives 1 - 1 - 0 =
                    // 0, and pos 4 reaches B with currentPos 5 and gives 4 - 1 - 3 = 0.
                    return new AdapterPosition(adapter, pos - 1 - (currentPos - itemCount), i);
                }
            }
        }
        // Positions at or past getCount end up here.
        throw new IllegalArgumentException("could not found position: " + pos);
    }

    /**
     * Hold @Adapter and its position in adapters
     */
    static class AdapterPosition {
        /**
         * A position with this value marks a header row rather than an item.
         */
        static final int HEADER_POSITION = -1;
        ListAdapter adapter;
        int position;
        int adapterIndex;

        public AdapterPosition(ListAdapter adapter, int position, int adapterIndex) {
            this.adapter = adapter;
            this.position = position;
            this.adapterIndex = adapterIndex;
        }

        boolean isHeaderPosition() {
            return position == HEADER_POSITION;
        }
    }
}
