/*
 * Binds an IncreaseTipView's text view and two image buttons by resource id and routes their
 * clicks to clickMinus and clickPlus. The constructor needs all three ids under source and fails
 * otherwise. unbind may run only once; it detaches the click listeners through the views kept
 * here, because the target's fields are nulled first.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class IncreaseTipView_ViewBinding implements Unbinder {
  private IncreaseTipView target;

  /**
   * Kept so unbind can still clear the click listeners after target.mButtonMinus and mButtonPlus
   * are set to null.
   */
  private View buttonMinusView;
  private View buttonPlusView;

  @UiThread
  public IncreaseTipView_ViewBinding(IncreaseTipView target) {
    this(target, target);
  }

  @UiThread
  public IncreaseTipView_ViewBinding(final IncreaseTipView target, View source) {
    this.target = target;

    View view;
    target.mTextIncrease = Utils.findRequiredViewAsType(source, R.id.text_increase, "field 'mTextIncrease'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_minus, "field 'mButtonMinus' and method 'clickMinus'");
    target.mButtonMinus = Utils.castView(view, R.id.button_minus, "field 'mButtonMinus'", ImageButton.class);
    buttonMinusView = view;
    // The debounced listener ignores extra taps until the current one is handled, so a fast double
    // tap moves the tip only one step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_plus, "field 'mButtonPlus' and method 'clickPlus'");
    target.mButtonPlus = Utils.castView(view, R.id.button_plus, "field 'mButtonPlus'", ImageButton.class);
    buttonPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncreaseTipView target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextIncrease = null;
    target.mButtonMinus = null;
    target.mButtonPlus = null;

    buttonMinusView.setOnClickListener(null);
    buttonMinusView = null;
    buttonPlusView.setOnClickListener(null);
    buttonPlusView = null;
  }
}
