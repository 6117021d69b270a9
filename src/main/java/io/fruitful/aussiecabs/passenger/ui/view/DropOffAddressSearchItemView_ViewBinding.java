/*
 * Binds the row's street and suburb text views into the target. When the layout includes the
 * second action button, it sends that button's debounced taps to onButtonClick along with the
 * tapped view. The one-argument form searches the row's own children.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class DropOffAddressSearchItemView_ViewBinding implements Unbinder {
  private DropOffAddressSearchItemView target;

  private View view7f090177;

  @UiThread
  public DropOffAddressSearchItemView_ViewBinding(DropOffAddressSearchItemView target) {
    this(target, target);
  }

  @UiThread
  public DropOffAddressSearchItemView_ViewBinding(final DropOffAddressSearchItemView target,
      View source) {
    this.target = target;

    View view;
    target.mTextStreet = Utils.findRequiredViewAsType(source, R.id.text_item_address_street, "field 'mTextStreet'", TextView.class);
    target.mTextSuburb = Utils.findRequiredViewAsType(source, R.id.text_item_address_suburb, "field 'mTextSuburb'", TextView.class);
    // A plain lookup instead of a required one, so a layout without the button leaves no listener
    // and does not throw, which matches the @Optional handler.
    view = source.findViewById(R.id.image_button_2_item_address);
    if (view != null) {
      view7f090177 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onButtonClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    DropOffAddressSearchItemView target = this.target;
    // A second unbind throws; the target is detached before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextStreet = null;
    target.mTextSuburb = null;

    // The button may never have been found, so its listener is only cleared when it exists.
    if (view7f090177 != null) {
      view7f090177.setOnClickListener(null);
      view7f090177 = null;
    }
  }
}
