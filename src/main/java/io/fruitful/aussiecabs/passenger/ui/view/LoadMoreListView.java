/*
 * A ListView that asks an OnLoadMoreListener for more rows when the user scrolls to the end,
 * showing a footer while loading. It registers itself as its own scroll listener and keeps any
 * listener given to setOnScrollListener separately, forwarding events to it. mIsLoadingMore blocks
 * new requests until the caller calls onLoadMoreComplete. hideFooter stops both further requests
 * and onScroll forwarding.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.jmango.geelongtaxi.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "LoadMoreListView";

    private OnLoadMoreListener mOnLoadMoreListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private LayoutInflater mInflater;

    private RelativeLayout mFooterView;

    private boolean mIsLoadingMore = false;
    private boolean isFirstLoading = true;

    private boolean isEndLoadMore = false;
    private int mCurrentScrollState;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFooterView = (RelativeLayout) mInflater.inflate(R.layout.load_more_footer, this, false);

        addFooterView(mFooterView);
        // super is called because the override below only stores an outside listener and would not
        // register this list.
        super.setOnScrollListener(this);

        // set initial state for footerview
        onLoadMoreComplete();

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Nothing is registered with the framework here; this listener only gets what onScroll and
        // onScrollStateChanged pass on.
        mOnScrollListener = onScrollListener;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // After hideFooter, every scroll returns here, so the outside listener gets no more
        // onScroll calls.
        if (isEndLoadMore) {
            onLoadMoreComplete();
            return;
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (mOnLoadMoreListener != null) {
            // check if show footerview
            if (visibleItemCount == totalItemCount && !isFirstLoading) {
                mFooterView.setVisibility(GONE);
                isFirstLoading = false;
            } else {
                // True when the last visible row is the last item, for example first 15 plus 5
                // visible against 20 in total.
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

                // Requiring a non-idle scroll state means a layout pass alone never starts a load;
                // the user has to be scrolling.
                if (!mIsLoadingMore && loadMore && mCurrentScrollState != SCROLL_STATE_IDLE) {
                    mFooterView.setVisibility(VISIBLE);
                    mIsLoadingMore = true;
                    onLoadMore();
                }
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mCurrentScrollState = scrollState;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onLoadMore() {
        Log.d(TAG, "onLoadMore");
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {
        // Callers must call this when a load finishes; otherwise mIsLoadingMore stays true and no
        // further load is requested.
        mIsLoadingMore = false;
        mFooterView.setVisibility(GONE);
    }

    public void hideFooter() {
        isEndLoadMore = true;
        mFooterView.setVisibility(GONE);
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
}
