/*
 * Fills the taxi-type item's image field with a required lookup in the source view and clears it
 * in unbind. The one-argument constructor searches the item itself.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class SelectTaxiTypeItemView_ViewBinding implements Unbinder {
  private SelectTaxiTypeItemView target;

  @UiThread
  public SelectTaxiTypeItemView_ViewBinding(SelectTaxiTypeItemView target) {
    this(target, target);
  }

  @UiThread
  public SelectTaxiTypeItemView_ViewBinding(SelectTaxiTypeItemView target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_taxi_type, "field 'mImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTaxiTypeItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a second unbind call reaches the null check and throws.
    this.target = null;

    target.mImage = null;
  }
}
