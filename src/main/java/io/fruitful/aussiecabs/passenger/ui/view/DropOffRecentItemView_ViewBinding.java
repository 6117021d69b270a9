/*
 * Stores the row's five views, looked up by id, in the target's fields and clears them again in
 * unbind; there are no click hooks. The one-argument form searches the row's own children, so it
 * fits once the row has been inflated.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class DropOffRecentItemView_ViewBinding implements Unbinder {
  private DropOffRecentItemView target;

  @UiThread
  public DropOffRecentItemView_ViewBinding(DropOffRecentItemView target) {
    this(target, target);
  }

  @UiThread
  public DropOffRecentItemView_ViewBinding(DropOffRecentItemView target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type.
    target.mTextStreet = Utils.findRequiredViewAsType(source, R.id.text_item_address_street, "field 'mTextStreet'", TextView.class);
    target.mTextSuburb = Utils.findRequiredViewAsType(source, R.id.text_item_address_suburb, "field 'mTextSuburb'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_item_address, "field 'mImage'", ImageView.class);
    target.mLayoutWithStreet = Utils.findRequiredView(source, R.id.layout_with_street, "field 'mLayoutWithStreet'");
    target.mTextAddressName = Utils.findRequiredViewAsType(source, R.id.text_address_name, "field 'mTextAddressName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DropOffRecentItemView target = this.target;
    // A second unbind throws; the target is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextStreet = null;
    target.mTextSuburb = null;
    target.mImage = null;
    target.mLayoutWithStreet = null;
    target.mTextAddressName = null;
  }
}
