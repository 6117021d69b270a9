/*
 * Binds the five views of a ButtonPickupTimeView by id: the now panel and the selected-time
 * container as plain views, and the weekday, hour and marker as TextViews. unbind nulls all five
 * and may run only once; a second call throws IllegalStateException.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class ButtonPickupTimeView_ViewBinding implements Unbinder {
  private ButtonPickupTimeView target;

  @UiThread
  public ButtonPickupTimeView_ViewBinding(ButtonPickupTimeView target) {
    // The one-argument form uses the button as its own search root.
    this(target, target);
  }

  @UiThread
  public ButtonPickupTimeView_ViewBinding(ButtonPickupTimeView target, View source) {
    this.target = target;

    target.mLlPickupTimeNow = Utils.findRequiredView(source, R.id.ll_pickup_time_now, "field 'mLlPickupTimeNow'");
    target.mContainerSelectedPickupTime = Utils.findRequiredView(source, R.id.container_selected_pickup_time, "field 'mContainerSelectedPickupTime'");
    // Typed lookups throw, naming the quoted field, if the id is absent or the view isn't a
    // TextView; setBookingTime relies on these fields being set.
    target.mTextPickupTimeDay = Utils.findRequiredViewAsType(source, R.id.text_pick_up_time_day_of_week, "field 'mTextPickupTimeDay'", TextView.class);
    target.mTextPickupTimeHour = Utils.findRequiredViewAsType(source, R.id.text_pickup_time_hour, "field 'mTextPickupTimeHour'", TextView.class);
    target.mTextPickupTimeMarker = Utils.findRequiredViewAsType(source, R.id.text_pickup_time_marker, "field 'mTextPickupTimeMarker'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonPickupTimeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPickupTimeNow = null;
    target.mContainerSelectedPickupTime = null;
    target.mTextPickupTimeDay = null;
    target.mTextPickupTimeHour = null;
    target.mTextPickupTimeMarker = null;
  }
}
