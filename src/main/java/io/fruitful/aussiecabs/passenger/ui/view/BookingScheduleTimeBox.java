/*
 * Shows a booking's pickup time and a coloured status label in a schedule row, and can swap the
 * time for a "now" label. Callers fill the row with setTextBackup or setTextAussie. Both go
 * through showPickupTime, which stores the time, clears the ASAP latch and shows the time.
 * validateTimeNow later reads that stored time to decide on the swap. The views are bound by
 * ButterKnife after inflation, so none of these setters may run before onFinishInflate.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.fruitful.aussiecabs.common.utility.DateTimeUtils;
import io.fruitful.aussiecabs.model.booking.Booking;
import io.fruitful.aussiecabs.passenger.common.Constants;

import java.util.Date;

import net.jmango.geelongtaxi.R;

public class BookingScheduleTimeBox extends RelativeLayout {

  @BindView(R.id.text_time_time_box) TextView mTextTime;
  @BindView(R.id.text_booking_status) TextView mTextBookingStatus;
  @BindView(R.id.text_time_time_box_container) View mTextTimeContainer;
  @BindView(R.id.text_now_time_box) TextView mTextNow;
  /**
   * Latches true once the pickup time is seen as ASAP and is reset when a pickup time is shown
   * again, so the "now" label stays until then.
   */
  private boolean mIsASAP;
  /**
   * Last pickup time passed to showPickupTime; validateTimeNow reads it, and it stays 0 until a
   * setter runs.
   */
  private long mPickupTime;

  public BookingScheduleTimeBox(Context context) {
    super(context);
  }

  public BookingScheduleTimeBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BookingScheduleTimeBox(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  /**
   * Exactly one of the "now" label and the time container is visible; INVISIBLE keeps the hidden
   * one's space, so the box keeps its size.
   */
  private void showTimeNow(boolean showing) {
    if (showing) {
      mTextNow.setVisibility(VISIBLE);
      mTextTimeContainer.setVisibility(INVISIBLE);
    } else {
      mTextNow.setVisibility(INVISIBLE);
      mTextTimeContainer.setVisibility(VISIBLE);
    }
  }

  private void showPickupTime(long pickupTime) {
    mPickupTime = pickupTime;
    mIsASAP = false;
    showTimeNow(false);
    Date localTime;
    // ASAP times are formatted as they are, while other times go through the Melbourne-to-local
    // conversion first.
    if (Booking.isAsapBooking(mPickupTime)) {
      localTime = new Date(mPickupTime);
    } else {
      localTime = DateTimeUtils.melbourneTimeToLocalTime(pickupTime);
    }
    mTextTime.setText(DateTimeUtils.TIME_FORMAT.format(localTime));
  }

  public void setTextBackup(long pickupTime) {
    showPickupTime(pickupTime);
    mTextBookingStatus.setText(R.string.booking_details_backup);
    mTextBookingStatus.setTextColor(Color.WHITE);
    // Backup bookings always get the same white-on-backup-colour label, whatever the booking's
    // status.
    mTextBookingStatus.setBackgroundColor(getResources().getColor(R.color.booking_schedule_backup));
  }

  public void setTextAussie(long pickupTime, int status) {
    showPickupTime(pickupTime);
    int statusText;
    int statusTextColor = Color.WHITE;
    int statusBackground;

    // status codes: 1 dispatching, 2 accepted, 3 picked up, 5 cancelled, 6 abandoned
    if (status == Constants.BookingStatus.DISPATCHING) {
      // A dispatching booking reads as "dispatching" when ASAP and as "scheduled" otherwise, on
      // the same background.
      if (Booking.isAsapBooking(pickupTime)) {
        statusText = R.string.booking_details_status_dispatching;
      } else {
        statusText = R.string.booking_details_status_scheduled;
      }
      statusBackground = R.color.booking_schedule_status_dispatching;

    } else if (status == Constants.BookingStatus.ACCEPTED) {
      statusText = R.string.booking_details_status_accepted;
      statusBackground = R.color.booking_schedule_status_accepted;

    } else if (status == Constants.BookingStatus.PICKED_UP) {
      statusText = R.string.booking_details_status_picked_up;
      statusBackground = R.color.booking_schedule_status_completed;
      statusTextColor = Color.BLACK;

    } else if (status == Constants.BookingStatus.CANCELED) {
      statusText = R.string.booking_details_status_cancel;
      statusBackground = R.color.booking_schedule_status_cancel_abandoned;

    } else if (status == Constants.BookingStatus.ABANDON) {
      statusText = R.string.booking_details_status_abandoned;
      statusBackground = R.color.booking_schedule_status_cancel_abandoned;

    } else {
      statusText = R.string.booking_details_status_completed;
      statusBackground = R.color.booking_schedule_status_completed;
      statusTextColor = Color.BLACK;
    }

    mTextBookingStatus.setText(statusText);
    mTextBookingStatus.setTextColor(statusTextColor);
    mTextBookingStatus.setBackgroundColor(getResources().getColor(statusBackground));
  }

  public void validateTimeNow() {
    // Once the box has switched, further calls do nothing until a setter shows a time again and
    // resets the latch.
    if (!mIsASAP) {
      if (Booking.isAsapBooking(mPickupTime)) {
        mIsASAP = true;
        showTimeNow(true);
      }
    }
  }
}
