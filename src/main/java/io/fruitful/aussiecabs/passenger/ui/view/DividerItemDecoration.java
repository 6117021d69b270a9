/*
 * Draws a drawable as a divider under each visible RecyclerView child, on top of the item content.
 * Each divider spans the list's width minus its padding and two optional side margins. The divider
 * under the last adapter item can be suppressed, and the drawable can be replaced later through
 * setDivider.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    /**
     * When false, the child at adapter position itemCount - 1 gets no divider; for example, with 5
     * items the row at position 4 is skipped.
     */
    private boolean isShowLastItemDecoration = true;

    private int mMarginLeft = 0, mMarginRight = 0;

    public DividerItemDecoration(Context context, int drawableId) {
        this(context, drawableId, true, 0, 0);
    }

    public DividerItemDecoration(Context context, int drawableId, boolean isShowLastItemDecoration) {
        this(context, drawableId, isShowLastItemDecoration, 0, 0);
    }

    /**
     * The margins are pixel insets added inside the parent's left and right padding.
     */
    public DividerItemDecoration(Context context, int drawableId, boolean isShowLastItemDecoration, int marginLeft, int marginRight) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        this.isShowLastItemDecoration = isShowLastItemDecoration;
        this.mMarginLeft = marginLeft;
        this.mMarginRight = marginRight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal bounds are the same for every row, so they are computed once per pass;
        // for example, width 1080, padding 16 on each side and margins 32 and 0 give left 48 and
        // right 1064.
        int left = parent.getPaddingLeft() + mMarginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mMarginRight;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Hidden or gone children are skipped, so no divider is left where no row is shown.
            if (child.getVisibility() == View.VISIBLE) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. No item offsets are set, so it overlaps whatever
                // lies beneath rather than taking up space.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();
                if (isShowLastItemDecoration || parent.getChildAdapterPosition(child) != parent.getAdapter().getItemCount() - 1) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }

    }

    public Drawable getDivider() {
        return mDivider;
    }

    public void setDivider(Drawable divider) {
        this.mDivider = divider;
    }
}
