/*
 * Shows a popup that callers fill through addContentView and then place near an anchor view with
 * showAsPopup. The constructor inflates a fixed layout and keeps its inner container, which is
 * where every added view goes, so content should be added before the popup is shown. showAsPopup
 * works out offsets from the anchor's position in its window and places the popup with bottom-left
 * gravity.
 */
package io.fruitful.aussiecabs.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.common.utility.DC;

public class ToolTip extends PopupWindow {
    private int mRectangleWidth;
    LinearLayout mContainer;
    View mLineLeft;
    private Context mContext;

    public ToolTip(Context context) {
        super(context);

        mContext = context;
        // Touchable, focusable and outside-touchable together let a touch outside the popup
        // dismiss it.
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.Animation_ToolTip);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_tootip, null);
        // Calls the superclass directly; the inflated layout's container is the parent that both
        // addContentView overloads add into.
        super.setContentView(contentView);

        mContainer = contentView.findViewById(R.id.container_tooltip);
    }

    /**
     * Replacing the whole content view detaches mContainer from the shown window, so anything
     * added later through addContentView would no longer appear.
     */
    @Override
    @Deprecated
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public View addContentView(View contentView) {
        // The view fills the container; the same view instance is returned to the caller.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(contentView, lp);
        return contentView;
    }

    public View addContentView(int layoutId) {
        // With attachToRoot true, inflate returns the root, so this returns mContainer rather than
        // the newly inflated layout.
        return LayoutInflater.from(mContext).inflate(layoutId, mContainer, true);
    }

    public void showAsPopup(View anchorView, int xOffset, int yOffset) {
        int[] params = calculatePositionAndLineWidth(anchorView, xOffset, yOffset);
        // With bottom gravity the y value is a distance up from the bottom edge; the extra 20
        // moves the popup up by 20 pixels.
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, params[0], params[1] + 20);
    }

    /**
     * Example: value from getScreenHeight 1920, anchor top 800, yOffset 30 gives a y of 1090, and
     * 1110 after the +20 above. The third entry is the anchor's horizontal centre minus half of
     * mRectangleWidth minus xOffset.
     */
    private int[] calculatePositionAndLineWidth(View anchorView, int xOffset, int yOffset) {
        int anchorWidth = anchorView.getWidth();
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        return new int[]{xOffset, new DC(mContext).getScreenHeight() - location[1] - yOffset, location[0] + anchorWidth / 2 - mRectangleWidth / 2 - xOffset};
    }
}
