package io.fruitful.aussiecabs.passenger.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import io.fruitful.aussiecabs.common.utility.DC;

import net.jmango.geelongtaxi.R;

/**
 * Utility class to provide necessary dimension for controls on app.
 */
public class DimensionCalculator extends DC {
    private int mWidthPopupBookingView;
    private int mYOffsetPopupBookingView;
    private int mXOffsetPopupBookingView;
    private int mMaxImageTaxiWidth;
    private int mMaxImageTaxiHeight;
    private int mHeightBottomLayoutBookingView;
    private static DimensionCalculator instance;

    DimensionCalculator(Context context) {
        super(context);

        final Resources res = context.getResources();
        // Four items share the screen width after side padding on both edges and three gaps
        // between them, e.g. (1080 - 2*16 - 3*8) / 4 = 256 px.
        mHeightBottomLayoutBookingView = (width -
                res.getDimensionPixelSize(R.dimen.padding_lr_bottom_booking_fragment) * 2
                - res.getDimensionPixelSize(R.dimen.margin_item_bottom_booking_fragment) * 3) / 4;

        mXOffsetPopupBookingView = res.getDimensionPixelSize(R.dimen.x_offset_popup_booking_view);
        mYOffsetPopupBookingView = res.getDimensionPixelSize(R.dimen.y_offset_popup_booking_view);
        // The popup is centred, so the x offset is taken from both sides.
        mWidthPopupBookingView = width - 2 * mXOffsetPopupBookingView;

        // The cast throws if this drawable resource is not a bitmap.
        BitmapDrawable drawable = (BitmapDrawable) res.getDrawable(R.drawable
                .thumb_taxi_wheelchair);
        mMaxImageTaxiWidth = drawable.getIntrinsicWidth();
        mMaxImageTaxiHeight = drawable.getIntrinsicHeight();
        // Only the size is kept, so the bitmap is released right away; the drawable must not be
        // drawn after this.
        drawable.getBitmap().recycle();
    }

    public static void initialize(Context context) {
        // The first context wins; later calls are ignored.
        if (instance == null)
            instance = new DimensionCalculator(context);
    }

    public static DimensionCalculator getInstance() {
        if (instance == null)
            throw new ExceptionInInitializerError("Please call initialize before getInstance()");

        return instance;
    }

    /**
     * @return height of bottom layout in booking view fragment
     */
    public int getHeightBottomLayoutBookingView() {
        return mHeightBottomLayoutBookingView;
    }

    /**
     * @return width of popup booking view
     */
    public int getWidthPopupBookingView() {
        return mWidthPopupBookingView;
    }

    /**
     * @return y offset when open popup booking view
     */
    public int getYOffsetPopupBookingView() {
        return mYOffsetPopupBookingView;
    }

    /**
     * @return x offset when open popup booking view
     */
    public int getXOffsetPopupBookingView() {
        return mXOffsetPopupBookingView;
    }

    /**
     * @return max width of taxi image
     */
    public int getMaxImageTaxiWidth() {
        return mMaxImageTaxiWidth;
    }

    /**
     * @return max height of taxi image
     */
    public int getMaxImageTaxiHeight() {
        return mMaxImageTaxiHeight;
    }
}
