/*
 * Finds the OK button and the amount field by id in a view tree and stores them into the dialog's
 * fields, then clears them again on unbind. ButterKnife.bind(target, view) locates this class by
 * the target's name and calls the two-argument constructor with the inflated content view.
 */
package io.fruitful.aussiecabs.passenger.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.view.FontEditText;
import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

public class SetUpFareDialog_ViewBinding implements Unbinder {
  private SetUpFareDialog target;

  @UiThread
  public SetUpFareDialog_ViewBinding(SetUpFareDialog target) {
    // Uses the window's decor view, so the dialog's content must already be set or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUpFareDialog_ViewBinding(SetUpFareDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mButtonOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mButtonOk'", FontTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'mContent'", FontEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUpFareDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonOk = null;
    target.mContent = null;
  }
}
