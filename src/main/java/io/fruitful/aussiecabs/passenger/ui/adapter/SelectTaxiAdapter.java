/*
 * RecyclerView adapter for a list of items, with an optional header row at position 0 that shifts
 * every data row down by one. When the header is on, getItemCount adds one, getItemViewType marks
 * position 0 as the header, onCreateViewHolder builds the header from its own layout filled with
 * the given content and hint text, and onBindViewHolder skips that row. Every holder, header or
 * item, gets the click listener held at the time it is created, so setOnItemClickListener has to
 * be called before the list first lays out.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.fruitful.aussiecabs.passenger.recyclerview.OnItemClickListener;
import io.fruitful.aussiecabs.passenger.ui.adapter.viewholder.SelectTaxiViewHolder;

import java.util.List;

import net.jmango.geelongtaxi.R;

public class SelectTaxiAdapter<T> extends RecyclerView.Adapter<SelectTaxiViewHolder> {

    public static final int TYPE_HEADER = 0;

    private static final int TYPE_ITEM = 2;

    private List<T> data;

    private Context mContext;

    OnItemClickListener<T> onItemClickListener;

    private boolean hasHeader;
    private String headerContent;
    private String headerHintText;

    public SelectTaxiAdapter(Context context, List<T> data,
                             boolean hasHeader, String content, String hintText) {
        this.data = data;
        this.mContext = context;
        this.hasHeader = hasHeader;
        this.headerContent = content;
        this.headerHintText = hintText;
    }

    @Override
    public SelectTaxiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both checks are needed to match getItemViewType, which only reports TYPE_HEADER while
        // hasHeader is set.
        if (viewType == TYPE_HEADER && hasHeader) {
            SelectTaxiViewHolder viewHolder = new SelectTaxiViewHolder<>(getHeaderView());
            viewHolder.setOnItemClickListener(onItemClickListener);
            return viewHolder;
        }

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_select_taxi_item, parent, false);
        SelectTaxiViewHolder viewHolder = new SelectTaxiViewHolder<>(view);
        viewHolder.setOnItemClickListener(onItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectTaxiViewHolder holder, int position) {
        // The header has no data to bind; its text was already set in getHeaderView.
        if (position == 0 && hasHeader) {
            return;
        }
        // Undo the header offset, e.g. with a header, adapter position 3 reads data index 2.
        int pos = hasHeader ? position - 1 : position;
        holder.bind(getItem(pos));
    }

    @Override
    public int getItemCount() {
        // Example: 4 items with a header give 5 rows; empty data with a header still shows the
        // header row.
        return hasHeader ? data.size() + 1 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    private View getHeaderView() {
        View headerView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_header_select_taxi, null);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        headerView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        if (hasHeader) {
            TextView tvContent = headerView.findViewById(R.id.text_content);
            TextView tvHint = headerView.findViewById(R.id.text_hint);
            tvContent.setText(headerContent);
            tvHint.setText(headerHintText);
        }

        return headerView;
    }

    /**
     * Only read in onCreateViewHolder, so holders that already exist keep the listener they were
     * created with.
     */
    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }
}
