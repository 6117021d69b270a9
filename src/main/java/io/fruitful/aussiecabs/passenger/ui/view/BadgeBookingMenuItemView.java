/*
 * A menu badge that shows a count of bookings. Counts below 1 hide it, counts from 1 to 9 show the
 * digit, and larger counts show a fixed two-digit label from a string resource. clear is the same
 * as setting a count of zero.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.jmango.geelongtaxi.R;

public class BadgeBookingMenuItemView extends RelativeLayout {
    public static final int MAX_BADGE_NUMBER = 9;
    public static final int MIN_BADGE_NUMBER = 1;

    @BindView(R.id.tvBadgeBooking)
    TextView mBadgeBooking;

    public BadgeBookingMenuItemView(Context context) {
        super(context);
    }

    public BadgeBookingMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeBookingMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * For example, 0 hides the badge and leaves its text as it was, 3 shows "3", and 12 shows the
     * two-digit resource string. Negative counts are hidden like 0.
     */
    public void setData(int number) {
        boolean isShow;

        if (number < MIN_BADGE_NUMBER) {
            isShow = false;
        } else if (number > MAX_BADGE_NUMBER) {
            isShow = true;
            mBadgeBooking.setText(R.string.badge_number_booking_2_digit);
        } else {
            isShow = true;
            mBadgeBooking.setText(Integer.toString(number));
        }

        // Visibility is set last, after any text change, so the text is already up to date when
        // the badge appears.
        mBadgeBooking.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void clear() {
        setData(0);
    }
}
