/*
 * Connects ActivationDialog's four @BindView fields to views found by id under a source view, and
 * clears them again in unbind. Views are looked up with ButterKnife's findRequiredViewAsType,
 * which throws if an id is missing or the view has an unexpected type.
 */
package io.fruitful.aussiecabs.passenger.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.view.FontEditText;
import io.fruitful.aussiecabs.view.FontTextView;
import io.fruitful.aussiecabs.view.TextDotView;

import net.jmango.geelongtaxi.R;

public class ActivationDialog_ViewBinding implements Unbinder {
  private ActivationDialog target;

  @UiThread
  public ActivationDialog_ViewBinding(ActivationDialog target) {
    // With no source given, the search starts at the dialog window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivationDialog_ViewBinding(ActivationDialog target, View source) {
    this.target = target;

    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_resend_message, "field 'mTvMessage'", TextView.class);
    target.mBtnVerify = Utils.findRequiredViewAsType(source, R.id.button_verify_account, "field 'mBtnVerify'", TextDotView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'mBtnCancel'", FontTextView.class);
    target.mTvActivationCode = Utils.findRequiredViewAsType(source, R.id.text_activation_code, "field 'mTvActivationCode'", FontEditText.class);
  }

  /**
   * Can run only once: a second call finds target null and throws IllegalStateException. The first
   * call nulls the dialog's view fields so it no longer holds those views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;
    target.mBtnVerify = null;
    target.mBtnCancel = null;
    target.mTvActivationCode = null;
  }
}
