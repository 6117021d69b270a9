/*
 * Holds the loaded items of a paged list and fetches more pages through a SpiceManager request,
 * notifying registered listeners after each result. Items come from saved state first, then the
 * given list, else start empty; start either reloads from page 0 or resumes at the page after the
 * stored items. Reading an item near the end through getItem triggers the next page, and only one
 * request runs at a time. Each request gets a fresh listener, and replies arriving at an older
 * listener are ignored. Subclasses order the items through sortItems after every merge.
 */
package io.fruitful.aussiecabs.view.paginatedlistview;

import android.os.Bundle;
import android.os.Parcelable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import io.fruitful.aussiecabs.common.log.HLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Each child must have constructor
 * Each Item must implement Parcelable, that's requirement cause state saving,
 * if you don't need state just implement mandatory methods and return null in
 * Parcelable.Creator<Item> CREATOR creator field
 */
public abstract class PaginatedListObject<Item extends Parcelable, ListItemResponse extends IItemsResponse<Item>> {

    private boolean mHasError;
    private boolean mIsMoreData;

    private ArrayList<Item> mItems;
    private PagingRequest<Item, ListItemResponse> mRequest;
    private SpiceManager mSpiceManager;
    /**
     * Guards getDataFromNetwork so a second request is not sent while one is pending.
     */
    private boolean mIsRequesting;
    private PaginatedRequestListener mCurrentListener;
    private HashSet<OnDataChangedListener> mListeners = new HashSet<OnDataChangedListener>();
    /**
     * With 1, reading the last loaded item starts the next page load.
     */
    private int mItemsUntilEndCount = 1;

    public PaginatedListObject(ArrayList<Item> items, SpiceManager spiceManager,
                               PagingRequest<Item, ListItemResponse> request, boolean initialMoreData, Bundle savedInstanceState) {
        mSpiceManager = spiceManager;
        mRequest = request;
        mIsMoreData = initialMoreData;

        // Saved state takes priority over the items argument.
        if (savedInstanceState != null)
            mItems = savedInstanceState.<Item>getParcelableArrayList("paginated_items");
        if (items != null && mItems == null)
            mItems = items;
        if (mItems == null)
            mItems = new ArrayList<Item>();

        // Runs from the constructor, before any subclass field initialisers, so a sortItems
        // override cannot rely on its own fields here.
        sortItems(mItems);
    }

    public void start() {
        int pageSize = mRequest.getPageSize();
        int itemSize = mItems.size();
        // Example: page size 20 with 45 stored items resumes at page 2; with 15 items the list is
        // cleared and page 0 is fetched.
        if (itemSize < pageSize)
            reset();
        else
            mRequest.setPageIndex(pageSize > 0 ? itemSize / pageSize : 0);
    }

    public void reset() {
        mItems.clear();
        mRequest.setPageIndex(0);
        mIsMoreData = true;
        // Clearing the flag forces a new request even if one is pending; the older reply is then
        // ignored because mCurrentListener is replaced.
        mIsRequesting = false;
        getDataFromNetwork();
    }

    /**
     * Keeps the current items and page index; if a request is pending, this only resets the
     * more-data flag.
     */
    public void reload() {
        mIsMoreData = true;
        getDataFromNetwork();
    }

    public void saveState(Bundle outState) {
        // An empty list is not saved, so a restore then falls back to the constructor's items
        // argument or an empty list.
        if (mItems != null && mItems.size() > 0)
            outState.putParcelableArrayList("paginated_items", mItems);

    }

    private void getDataFromNetwork() {
        if (mIsRequesting)
            return;
        mHasError = false;
        // The new listener becomes the only one whose reply is applied.
        mCurrentListener = new PaginatedRequestListener();
        mSpiceManager.execute(mRequest, mCurrentListener);
        mIsRequesting = true;
    }

    public int getCount() {
        return mItems.size();
    }

    protected abstract void sortItems(ArrayList<Item> items);

    /**
     * Integer division: 40 items with page size 20 gives page 2. A page size of zero throws
     * ArithmeticException.
     */
    private int calculateNextPage(final int sizeOfItems, final int pageSize) {
        return sizeOfItems / pageSize;
    }

    /**
     * Returns the item at the position and requests the next page when
     * the position is near the end of the loaded items
     */
    public Item getItem(int position) {
        int size = mItems.size();
        // Example: with 20 items, position 19 meets 19 >= 19 and triggers a load; with no items,
        // position 0 triggers one too.
        if (position >= size - mItemsUntilEndCount) {
            if (mIsMoreData && !mIsRequesting && !mHasError) {
                int nextPage = calculateNextPage(mItems == null ? 0 : mItems.size(), mRequest.getPageSize());
                mRequest.setPageIndex(nextPage);
                getDataFromNetwork();
            }
        }
        // Positions at or past the loaded size, such as a footer row, yield null.
        return position < size ? mItems.get(position) : null;
    }

    public List<Item> getItems() {
        return mItems;
    }

    public boolean hasError() {
        return mHasError;
    }

    public boolean isMoreDataAvailable() {
        return mIsMoreData;
    }

    public final void addDataChangedListener(OnDataChangedListener listener) {
        mListeners.add(listener);
    }

    public final void removeDataChangedListener(OnDataChangedListener listener) {
        mListeners.remove(listener);
    }

    protected void notifyDataSetChanged() {
        // Copying to an array lets a listener remove itself during its callback; HashSet gives no
        // call order.
        OnDataChangedListener[] listeners = new OnDataChangedListener[mListeners.size()];
        listeners = mListeners.toArray(listeners);
        for (int i = 0; i < listeners.length; i++)
            if (listeners[i] != null)
                listeners[i].onPaginatedDataChanged();
    }

    /**
     * Turns off further automatic loading from getItem until reset or reload.
     */
    private void onDataEmpty() {
        mIsMoreData = false;
        notifyDataSetChanged();
    }

    public boolean hasRequestError() {
        return mHasError;
    }

    class PaginatedRequestListener implements RequestListener<ListItemResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            HLog.e("PaginatedListObject request failure: " + spiceException);
            // Replies from a superseded request are dropped so they cannot change the current
            // state.
            if (this != mCurrentListener)
                return;
            mIsRequesting = false;
            mHasError = true;

            // A failure also sets no-more-data, and the adapter then shows the ERROR footer
            // because hasError is true.
            onDataEmpty();
        }

        @Override
        public void onRequestSuccess(ListItemResponse items) {
            if (this != mCurrentListener)
                return;
            mIsRequesting = false;
            mHasError = false;

            if (items != null && items.getItems() != null) {
                List<Item> lastResponse = items.getItems();
                // Items already held, by equals, are skipped, so overlapping pages do not add
                // duplicates.
                for (Item item : lastResponse)
                    if (!mItems.contains(item))
                        mItems.add(item);
                sortItems(mItems);

                HLog.i("Items size: " + mItems.size());
                // A short page ends paging: page size 20 with 7 returned items sets no more data.
                // The raw response size is used, including skipped duplicates.
                if (lastResponse.size() < mRequest.getPageSize())
                    mIsMoreData = false;
                notifyDataSetChanged();
            } else {
                HLog.e("PagingRequest error");
                // A missing response is treated as the end of data with no error flag, so the
                // adapter's footer goes to NONE.
                onDataEmpty();
            }
        }

    }
}
