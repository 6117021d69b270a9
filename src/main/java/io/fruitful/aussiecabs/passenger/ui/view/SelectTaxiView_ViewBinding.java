/*
 * Binds the six view fields of SelectTaxiView by looking up their ids in a source view, which is
 * the target itself when none is given. Each lookup is required, so a missing id fails at bind
 * time instead of leaving a null field. unbind clears the same fields and drops the target
 * reference.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

public class SelectTaxiView_ViewBinding implements Unbinder {
  private SelectTaxiView target;

  @UiThread
  public SelectTaxiView_ViewBinding(SelectTaxiView target) {
    // Uses the view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public SelectTaxiView_ViewBinding(SelectTaxiView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlTaxiView = Utils.findRequiredViewAsType(source, R.id.lL_taxi_view, "field 'mLlTaxiView'", LinearLayout.class);
    target.mWheelViewSelectTaxi = Utils.findRequiredViewAsType(source, R.id.wheel_view_select_taxi, "field 'mWheelViewSelectTaxi'", AbstractWheel.class);
    target.mTextMaxiBonusPrice = Utils.findRequiredViewAsType(source, R.id.text_maxi_bonus_price, "field 'mTextMaxiBonusPrice'", FontTextView.class);
    target.mIcBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mIcBack'", ImageView.class);
    // Looked up as a plain View, since the OK button only needs a click listener and a
    // translation.
    target.mButtonOk = Utils.findRequiredView(source, R.id.button_ok, "field 'mButtonOk'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTaxiView target = this.target;
    // A second unbind throws because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLlTaxiView = null;
    target.mWheelViewSelectTaxi = null;
    target.mTextMaxiBonusPrice = null;
    target.mIcBack = null;
    target.mButtonOk = null;
  }
}
