/*
 * Connects ActivationCodeFragment to its layout. It assigns the four view fields and routes the
 * code field's focus and text-change events and both buttons' clicks to the fragment's handler
 * methods. It keeps the views it attached listeners to, so unbind can detach those listeners and
 * null the fragment's fields. The constructor runs from ButterKnife.bind in onCreateView, before
 * any of those fields are used.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.view.FontEditText;
import io.fruitful.aussiecabs.view.FontTextView;
import io.fruitful.aussiecabs.view.TextDotView;

import net.jmango.geelongtaxi.R;

public class ActivationCodeFragment_ViewBinding implements Unbinder {
  private ActivationCodeFragment target;

  /**
   * These references exist only so unbind can remove the same listeners that the constructor
   * added.
   */
  private View viewActivationCode;
  private TextWatcher viewActivationCodeTextWatcher;
  private View viewVerifyAccount;
  private View viewResendCode;

  @UiThread
  public ActivationCodeFragment_ViewBinding(final ActivationCodeFragment target, View source) {
    this.target = target;

    View view;
    target.mResendMessageText = Utils.findRequiredViewAsType(source, R.id.label_resend_message, "field 'mResendMessageText'", FontTextView.class);
    // findRequiredView throws if the id is missing. The text lists the field and both handlers
    // that depend on this view, for the error message.
    view = Utils.findRequiredView(source, R.id.text_activation_code, "field 'mActivationCodeText', method 'onFocusChange', and method 'onTextChanged'");
    target.mActivationCodeText = Utils.castView(view, R.id.text_activation_code, "field 'mActivationCodeText'", FontEditText.class);
    viewActivationCode = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFocusChange(hasFocus);
      }
    });
    // Only onTextChanged forwards to the fragment, because the fragment asks for the TEXT_CHANGED
    // callback alone; the other two methods stay empty.
    viewActivationCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewActivationCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.button_verify_account, "field 'mVerifyAccountButton' and method 'verifyAccount'");
    target.mVerifyAccountButton = Utils.castView(view, R.id.button_verify_account, "field 'mVerifyAccountButton'", TextDotView.class);
    viewVerifyAccount = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one's reset
    // has been posted on the main thread, so a quick double tap calls verifyAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.verifyAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_resend_code, "field 'mResendCodeButton' and method 'resendCode'");
    target.mResendCodeButton = Utils.castView(view, R.id.button_resend_code, "field 'mResendCodeButton'", TextDotView.class);
    viewResendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resendCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivationCodeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResendMessageText = null;
    target.mActivationCodeText = null;
    target.mVerifyAccountButton = null;
    target.mResendCodeButton = null;

    // The listeners are detached so these views stop calling into the fragment once its fields are
    // null.
    viewActivationCode.setOnFocusChangeListener(null);
    ((TextView) viewActivationCode).removeTextChangedListener(viewActivationCodeTextWatcher);
    viewActivationCodeTextWatcher = null;
    viewActivationCode = null;
    viewVerifyAccount.setOnClickListener(null);
    viewVerifyAccount = null;
    viewResendCode.setOnClickListener(null);
    viewResendCode = null;
  }
}
