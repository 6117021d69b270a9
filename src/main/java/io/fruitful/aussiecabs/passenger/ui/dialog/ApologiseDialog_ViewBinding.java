/*
 * Connects ApologiseDialog's label field and its OK button to views found by id, and undoes both
 * in unbind. A click on the bt_auto_dismiss view calls the dialog's onClickOk through
 * ButterKnife's DebouncingOnClickListener, which ignores clicks that come too close together.
 */
package io.fruitful.aussiecabs.passenger.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class ApologiseDialog_ViewBinding implements Unbinder {
  private ApologiseDialog target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View btAutoDismissView;

  @UiThread
  public ApologiseDialog_ViewBinding(ApologiseDialog target) {
    // With no source given, the search starts at the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApologiseDialog_ViewBinding(final ApologiseDialog target, View source) {
    this.target = target;

    target.mTextAutoDismiss = Utils.findRequiredViewAsType(source, R.id.text_auto_dismiss, "field 'mTextAutoDismiss'", TextView.class);
    btAutoDismissView = Utils.findRequiredView(source, R.id.bt_auto_dismiss, "method 'onClickOk'");
    btAutoDismissView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. The first call clears the label field and detaches
   * the button listener, so the button no longer calls into the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    ApologiseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextAutoDismiss = null;

    btAutoDismissView.setOnClickListener(null);
    btAutoDismissView = null;
  }
}
