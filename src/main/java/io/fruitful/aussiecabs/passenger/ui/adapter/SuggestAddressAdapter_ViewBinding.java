/*
 * Fills SuggestAddressAdapter's three view fields from a row view by id, which is the work
 * ButterKnife.bind(adapter, view) performs for that adapter. Each lookup fails if the id is absent
 * or the view has the wrong type, and unbind nulls the fields again.
 */
package io.fruitful.aussiecabs.passenger.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

public class SuggestAddressAdapter_ViewBinding implements Unbinder {
  private SuggestAddressAdapter target;

  @UiThread
  public SuggestAddressAdapter_ViewBinding(SuggestAddressAdapter target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message raised when the view is missing or
    // has the wrong type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", FontTextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mDes'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestAddressAdapter target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mDes = null;
  }
}
