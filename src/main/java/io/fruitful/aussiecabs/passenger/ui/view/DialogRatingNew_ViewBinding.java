/*
 * Binds the new rating dialog's views into DialogRatingNew fields and sends submit-button taps to
 * clickSubmit, then undoes both in unbind. The one-argument constructor searches the dialog
 * window's decor view. The two-argument constructor looks up each required view by id and throws
 * if one is missing or has the wrong type. The submit view is kept in a field so that unbind can
 * detach its listener; unbind works once and throws on any later call.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

public class DialogRatingNew_ViewBinding implements Unbinder {
  private DialogRatingNew target;

  /**
   * Holds the submit button only so that unbind can remove its click listener after the target's
   * fields are nulled.
   */
  private View view7f090087;

  @UiThread
  public DialogRatingNew_ViewBinding(DialogRatingNew target) {
    // All lookups search the whole dialog window, so the dialog's content view must be set before
    // this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogRatingNew_ViewBinding(final DialogRatingNew target, View source) {
    this.target = target;

    View view;
    target.mTextDriverName = Utils.findRequiredViewAsType(source, R.id.text_driver_name, "field 'mTextDriverName'", TextView.class);
    target.mRabRateDriver = Utils.findRequiredViewAsType(source, R.id.rabRateDriver, "field 'mRabRateDriver'", SimpleRatingBar.class);
    target.mLlCheckboxAddToMyPreferred = Utils.findRequiredView(source, R.id.ll_checkbox_add_to_my_preferred, "field 'mLlCheckboxAddToMyPreferred'");
    target.mCbAddDriver = Utils.findRequiredViewAsType(source, R.id.checkbox_add_to_my_preferred, "field 'mCbAddDriver'", CheckBox.class);
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.etFeedback, "field 'mEtFeedback'", EditText.class);
    // One lookup serves both the field and the click hook, and the description names both uses so
    // that a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'mButtonSubmit' and method 'clickSubmit'");
    target.mButtonSubmit = Utils.castView(view, R.id.button_submit, "field 'mButtonSubmit'", TextView.class);
    view7f090087 = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a fast double tap calls clickSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
    target.mTvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'mTvAlert'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRatingNew target = this.target;
    // The target reference is cleared first, so this binding no longer holds the dialog, and a
    // repeat unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDriverName = null;
    target.mRabRateDriver = null;
    target.mLlCheckboxAddToMyPreferred = null;
    target.mCbAddDriver = null;
    target.mEtFeedback = null;
    target.mButtonSubmit = null;
    target.mTvAlert = null;

    // Nulling the fields above does not detach the anonymous listener, which holds the dialog
    // through the button view, so it is removed here.
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
  }
}
