/*
 * Connects SignUpFragment to its layout. The constructor looks up each bound view, assigns it to
 * the fragment's fields, and adds focus listeners on the three inputs and debounced click
 * listeners on the sign-up and cancel buttons. Each view that carries a listener is also kept here
 * so unbind can detach it. unbind clears the fragment's eight view fields and all five listeners,
 * and it throws if called a second time.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is rejected.
   */
  private SignUpFragment target;

  /**
   * This and the next four fields hold the views that carry listeners, kept only so unbind can
   * detach them.
   */
  private View nameFocusView;

  private View mobileFocusView;

  private View emailFocusView;

  private View signUpClickView;

  private View cancelClickView;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mLlInputContainer = Utils.findRequiredView(source, R.id.input_container, "field 'mLlInputContainer'");
    View view;
    // One lookup serves both the field and the listener; castView checks that the view is an
    // EditText and throws, naming the field, if it is not.
    view = Utils.findRequiredView(source, R.id.text_user_name, "field 'mTextName' and method 'onFocusOnInputFields'");
    target.mTextName = Utils.castView(view, R.id.text_user_name, "field 'mTextName'", EditText.class);
    nameFocusView = view;
    // Focus listeners are not debounced: every focus change passes its flag straight to
    // onFocusOnInputFields, which acts only on gained focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusOnInputFields(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_user_mobile_number, "field 'mTextMobileNumber' and method 'onFocusOnInputFields'");
    target.mTextMobileNumber = Utils.castView(view, R.id.text_user_mobile_number, "field 'mTextMobileNumber'", EditText.class);
    mobileFocusView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusOnInputFields(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_user_email, "field 'mTextEmail' and method 'onFocusOnInputFields'");
    target.mTextEmail = Utils.castView(view, R.id.text_user_email, "field 'mTextEmail'", EditText.class);
    emailFocusView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusOnInputFields(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign_up, "field 'mButtonSignUp' and method 'buttonSignUpClick'");
    target.mButtonSignUp = view;
    signUpClickView = view;
    // Debounced, so a quick double tap on sign up runs validation and registration only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSignUpClick();
      }
    });
    // The description and privacy views are bound without listeners here; the fragment sets the
    // privacy click listener itself in onCreateView.
    target.mTextDescription = Utils.findRequiredView(source, R.id.tv_signup_description, "field 'mTextDescription'");
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    // The cancel button is looked up only to attach its listener; the fragment keeps no field for
    // it.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'buttonCancelClick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mLlInputContainer = null;
    target.mTextName = null;
    target.mTextMobileNumber = null;
    target.mTextEmail = null;
    target.mButtonSignUp = null;
    target.mTextDescription = null;
    target.tvPrivacy = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the fragment.
    nameFocusView.setOnFocusChangeListener(null);
    nameFocusView = null;
    mobileFocusView.setOnFocusChangeListener(null);
    mobileFocusView = null;
    emailFocusView.setOnFocusChangeListener(null);
    emailFocusView = null;
    signUpClickView.setOnClickListener(null);
    signUpClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
