/*
 * Wires a BookingScheduleItemView's pickup text, drop-off text and time box to views looked up by
 * id, and clears them again on unbind. The constructor must run before those fields are used, and
 * unbind works once per binding: a second call throws.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class BookingScheduleItemView_ViewBinding implements Unbinder {
  private BookingScheduleItemView target;

  @UiThread
  public BookingScheduleItemView_ViewBinding(BookingScheduleItemView target) {
    // The single-argument form searches inside the target's own view tree.
    this(target, target);
  }

  @UiThread
  public BookingScheduleItemView_ViewBinding(BookingScheduleItemView target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type.
    target.mTextPickup = Utils.findRequiredViewAsType(source, R.id.text_pickup_location, "field 'mTextPickup'", TextView.class);
    target.mTextDropoff = Utils.findRequiredViewAsType(source, R.id.text_dropoff_location, "field 'mTextDropoff'", TextView.class);
    target.mTimeBox = Utils.findRequiredViewAsType(source, R.id.time_box, "field 'mTimeBox'", BookingScheduleTimeBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingScheduleItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextPickup = null;
    target.mTextDropoff = null;
    target.mTimeBox = null;
  }
}
