/*
 * A frame layout that slides a taxi-demand banner up out of sight or down into place, and inside
 * it shows either a coloured demand level or the suburb info layout. After inflation the fields
 * are bound, the two animation helpers are built and a one-shot layout listener centres the dot
 * horizontally once widths are known. showStatus picks the text and colour for a level and calls
 * show, which either animates the yFraction property over 500 ms or sets the translation at once.
 * setYFraction turns a fraction of the height into a pixel offset, so -1 puts the view fully above
 * its place and 0 shows it.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ObjectAnimator;

import io.fruitful.aussiecabs.common.utility.AnimationCompat;
import io.fruitful.aussiecabs.common.utility.OSUtils;
import io.fruitful.aussiecabs.passenger.common.Constants;

import net.jmango.geelongtaxi.R;

public class DemandMeterView extends FrameLayout {
    @BindView(R.id.layout_taxi_demand_status)
    View mLlTaxiDemandStatus;
    @BindView(R.id.layout_taxi_demand_info)
    View mTaxiDemandInfo;
    @BindView(R.id.text_taxi_demand_dot)
    View mTextDot;
    @BindView(R.id.text_taxi_demand_status)
    TextView mTextStatus;
    @BindView(R.id.text_taxi_demand_suburb)
    TextView mTextSuburb;

    /**
     * Moves this whole view vertically; built in init, so it is null until inflation finishes.
     */
    AnimationCompat mTranslationDemandView;
    /**
     * Moves only the dot, used to centre it horizontally.
     */
    AnimationCompat mTranslationTextDotView;

    /**
     * Last fraction set, handed back to the animator through getYFraction.
     */
    private float mYFraction;
    /**
     * Starts true, so show(true, ...) does nothing until the view has been hidden once.
     */
    private boolean mShow = true;

    public DemandMeterView(Context context) {
        super(context);
    }

    public DemandMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DemandMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Must follow bind, because init wraps mTextDot, which is null before binding.
        init();

        mTextDot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so it runs once; the removal method has a
                        // different name before Jelly Bean.
                        if (OSUtils.hasJellyBean()) {
                            mTextDot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mTextDot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // Integer division centres the dot, e.g. a width of 300 and a dot width of
                        // 20 give an offset of 140.
                        mTranslationTextDotView.setTranslationX((getWidth() - mTextDot.getWidth()) / 2);

                        if (!mShow) {
                            show(false, false);
                        } else {
                            show(true, false);
                        }
                    }
                }
        );
    }

    public void init() {
        mTranslationDemandView = new AnimationCompat(this);
        mTranslationTextDotView = new AnimationCompat(mTextDot);
    }

    /**
     * Use show*() instead
     */
    private void showTaxiDemand(boolean show) {
        // Exactly one of the two layouts is visible; INVISIBLE keeps the hidden one's space in the
        // layout.
        if (show) {
            mTaxiDemandInfo.setVisibility(View.VISIBLE);
            mLlTaxiDemandStatus.setVisibility(View.INVISIBLE);
        } else {
            mTaxiDemandInfo.setVisibility(View.INVISIBLE);
            mLlTaxiDemandStatus.setVisibility(View.VISIBLE);
        }
    }

    public void showTaxiDemandInfo() {
        showTaxiDemand(true);
    }

    public void setSuburb(String suburb) {
        mTextSuburb.setText(suburb);
    }

    // status: 1 = light, 2 = medium, 3 = busy, anything else hides the meter
    public void showStatus(int status) {
        // Switches to the status layout before any level text is set.
        showTaxiDemand(false);
        Resources resources = getResources();

        switch (status) {
            case Constants.LIGHT:
                mTextStatus.setText(resources.getString(R.string.light));
                mTextStatus.setTextColor(resources.getColor(R.color.taxi_demand_light));
                show(true);
                break;

            case Constants.MEDIUM:
                mTextStatus.setText(resources.getString(R.string.medium));
                mTextStatus.setTextColor(resources.getColor(R.color.taxi_demand_medium));
                show(true);
                break;

            case Constants.BUSY:
                mTextStatus.setText(resources.getString(R.string.busy));
                mTextStatus.setTextColor(resources.getColor(R.color.taxi_demand_busy));
                show(true);
                break;

            // Any unknown level shows the info layout and hides the banner without animation.
            default:
                showTaxiDemandInfo();
                show(false, false);
                break;
        }
    }

    public void show(boolean show, boolean animate) {
        // Returns early when the state is unchanged, so repeated calls with the same level do not
        // restart the animation.
        if (mShow == show) return;

        mShow = show;

        float from, to;
        if (animate) {
            // Values are fractions of the height: showing runs from -1 to 0 (sliding down from
            // above), hiding runs from 0 to -1.
            from = show ? -1 : 0;
            to = show ? 0 : -1;
            // The animator drives the setYFraction and getYFraction pair through the name
            // "yFraction", so renaming those methods breaks the animation.
            ObjectAnimator.ofFloat(this, "yFraction", from, to)
                    .setDuration(500)
                    .start();
        } else {
            // Uses the current height; before layout it is 0, so hiding then moves the view by
            // nothing.
            mTranslationDemandView.setTranslationY(show ? 0 : -getHeight());
        }
    }

    public void show(boolean show) {
        show(show, true);
    }

    public void setYFraction(float yFraction) {
        mYFraction = yFraction;
        // For example, a height of 80 and a fraction of -0.5 give -40; the cast truncates toward
        // zero.
        int y = (int) (getHeight() * yFraction);
        mTranslationDemandView.setTranslationY(y);
    }

    public float getYFraction() {
        return mYFraction;
    }
}
