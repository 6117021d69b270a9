/*
 * A list row for a scheduled booking. A time box shows the pickup time and status, and two texts
 * show the pickup and drop-off suburbs. setData stores the booking and fills all three views from
 * it, and getData returns the stored booking so a caller can tell which booking a row shows.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.model.booking.Booking;

import net.jmango.geelongtaxi.R;

public class BookingScheduleItemView extends RelativeLayout {
    @BindView(R.id.time_box)
    BookingScheduleTimeBox mTimeBox;
    @BindView(R.id.text_pickup_location)
    TextView mTextPickup;
    @BindView(R.id.text_dropoff_location)
    TextView mTextDropoff;

    private Booking mBooking;

    public BookingScheduleItemView(Context context) {
        super(context);
    }

    public BookingScheduleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingScheduleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setData(Booking booking) {
        // The booking and both of its locations are used directly with no null checks, so all
        // three must be set.
        mBooking = booking;
        // Passes the pickup time together with the status, so the time box can show both.
        mTimeBox.setTextAussie(booking.getPickupTime(), booking.getStatus());
        mTextPickup.setText(booking.mPickupLocation.getSuburbName());
        mTextDropoff.setText(booking.mDropOffLocation.getSuburbName());
    }

    /**
     * Returns null until setData has been called.
     */
    public Booking getData() {
        return mBooking;
    }
}
