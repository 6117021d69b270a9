/*
 * Looks up the feedback form's views inside a source view, stores them in the target's fields and
 * connects each one to a target handler: focus and text changes of the free-text field, and clicks
 * on submit and cancel. The constructor fills the target's fields and this object's private view
 * references together. unbind is then called once; it nulls the target's fields and detaches every
 * listener through the private references. A second unbind throws.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

/**
 * Binds the feedback form's fields, forwards text and focus changes of the free-text field, and
 * the submit and cancel clicks; every listener is kept so unbind can detach it.
 */
public class FeedbackContentView_ViewBinding implements Unbinder {
  private FeedbackContentView target;

  private View viewEtOther;
  private TextWatcher viewEtOtherTextWatcher;
  private View viewBtnSubmit;
  private View viewBtnCancel;

  @UiThread
  public FeedbackContentView_ViewBinding(FeedbackContentView target) {
    // The target is also the source, so the ids must lie inside the target's own view hierarchy.
    this(target, target);
  }

  @UiThread
  public FeedbackContentView_ViewBinding(final FeedbackContentView target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws; the description string names the field and
    // methods for that error message.
    target.mRgFeedbacks = Utils.findRequiredViewAsType(source, R.id.rg_feedbacks, "field 'mRgFeedbacks'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.et_other, "field 'mEtOther', method 'onFocusChangeOtherInput', and method 'onTextChangedOtherView'");
    target.mEtOther = Utils.castView(view, R.id.et_other, "field 'mEtOther'", EditText.class);
    // The raw view is kept apart from the target field so unbind can still reach it after the
    // field is nulled.
    viewEtOther = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // p1 is whether the field now has focus.
        target.onFocusChangeOtherInput(p1);
      }
    });
    // @OnTextChanged with the default callback forwards onTextChanged only.
    viewEtOtherTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // p0 is the field's whole current text, not only the changed part.
        target.onTextChangedOtherView(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtOtherTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClickSubmitButton'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    viewBtnSubmit = view;
    // A debouncing listener ignores a click that comes before the previous one has been released
    // on the main thread, so a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmitButton();
      }
    });
    // Cancel has no target field, only a click handler, so only the view reference is stored.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancelButton'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackContentView target = this.target;
    // Checking the target makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgFeedbacks = null;
    target.mEtOther = null;
    target.mBtnSubmit = null;

    // Listeners are detached through the stored views, because the target's fields were already
    // nulled above.
    viewEtOther.setOnFocusChangeListener(null);
    ((TextView) viewEtOther).removeTextChangedListener(viewEtOtherTextWatcher);
    viewEtOtherTextWatcher = null;
    viewEtOther = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
