/*
 * Binds the two taxi-type TextViews and the taxi-type ImageView of a ButtonSelectTaxiTypeView by
 * id, and nulls them on unbind. Each binding can be unbound only once: the target is cleared
 * first, so a repeat call throws IllegalStateException.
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

public class ButtonSelectTaxiTypeView_ViewBinding implements Unbinder {
  private ButtonSelectTaxiTypeView target;

  @UiThread
  public ButtonSelectTaxiTypeView_ViewBinding(ButtonSelectTaxiTypeView target) {
    // With one argument the button is both the target and the search root.
    this(target, target);
  }

  @UiThread
  public ButtonSelectTaxiTypeView_ViewBinding(ButtonSelectTaxiTypeView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here with the quoted field name in the
    // message.
    target.mTextTaxiType = Utils.findRequiredViewAsType(source, R.id.text_taxi_type, "field 'mTextTaxiType'", TextView.class);
    target.mTextTaxiTypeBottom = Utils.findRequiredViewAsType(source, R.id.text_taxi_type_bottom, "field 'mTextTaxiTypeBottom'", TextView.class);
    target.mImageViewTaxiType = Utils.findRequiredViewAsType(source, R.id.image_taxi_type, "field 'mImageViewTaxiType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonSelectTaxiTypeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTaxiType = null;
    target.mTextTaxiTypeBottom = null;
    target.mImageViewTaxiType = null;
  }
}
