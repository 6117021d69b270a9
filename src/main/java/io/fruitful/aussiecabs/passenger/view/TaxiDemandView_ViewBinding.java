/*
 * Looks up a TaxiDemandView's four child views by id into its fields and clears those fields again
 * in unbind. A missing id or a view of the wrong type fails during construction, and unbind may
 * run only once.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class TaxiDemandView_ViewBinding implements Unbinder {
  private TaxiDemandView target;

  @UiThread
  public TaxiDemandView_ViewBinding(TaxiDemandView target) {
    // The view itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public TaxiDemandView_ViewBinding(TaxiDemandView target, View view) {
    this.target = target;

    target.mIvTaxiDemand = Utils.findRequiredViewAsType(view, R.id.iv_taxi_demand, "field 'mIvTaxiDemand'", ImageView.class);
    target.mTvDemandMinutes = Utils.findRequiredViewAsType(view, R.id.tv_demand_minutes, "field 'mTvDemandMinutes'", TextView.class);
    target.mTvDemandUnit = Utils.findRequiredViewAsType(view, R.id.tv_demand_unit, "field 'mTvDemandUnit'", TextView.class);
    // Kept as a plain View, so no type check is made for this one.
    target.mDemandContainer = Utils.findRequiredView(view, R.id.demand_container, "field 'mDemandContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiDemandView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mIvTaxiDemand = null;
    target.mTvDemandMinutes = null;
    target.mTvDemandUnit = null;
    target.mDemandContainer = null;
  }
}
