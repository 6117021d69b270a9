// Stand-in for the antistatic spinnerwheel library's AbstractWheel: a vertical wheel that stacks
// its adapter's item views around the current item, scrolls them by drag, fling or tap, and tells
// its changed and scrolling listeners.
package antistatic.spinnerwheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * Items here are always stacked and scrolled vertically, whereas the library's AbstractWheel
 * leaves orientation to its vertical and horizontal subclasses.
 */
public abstract class AbstractWheel extends FrameLayout {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 300;
    /** How far a fling carries on, in seconds of its release velocity. */
    private static final float FLING_SECONDS = 0.25f;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic;

    /** Shift of the items in pixels, within half an item; positive moves them down. */
    private float mOffset;
    private ValueAnimator mAnimator;
    private boolean mScrolling;

    private boolean mDragging;
    private float mLastY;
    private float mDownY;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    private final List<View> mCachedViews = new ArrayList<>();
    /** For each child view, its slot: its item's distance from the current item. */
    private final List<Integer> mSlots = new ArrayList<>();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getItemsCount();
            if (mCurrentItem >= count) {
                mCurrentItem = Math.max(0, count - 1);
            }
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        setClipChildren(true);
    }

    //--------------------------------------------------
    // Adapter, items, listeners
    //--------------------------------------------------

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    /**
     * Shows the adapter's items; the current item goes back to 0.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        cancelAnimation();
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        mCachedViews.clear();
        removeAllViews();
        mSlots.clear();
        mCurrentItem = 0;
        mOffset = 0;
        rebuildItems();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        rebuildItems();
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    /**
     * A cyclic wheel goes on from its last item to its first one and back.
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        rebuildItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item at index; out of range, a cyclic wheel wraps it and any other wheel
     * ignores it. Animated, the wheel scrolls there item by item (the shorter way round on a
     * cyclic wheel) and each step tells the changed listeners; otherwise they are told once.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (animated) {
            int steps = index - mCurrentItem;
            if (mCyclic) {
                int other = steps > 0 ? steps - count : steps + count;
                if (Math.abs(other) < Math.abs(steps)) {
                    steps = other;
                }
            }
            scrollItems(steps);
        } else {
            cancelAnimation();
            mOffset = 0;
            changeCurrentItem(index);
            applyOffset();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int old = mCurrentItem;
        if (old == index) {
            return;
        }
        mCurrentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    //--------------------------------------------------
    // Item views
    //--------------------------------------------------

    /**
     * The item views around the current one: half the visible count on each side, plus one more
     * each side for the items that scroll into view. Slots past the ends of a wheel that is not
     * cyclic stay empty.
     */
    private void rebuildItems() {
        for (int i = 0; i < getChildCount(); i++) {
            mCachedViews.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        mSlots.clear();
        int count = getItemsCount();
        if (count > 0) {
            int reach = mVisibleItems / 2 + 1;
            for (int slot = -reach; slot <= reach; slot++) {
                int index = mCurrentItem + slot;
                if (mCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View cached = mCachedViews.isEmpty() ? null : mCachedViews.remove(mCachedViews.size() - 1);
                View item = mViewAdapter.getItem(index, cached, this);
                if (item == null) {
                    continue;
                }
                mSlots.add(slot);
                LayoutParams params = item.getLayoutParams() instanceof LayoutParams
                        ? (LayoutParams) item.getLayoutParams()
                        : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addViewInLayout(item, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        int visible = Math.max(1, mVisibleItems);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return height > 0 ? height / visible : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int itemHeight = 0;
        int itemWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width);
            child.measure(childWidthSpec, childHeightSpec);
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
            itemWidth = Math.max(itemWidth, child.getMeasuredWidth());
        }
        int width = resolveSize(Math.max(itemWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(itemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int itemHeight = getItemHeight();
        int centreTop = getPaddingTop() + (mVisibleItems / 2) * itemHeight;
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int slot = mSlots.get(i);
            int childHeight = child.getMeasuredHeight();
            int childTop = centreTop + slot * itemHeight + (itemHeight - childHeight) / 2;
            int childWidth = Math.min(child.getMeasuredWidth(), width - getPaddingLeft() - getPaddingRight());
            int childLeft = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - childWidth) / 2;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
    }

    //--------------------------------------------------
    // Scrolling
    //--------------------------------------------------

    /**
     * Moves the items by dy pixels, stepping the current item each time they pass half an item.
     * A wheel that is not cyclic stops at its first and last item.
     */
    private void scrollBy(float dy) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        if (itemHeight <= 0 || count == 0) {
            return;
        }
        mOffset += dy;
        while (mOffset > itemHeight / 2f) {
            if (!mCyclic && mCurrentItem == 0) {
                mOffset = 0;
                break;
            }
            mOffset -= itemHeight;
            changeCurrentItem(mCyclic ? (mCurrentItem - 1 + count) % count : mCurrentItem - 1);
        }
        while (mOffset < -itemHeight / 2f) {
            if (!mCyclic && mCurrentItem == count - 1) {
                mOffset = 0;
                break;
            }
            mOffset += itemHeight;
            changeCurrentItem(mCyclic ? (mCurrentItem + 1) % count : mCurrentItem + 1);
        }
        if (!mCyclic && ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == count - 1 && mOffset < 0))) {
            mOffset = 0;
        }
        applyOffset();
    }

    /**
     * Scrolls by a number of items (positive toward later items), clamped to the ends of a wheel
     * that is not cyclic, and settles on an item. Without a size yet the move is made at once.
     */
    private void scrollItems(int steps) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (!mCyclic) {
            steps = Math.max(-mCurrentItem, Math.min(count - 1 - mCurrentItem, steps));
        }
        cancelAnimation();
        int itemHeight = getItemHeight();
        if (itemHeight <= 0 || !isAttachedToWindow()) {
            mOffset = 0;
            int target = mCyclic ? (((mCurrentItem + steps) % count) + count) % count : mCurrentItem + steps;
            changeCurrentItem(target);
            applyOffset();
            return;
        }
        final float distance = -steps * itemHeight - mOffset;
        if (distance == 0) {
            finishScrolling();
            return;
        }
        startScrolling();
        mAnimator = ValueAnimator.ofFloat(0, distance);
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float mDone;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollBy(value - mDone);
                mDone = value;
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (!mCancelled) {
                    mOffset = 0;
                    applyOffset();
                    finishScrolling();
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    //--------------------------------------------------
    // Touch: drag, fling, tap on an item
    //--------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Item views never get the touches; the wheel takes them all.
        return isEnabled() && getItemsCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                cancelAnimation();
                mDragging = false;
                mDownY = mLastY = event.getY();
                // Vertical drags are the wheel's, not a scrolling parent's.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = y;
                    startScrolling();
                }
                if (mDragging) {
                    scrollBy(y - mLastY);
                    mLastY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                int itemHeight = getItemHeight();
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getYVelocity();
                    float travel = Math.abs(velocity) > mMinFlingVelocity ? velocity * FLING_SECONDS : 0;
                    int steps = itemHeight > 0 ? -Math.round((mOffset + travel) / itemHeight) : 0;
                    settle(steps);
                } else if (itemHeight > 0) {
                    // A tap on another item scrolls to it.
                    int centreTop = getPaddingTop() + (mVisibleItems / 2) * itemHeight;
                    // A tap here scrolls the wheel to the tapped item and tells no one of a click,
                    // whereas the library's wheel hands the tapped index to its clicking listeners
                    // instead of scrolling.
                    int steps = (int) Math.floor((event.getY() - centreTop) / itemHeight);
                    if (steps != 0 || mOffset != 0) {
                        scrollItems(steps);
                    }
                }
                recycleVelocityTracker();
                mDragging = false;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settle(getItemHeight() > 0 ? -Math.round(mOffset / getItemHeight()) : 0);
                }
                recycleVelocityTracker();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void settle(int steps) {
        if (steps == 0 && mOffset == 0) {
            finishScrolling();
        } else {
            scrollItems(steps);
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        mOffset = 0;
        applyOffset();
        finishScrolling();
        super.onDetachedFromWindow();
    }
}
