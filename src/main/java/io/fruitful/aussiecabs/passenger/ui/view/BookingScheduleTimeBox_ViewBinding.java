/*
 * Fills a BookingScheduleTimeBox's four view fields by id from a source view and nulls them on
 * unbind. Each binding may be unbound only once: the target reference is cleared first, so a
 * repeat call throws IllegalStateException.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class BookingScheduleTimeBox_ViewBinding implements Unbinder {
  private BookingScheduleTimeBox target;

  @UiThread
  public BookingScheduleTimeBox_ViewBinding(BookingScheduleTimeBox target) {
    // With one argument the box is its own source, so ids are searched inside it.
    this(target, target);
  }

  @UiThread
  public BookingScheduleTimeBox_ViewBinding(BookingScheduleTimeBox target, View source) {
    this.target = target;

    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time_time_box, "field 'mTextTime'", TextView.class);
    target.mTextBookingStatus = Utils.findRequiredViewAsType(source, R.id.text_booking_status, "field 'mTextBookingStatus'", TextView.class);
    // The container is looked up as a plain View, so any view type with this id is accepted.
    target.mTextTimeContainer = Utils.findRequiredView(source, R.id.text_time_time_box_container, "field 'mTextTimeContainer'");
    target.mTextNow = Utils.findRequiredViewAsType(source, R.id.text_now_time_box, "field 'mTextNow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingScheduleTimeBox target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTime = null;
    target.mTextBookingStatus = null;
    target.mTextTimeContainer = null;
    target.mTextNow = null;
  }
}
