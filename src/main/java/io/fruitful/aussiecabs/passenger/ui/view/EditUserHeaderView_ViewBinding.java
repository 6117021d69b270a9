/*
 * Wires an EditUserHeaderView to its layout through ButterKnife. The constructor finds each child
 * view by resource id under source, stores it in the matching target field, and attaches listeners
 * that send events back to target. The five EditTexts get TextWatchers that call the matching
 * enableButtonSaveWith method after each edit. The address TextViews and SwipeLayouts are only
 * assigned, and the home and work remove buttons get debounced click handlers. unbind may run
 * once; it clears the target fields and detaches every listener through the view references kept
 * here.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;

import net.jmango.geelongtaxi.R;

public class EditUserHeaderView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private EditUserHeaderView target;

  /**
   * Each edit view is paired with its watcher so unbind can remove exactly the watcher it added,
   * even after the target's own field has been nulled.
   */
  private View editNameView;
  private TextWatcher editNameTextWatcher;
  private View editMobileView;
  private TextWatcher editMobileTextWatcher;
  private View editEmergencyNumberView;
  private TextWatcher editEmergencyNumberTextWatcher;
  private View editEmailView;
  private TextWatcher editEmailTextWatcher;
  private View editReferenceView;
  private TextWatcher editReferenceTextWatcher;
  /**
   * The remove buttons have no target field, so these references are the only way unbind can reach
   * them to clear their click listeners.
   */
  private View btnHomeRemoveView;
  private View btnWorkRemoveView;

  @UiThread
  public EditUserHeaderView_ViewBinding(EditUserHeaderView target) {
    this(target, target);
  }

  @UiThread
  public EditUserHeaderView_ViewBinding(final EditUserHeaderView target, View source) {
    this.target = target;

    View view;
    // The description string goes into ButterKnife's error if the id is absent under source, so a
    // missing view fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'mEditTextName' and method 'enableButtonSaveWithName'");
    // castView checks that the found view is an EditText before assigning it; the plain View is
    // kept in editNameView for the cast and for removing the listener later.
    target.mEditTextName = Utils.castView(view, R.id.edit_name, "field 'mEditTextName'", EditText.class);
    editNameView = view;
    // Only afterTextChanged does work: it passes the final Editable to the target, so the save
    // check sees the text after every edit, including one that empties the field.
    editNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.enableButtonSaveWithName(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_mobile, "field 'mEditTextMobile' and method 'enableButtonSaveWithMobile'");
    target.mEditTextMobile = Utils.castView(view, R.id.edit_mobile, "field 'mEditTextMobile'", EditText.class);
    editMobileView = view;
    editMobileTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.enableButtonSaveWithMobile(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editMobileTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_emergency_number, "field 'mEditTextEmergencyNumber' and method 'enableButtonSaveWithEmergencyNumber'");
    target.mEditTextEmergencyNumber = Utils.castView(view, R.id.edit_emergency_number, "field 'mEditTextEmergencyNumber'", EditText.class);
    editEmergencyNumberView = view;
    editEmergencyNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.enableButtonSaveWithEmergencyNumber(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editEmergencyNumberTextWatcher);
    view = Utils.findRequiredView(source, R.id.edit_email, "field 'mEditTextEmail' and method 'enableButtonSaveWithEmail'");
    target.mEditTextEmail = Utils.castView(view, R.id.edit_email, "field 'mEditTextEmail'", EditText.class);
    editEmailView = view;
    editEmailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.enableButtonSaveWithEmail(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editEmailTextWatcher);
    target.mTvHomeAddress = Utils.findRequiredViewAsType(source, R.id.tv_home_address, "field 'mTvHomeAddress'", TextView.class);
    target.mTvWorkAddress = Utils.findRequiredViewAsType(source, R.id.tv_work_address, "field 'mTvWorkAddress'", TextView.class);
    target.mSlHome = Utils.findRequiredViewAsType(source, R.id.home_swipe_layout, "field 'mSlHome'", SwipeLayout.class);
    target.mSlWork = Utils.findRequiredViewAsType(source, R.id.work_swipe_layout, "field 'mSlWork'", SwipeLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_reference, "field 'mEdtReference' and method 'enableButtonSaveWithReference'");
    target.mEdtReference = Utils.castView(view, R.id.edit_reference, "field 'mEdtReference'", EditText.class);
    editReferenceView = view;
    editReferenceTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.enableButtonSaveWithReference(p0);
      }
    };
    ((TextView) view).addTextChangedListener(editReferenceTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_home_remove, "method 'OnClickHomeRemoveButton'");
    btnHomeRemoveView = view;
    // The debounced listener ignores further taps until the main thread has handled the current
    // one, so a fast double tap runs the remove only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickHomeRemoveButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_work_remove, "method 'OnClickWorkRemoveButton'");
    btnWorkRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickWorkRemoveButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target into a local and nulling the field first makes unbind one-shot: a later call
    // finds null and throws.
    EditUserHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access in the target to these fields sees null rather than the old child
    // views.
    target.mEditTextName = null;
    target.mEditTextMobile = null;
    target.mEditTextEmergencyNumber = null;
    target.mEditTextEmail = null;
    target.mTvHomeAddress = null;
    target.mTvWorkAddress = null;
    target.mSlHome = null;
    target.mSlWork = null;
    target.mEdtReference = null;

    ((TextView) editNameView).removeTextChangedListener(editNameTextWatcher);
    // Dropping the watcher and its view releases the anonymous class, which holds a reference to
    // target.
    editNameTextWatcher = null;
    editNameView = null;
    ((TextView) editMobileView).removeTextChangedListener(editMobileTextWatcher);
    editMobileTextWatcher = null;
    editMobileView = null;
    ((TextView) editEmergencyNumberView).removeTextChangedListener(editEmergencyNumberTextWatcher);
    editEmergencyNumberTextWatcher = null;
    editEmergencyNumberView = null;
    ((TextView) editEmailView).removeTextChangedListener(editEmailTextWatcher);
    editEmailTextWatcher = null;
    editEmailView = null;
    ((TextView) editReferenceView).removeTextChangedListener(editReferenceTextWatcher);
    editReferenceTextWatcher = null;
    editReferenceView = null;
    // Clearing the listeners keeps a late tap from reaching OnClickHomeRemoveButton or
    // OnClickWorkRemoveButton on an unbound target.
    btnHomeRemoveView.setOnClickListener(null);
    btnHomeRemoveView = null;
    btnWorkRemoveView.setOnClickListener(null);
    btnWorkRemoveView = null;
  }
}
