/*
 * Adapts a PaginatedListObject to a list view, adding one footer row after the items that shows a
 * loading or error view according to FooterMode. The constructor registers the adapter as the list
 * object's data listener, and onPaginatedDataChanged then sets the footer from the list's error
 * and more-data flags before refreshing. Subclasses supply item rows through getItemView and the
 * error text through getTextErrorDescriptionId. The error footer's retry button switches back to
 * loading and reloads. After destroyView the adapter drops the list object and context, and
 * getCount returns zero.
 */
package io.fruitful.aussiecabs.view.paginatedlistview;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.StringRes;

import io.fruitful.aussiecabs.R;

public abstract class PaginatedAdapter<Item extends Parcelable, ListItemResponse extends IItemsResponse<Item>>
        extends BaseAdapter implements OnDataChangedListener {

    /**
     * The three ids match getViewTypeCount, so the list only hands a recycled footer view back to
     * a footer of the same kind.
     */
    public final int TYPE_ITEM = 0;
    public final int TYPE_LOADING = 1;
    public final int TYPE_ERROR = 2;
    private Context mContext;
    private PaginatedListObject<Item, ListItemResponse> mPaginatedListObject;
    protected LayoutInflater mLayoutInflater;
    private FooterMode mFooterMode;

    public PaginatedAdapter(Context context, FooterMode footerMode, PaginatedListObject listObject) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mFooterMode = footerMode;
        mPaginatedListObject = listObject;
        mPaginatedListObject.addDataChangedListener(this);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        if (mPaginatedListObject == null)
            return 0;

        int count = mPaginatedListObject.getCount();
        // Example: 10 loaded items with a LOADING footer give 11 rows; with NONE there is no extra
        // row.
        return mFooterMode == FooterMode.NONE ? count : count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be a footer, and under NONE the last row is a real item and stays
        // TYPE_ITEM.
        if (position == getCount() - 1) {
            switch (mFooterMode) {
                case LOADING:
                    return TYPE_LOADING;
                case ERROR:
                    return TYPE_ERROR;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled footer view is returned as is, because view types keep loading and error
        // views apart.
        if (getItemViewType(position) != TYPE_ITEM)
            return convertView != null ? convertView
                    : (mFooterMode == FooterMode.LOADING ? createLoadingView() : createErrorView());
        return getItemView(position, convertView, parent);
    }

    /**
     * Verify if the view is an item,
     * then proceed getView
     */
    public abstract View getItemView(final int position, View convertView, ViewGroup parent);

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public PaginatedListObject<Item, ListItemResponse> getPaginatedListObject() {
        return mPaginatedListObject;
    }

    public void setFooterMode(FooterMode footerMode) {
        mFooterMode = footerMode;
        // Refreshing is needed because the footer mode changes both the row count and the last
        // row's view type.
        notifyDataSetChanged();
    }

    protected View createLoadingView(){
        return mLayoutInflater.inflate(R.layout.view_loading_load_more, null);

    }

    protected View createErrorView(){
        View rowView = mLayoutInflater.inflate(R.layout.view_error_load_more, null);
        View retryButton = rowView.findViewById(R.id.button_retry);
        TextView textView = rowView.findViewById(R.id.text_error_load_more);
        textView.setText(getTextErrorDescriptionId());
        retryButton.setOnClickListener(mRetryClickListener);
        return rowView;
    }

    @StringRes
    protected abstract int getTextErrorDescriptionId();

    private View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            retryLoadingItems();
        }
    };

    /**
     * The footer shows loading first; reload only sends a request when none is already in flight.
     */
    protected void retryLoadingItems(){
        setFooterMode(FooterMode.LOADING);
        mPaginatedListObject.reload();
    }

    @Override
    public void onPaginatedDataChanged() {
        // An error wins over running out of data; if neither holds, the current footer mode is
        // kept.
        if (mPaginatedListObject.hasError())
            setFooterMode(FooterMode.ERROR);
        else if (!mPaginatedListObject.isMoreDataAvailable())
            setFooterMode(FooterMode.NONE);
        notifyDataSetChanged();
    }

    /**
     * Unregisters before clearing the reference so the list object stops calling back into this
     * adapter.
     */
    public void destroyView() {
        if (mPaginatedListObject != null) {
            mPaginatedListObject.removeDataChangedListener(this);
            mPaginatedListObject = null;
        }
        mContext = null;
    }

}
