/*
 * Binds the pickup-time popup's four wheel pickers and its OK and NOW buttons to the target's
 * fields by required lookups in a given source view. unbind clears them again. Only the
 * two-argument constructor exists, so the caller must always supply the view that holds these ids.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class PopupPickupTime_ViewBinding implements Unbinder {
  private PopupPickupTime target;

  @UiThread
  public PopupPickupTime_ViewBinding(PopupPickupTime target, View source) {
    this.target = target;

    target.mDays = Utils.findRequiredViewAsType(source, R.id.wheel_view_day, "field 'mDays'", AbstractWheel.class);
    target.mHours = Utils.findRequiredViewAsType(source, R.id.wheel_view_hour, "field 'mHours'", AbstractWheel.class);
    target.mMinutes = Utils.findRequiredViewAsType(source, R.id.wheel_view_mins, "field 'mMinutes'", AbstractWheel.class);
    target.mPeriod = Utils.findRequiredViewAsType(source, R.id.wheel_view_period, "field 'mPeriod'", AbstractWheel.class);
    target.mButtonOK = Utils.findRequiredView(source, R.id.button_ok, "field 'mButtonOK'");
    target.mButtonNOW = Utils.findRequiredView(source, R.id.button_now, "field 'mButtonNOW'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupPickupTime target = this.target;
    // Calling unbind a second time throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDays = null;
    target.mHours = null;
    target.mMinutes = null;
    target.mPeriod = null;
    target.mButtonOK = null;
    target.mButtonNOW = null;
  }
}
