/*
 * Butter Knife binding that looks up the twelve views of a DialogBookingDetailView by id in a
 * source view and assigns them to its fields. The AsType lookups also check that each view is a
 * TextView, and the container rows are stored as plain Views. unbind nulls all twelve fields and
 * may be called only once.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class DialogBookingDetailView_ViewBinding implements Unbinder {
  private DialogBookingDetailView target;

  @UiThread
  public DialogBookingDetailView_ViewBinding(DialogBookingDetailView target) {
    // With one argument, the view's own hierarchy is searched.
    this(target, target);
  }

  @UiThread
  public DialogBookingDetailView_ViewBinding(DialogBookingDetailView target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or has the wrong type, and the message names the
    // field.
    target.mTextBookingId = Utils.findRequiredViewAsType(source, R.id.text_booking_id, "field 'mTextBookingId'", TextView.class);
    target.mTextAddressPickup = Utils.findRequiredViewAsType(source, R.id.text_address_pickup, "field 'mTextAddressPickup'", TextView.class);
    target.mTextAddressDrop = Utils.findRequiredViewAsType(source, R.id.text_address_drop, "field 'mTextAddressDrop'", TextView.class);
    target.mTextTaxiType = Utils.findRequiredViewAsType(source, R.id.text_taxi_type, "field 'mTextTaxiType'", TextView.class);
    target.mTextPickupTime = Utils.findRequiredViewAsType(source, R.id.text_pickup_time, "field 'mTextPickupTime'", TextView.class);
    // Containers are typed as plain View, so no type check is made.
    target.mNoteContainer = Utils.findRequiredView(source, R.id.note_for_driver_container, "field 'mNoteContainer'");
    target.mTextNote = Utils.findRequiredViewAsType(source, R.id.text_note_for_driver, "field 'mTextNote'", TextView.class);
    target.mTextEstimate = Utils.findRequiredViewAsType(source, R.id.text_estimate_fare_detail, "field 'mTextEstimate'", TextView.class);
    target.mIncentiveContainer = Utils.findRequiredView(source, R.id.driver_incentive_container, "field 'mIncentiveContainer'");
    target.mTextIncentive = Utils.findRequiredViewAsType(source, R.id.text_driver_incentive, "field 'mTextIncentive'", TextView.class);
    target.mTextPrivacy = Utils.findRequiredViewAsType(source, R.id.text_privacy, "field 'mTextPrivacy'", TextView.class);
    target.mEstimationContainer = Utils.findRequiredView(source, R.id.estimation_container, "field 'mEstimationContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogBookingDetailView target = this.target;
    // The target is cleared before the fields, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextBookingId = null;
    target.mTextAddressPickup = null;
    target.mTextAddressDrop = null;
    target.mTextTaxiType = null;
    target.mTextPickupTime = null;
    target.mNoteContainer = null;
    target.mTextNote = null;
    target.mTextEstimate = null;
    target.mIncentiveContainer = null;
    target.mTextIncentive = null;
    target.mTextPrivacy = null;
    target.mEstimationContainer = null;
  }
}
