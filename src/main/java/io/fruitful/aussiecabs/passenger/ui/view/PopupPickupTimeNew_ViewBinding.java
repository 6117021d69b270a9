/*
 * Binds the pickup-time popup's four wheel pickers (day, hour, minute, period) and its OK and NOW
 * buttons to fields on the target, and nulls them again in unbind. The one-argument constructor
 * passes the target as its own source view. The two-argument one looks the children up in a
 * separate view. Each lookup is required, so a missing id or a wheel of the wrong type fails while
 * the binding is constructed rather than on first use.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class PopupPickupTimeNew_ViewBinding implements Unbinder {
  private PopupPickupTimeNew target;

  @UiThread
  public PopupPickupTimeNew_ViewBinding(PopupPickupTimeNew target) {
    this(target, target);
  }

  @UiThread
  public PopupPickupTimeNew_ViewBinding(PopupPickupTimeNew target, View source) {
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
    PopupPickupTimeNew target = this.target;
    // unbind works only once: the first call clears this.target, so a second call reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped before the target's fields, so the binding no longer
    // holds the popup even if a later step fails.
    this.target = null;

    target.mDays = null;
    target.mHours = null;
    target.mMinutes = null;
    target.mPeriod = null;
    target.mButtonOK = null;
    target.mButtonNOW = null;
  }
}
