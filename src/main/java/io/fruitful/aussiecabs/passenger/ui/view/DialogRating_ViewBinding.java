/*
 * Wires a rating dialog into DialogRating's fields: three like/dislike radio groups with their six
 * buttons, a checkbox row, the driver's image and name, and skip and submit buttons. Construction
 * finds every view from the source root, which defaults to the window's decor view. It also
 * attaches debounced listeners that call clickSkip and clickSubmit on the target. Both button
 * views are kept so that unbind can detach their listeners after it nulls the target's fields; a
 * second unbind throws.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class DialogRating_ViewBinding implements Unbinder {
  private DialogRating target;

  /**
   * The skip button, retained only so that its listener can be cleared in unbind.
   */
  private View view7f090086;

  /**
   * The submit button, retained for the same reason as the skip button.
   */
  private View view7f090087;

  @UiThread
  public DialogRating_ViewBinding(DialogRating target) {
    // Using the decor view as the root means the dialog's content must be in place before binding,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogRating_ViewBinding(final DialogRating target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is absent or the view has another
    // type, so the layout must contain every view listed here.
    target.mRadioGroupDriver = Utils.findRequiredViewAsType(source, R.id.radio_group_driver, "field 'mRadioGroupDriver'", RadioGroup.class);
    target.mRadioGroupCondition = Utils.findRequiredViewAsType(source, R.id.radio_group_condition, "field 'mRadioGroupCondition'", RadioGroup.class);
    target.mRadioGroupService = Utils.findRequiredViewAsType(source, R.id.radio_group_service, "field 'mRadioGroupService'", RadioGroup.class);
    target.mRadioButtonLikeDriver = Utils.findRequiredViewAsType(source, R.id.radio_like_driver, "field 'mRadioButtonLikeDriver'", RadioButton.class);
    target.mRadioButtonDisLikeDriver = Utils.findRequiredViewAsType(source, R.id.radio_dislike_driver, "field 'mRadioButtonDisLikeDriver'", RadioButton.class);
    target.mRadioButtonLikeCondition = Utils.findRequiredViewAsType(source, R.id.radio_like_condition, "field 'mRadioButtonLikeCondition'", RadioButton.class);
    target.mRadioButtonDisLikeCondition = Utils.findRequiredViewAsType(source, R.id.radio_dislike_condition, "field 'mRadioButtonDisLikeCondition'", RadioButton.class);
    target.mRadioButtonLikeService = Utils.findRequiredViewAsType(source, R.id.radio_like_service, "field 'mRadioButtonLikeService'", RadioButton.class);
    target.mRadioButtonDisLikeService = Utils.findRequiredViewAsType(source, R.id.radio_dislike_service, "field 'mRadioButtonDisLikeService'", RadioButton.class);
    target.mLayoutCheckBox = Utils.findRequiredViewAsType(source, R.id.layout_checkbox, "field 'mLayoutCheckBox'", LinearLayout.class);
    target.mCheckBoxNeverGetDriver = Utils.findRequiredViewAsType(source, R.id.checkbox_never_get_driver, "field 'mCheckBoxNeverGetDriver'", CheckBox.class);
    target.mImageDriver = Utils.findRequiredViewAsType(source, R.id.image_driver, "field 'mImageDriver'", ImageView.class);
    target.mTextDriverName = Utils.findRequiredViewAsType(source, R.id.text_driver_name, "field 'mTextDriverName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_skip, "field 'mButtonSkip' and method 'clickSkip'");
    target.mButtonSkip = Utils.castView(view, R.id.button_skip, "field 'mButtonSkip'", TextView.class);
    view7f090086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSkip();
      }
    });
    // The local variable is reused for the submit button; the skip button is already saved in
    // view7f090086, so overwriting the local loses nothing.
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'mButtonSubmit' and method 'clickSubmit'");
    target.mButtonSubmit = Utils.castView(view, R.id.button_submit, "field 'mButtonSubmit'", TextView.class);
    view7f090087 = view;
    // Debounced like the skip listener, so a quick tap on skip followed by a tap on submit does
    // not run both handlers back to back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRating target = this.target;
    // Guards against a second unbind; after this the binding no longer refers to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroupDriver = null;
    target.mRadioGroupCondition = null;
    target.mRadioGroupService = null;
    target.mRadioButtonLikeDriver = null;
    target.mRadioButtonDisLikeDriver = null;
    target.mRadioButtonLikeCondition = null;
    target.mRadioButtonDisLikeCondition = null;
    target.mRadioButtonLikeService = null;
    target.mRadioButtonDisLikeService = null;
    target.mLayoutCheckBox = null;
    target.mCheckBoxNeverGetDriver = null;
    target.mImageDriver = null;
    target.mTextDriverName = null;
    target.mButtonSkip = null;
    target.mButtonSubmit = null;

    // Listeners are removed because they capture the dialog; leaving them set would keep it
    // reachable from the button views.
    view7f090086.setOnClickListener(null);
    view7f090086 = null;
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
  }
}
