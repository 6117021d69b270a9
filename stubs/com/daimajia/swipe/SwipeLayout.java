// Stand-in for the daimajia swipe library's SwipeLayout: a FrameLayout whose last child (the
// surface) slides sideways, by drag or by open()/close(), to show the bottom view(s) beneath it.
// A bottom view with layout_gravity start/left is shown by dragging right; the others by dragging
// left.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    private static final int ANIMATION_DURATION = 200;

    /**
     * LayDown: the bottom view stays in place under the surface. PullOut: it is pulled in beside
     * the surface.
     */
    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Only Left and Right exist here; the library's DragEdge also has Top and Bottom for vertical
     * swipes, which this stub cannot do.
     */
    public enum DragEdge {
        Left, Right
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private DragEdge mDragEdge = DragEdge.Right;
    private boolean mSwipeEnabled = true;
    /** Horizontal shift of the surface; negative when the right bottom view shows. */
    private int mOffset;
    private Status mStatus = Status.Close;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mTouchIgnored;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    //--------------------------------------------------
    // Settings and state
    //--------------------------------------------------

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        mSwipeListeners.remove(listener);
    }

    public ShowMode getShowMode() {
        return mShowMode;
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    /**
     * Turns dragging on or off; open() and close() work either way.
     */
    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public Status getOpenStatus() {
        return mStatus;
    }

    /** The last child; null while the layout has fewer than two children. */
    public View getSurfaceView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView(DragEdge edge) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (edgeOf(child) == edge) {
                return child;
            }
        }
        return null;
    }

    private DragEdge edgeOf(View bottomView) {
        int gravity = ((LayoutParams) bottomView.getLayoutParams()).gravity;
        if (gravity == -1) {
            return DragEdge.Right;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT ? DragEdge.Left : DragEdge.Right;
    }

    /** How far the surface moves to open toward the edge: the width of that bottom view. */
    private int getDragDistance(DragEdge edge) {
        View bottom = getBottomView(edge);
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private int openOffset(DragEdge edge) {
        int distance = getDragDistance(edge);
        return edge == DragEdge.Right ? -distance : distance;
    }

    //--------------------------------------------------
    // Open and close
    //--------------------------------------------------

    public void open() {
        open(true, true);
    }

    public void open(boolean smooth) {
        open(smooth, true);
    }

    /**
     * Opens toward the last used edge (right unless only a left bottom view exists). With notify
     * false the listeners are not told.
     */
    public void open(boolean smooth, boolean notify) {
        if (getBottomView(mDragEdge) == null) {
            mDragEdge = mDragEdge == DragEdge.Right ? DragEdge.Left : DragEdge.Right;
        }
        moveTo(Status.Open, smooth, notify);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth) {
        close(smooth, true);
    }

    public void close(boolean smooth, boolean notify) {
        moveTo(Status.Close, smooth, notify);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean smooth) {
        if (mStatus == Status.Open) {
            close(smooth);
        } else if (mStatus == Status.Close) {
            open(smooth);
        }
    }

    private void moveTo(final Status status, boolean smooth, final boolean notify) {
        cancelAnimation();
        int target = status == Status.Open ? openOffset(mDragEdge) : 0;
        if (!smooth || !isLaidOut() || target == mOffset) {
            jumpTo(status, notify);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue(), notify));
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    /** Puts the surface straight at its open or closed place (an open one before layout is placed then). */
    private void jumpTo(Status status, boolean notify) {
        Status before = mStatus;
        boolean change = notify && before != status;
        if (change) {
            if (before == Status.Close) {
                notifyStartOpen();
            } else if (before == Status.Open) {
                notifyStartClose();
            }
        }
        mStatus = status;
        mOffset = status == Status.Open ? openOffset(mDragEdge) : 0;
        applyOffset();
        if (change) {
            notifyUpdate();
            notifyArrival();
        }
    }

    /**
     * Moves the surface (dragged or animated) and tells the listeners: start-open when it leaves
     * the closed place, start-close when it leaves the open one, every move, then open or close
     * on arrival.
     */
    private void setOffset(int offset, boolean notify) {
        Status before = mStatus;
        if (notify && offset != mOffset) {
            if (before == Status.Close) {
                notifyStartOpen();
            } else if (before == Status.Open) {
                notifyStartClose();
            }
        }
        mOffset = offset;
        if (offset == 0) {
            mStatus = Status.Close;
        } else {
            mDragEdge = offset < 0 ? DragEdge.Right : DragEdge.Left;
            mStatus = offset == openOffset(mDragEdge) ? Status.Open : Status.Middle;
        }
        applyOffset();
        if (notify) {
            notifyUpdate();
            if (mStatus != before) {
                notifyArrival();
            }
        }
    }

    private void notifyStartOpen() {
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            listener.onStartOpen(this);
        }
    }

    private void notifyStartClose() {
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            listener.onStartClose(this);
        }
    }

    private void notifyUpdate() {
        View surface = getSurfaceView();
        int left = surface == null ? 0 : surface.getLeft() + mOffset;
        int top = surface == null ? 0 : surface.getTop();
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            listener.onUpdate(this, left, top);
        }
    }

    private void notifyArrival() {
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            if (mStatus == Status.Open) {
                listener.onOpen(this);
            } else if (mStatus == Status.Close) {
                listener.onClose(this);
            }
        }
    }

    //--------------------------------------------------
    // Layout
    //--------------------------------------------------

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mStatus == Status.Open) {
            mOffset = openOffset(mDragEdge);
        }
        applyOffset();
    }

    /**
     * The surface is shifted by the offset. In LayDown mode each bottom view sits at its edge; in
     * PullOut mode it rides just outside the surface's edge.
     */
    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(mOffset);
        int width = getWidth();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View bottom = getChildAt(i);
            int bottomWidth = bottom.getWidth();
            boolean left = edgeOf(bottom) == DragEdge.Left;
            int place;
            if (mShowMode == ShowMode.LayDown) {
                place = left ? getPaddingLeft() : width - getPaddingRight() - bottomWidth;
            } else {
                place = left ? surface.getLeft() + mOffset - bottomWidth : surface.getRight() + mOffset;
            }
            bottom.setTranslationX(place - bottom.getLeft());
        }
    }

    //--------------------------------------------------
    // Touch: drag sideways to open or close; a tap closes an open layout or clicks the row
    //--------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(event);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchIgnored) {
                    return false;
                }
                if (checkDragStart(event)) {
                    float x = event.getX();
                    drag(x - mLastX);
                    mLastX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    release();
                } else if (!mTouchIgnored) {
                    onTap();
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release();
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        cancelAnimation();
        mDownX = mLastX = event.getX();
        mDownY = event.getY();
        mDragging = false;
        mTouchIgnored = false;
    }

    /** A drag starts once the finger has moved sideways more than up or down. */
    private boolean checkDragStart(MotionEvent event) {
        if (mDragging) {
            return true;
        }
        if (mTouchIgnored) {
            return false;
        }
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            mTouchIgnored = true;
            return false;
        }
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = event.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    /** Moves the surface with the finger, no further than the bottom views allow. */
    private void drag(float dx) {
        int offset = Math.round(mOffset + dx);
        int min = -getDragDistance(DragEdge.Right);
        int max = getDragDistance(DragEdge.Left);
        offset = Math.max(min, Math.min(max, offset));
        if (offset != mOffset) {
            setOffset(offset, true);
        }
    }

    /** Opens when past half way or flung open; otherwise closes. */
    private void release() {
        mVelocityTracker.computeCurrentVelocity(1000);
        float xvel = mVelocityTracker.getXVelocity();
        float yvel = mVelocityTracker.getYVelocity();
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        if (mOffset == 0) {
            return;
        }
        DragEdge edge = mOffset < 0 ? DragEdge.Right : DragEdge.Left;
        int full = openOffset(edge);
        boolean open;
        if (Math.abs(xvel) > mMinFlingVelocity) {
            open = edge == DragEdge.Right ? xvel < 0 : xvel > 0;
        } else {
            open = Math.abs(mOffset) > Math.abs(full) / 2;
        }
        moveTo(open ? Status.Open : Status.Close, true, true);
    }

    private void onTap() {
        if (mStatus != Status.Close) {
            close();
            return;
        }
        // A row of a list: the list's item click, as if the touch had gone through.
        View child = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            child = (View) parent;
            parent = parent.getParent();
        }
        if (!hasOnClickListeners() && parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(child);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
