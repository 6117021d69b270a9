/*
 * Butter Knife binding that looks up the five views of a DemandMeterView by id in a source view,
 * stores them in its fields, and nulls them again on unbind.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class DemandMeterView_ViewBinding implements Unbinder {
  private DemandMeterView target;

  @UiThread
  public DemandMeterView_ViewBinding(DemandMeterView target) {
    // With one argument, the target itself is the view searched for the ids.
    this(target, target);
  }

  @UiThread
  public DemandMeterView_ViewBinding(DemandMeterView target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, naming the field in the message.
    target.mTaxiDemandInfo = Utils.findRequiredView(source, R.id.layout_taxi_demand_info, "field 'mTaxiDemandInfo'");
    target.mTextDot = Utils.findRequiredView(source, R.id.text_taxi_demand_dot, "field 'mTextDot'");
    target.mLlTaxiDemandStatus = Utils.findRequiredView(source, R.id.layout_taxi_demand_status, "field 'mLlTaxiDemandStatus'");
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_taxi_demand_status, "field 'mTextStatus'", TextView.class);
    target.mTextSuburb = Utils.findRequiredViewAsType(source, R.id.text_taxi_demand_suburb, "field 'mTextSuburb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemandMeterView target = this.target;
    // Unbind works once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaxiDemandInfo = null;
    target.mTextDot = null;
    target.mLlTaxiDemandStatus = null;
    target.mTextStatus = null;
    target.mTextSuburb = null;
  }
}
