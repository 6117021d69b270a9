/*
 * Connects the fragment's annotated view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Every lookup is required, so a missing id or a view of the wrong
 * type fails at bind time with a message naming the field. The toolbar id comes from
 * io.fruitful.aussiecabs.R and all other ids from net.jmango.geelongtaxi.R, matching the
 * fragment's own annotations.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.passenger.ui.view.DialogButtonView;

public class AddBookingInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value marks the bindings as cleared.
   */
  private AddBookingInfoFragment target;

  /**
   * Must run on the UI thread after the layout is inflated, because source has to contain every
   * bound id.
   */
  @UiThread
  public AddBookingInfoFragment_ViewBinding(AddBookingInfoFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtUnitNumber = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.et_unit_number, "field 'mEtUnitNumber'", EditText.class);
    target.mEtBusinessName = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.et_business_name, "field 'mEtBusinessName'", EditText.class);
    target.mButtonDriverNote = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.button_driver_note, "field 'mButtonDriverNote'", DialogButtonView.class);
    target.mCloneButtonDriverNote = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.clone_button_driver_note, "field 'mCloneButtonDriverNote'", DialogButtonView.class);
    target.mAddDriverNoteView = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.add_driver_note_view, "field 'mAddDriverNoteView'", RelativeLayout.class);
    target.mNoteBackDrop = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.note_backdrop, "field 'mNoteBackDrop'");
    target.mButtonDone = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_done, "field 'mButtonDone'");
    target.mButtonCustomNote = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_custom_note, "field 'mButtonCustomNote'");
    target.mWheelViewNotes = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.wheel_view_note, "field 'mWheelViewNotes'", AbstractWheel.class);
    target.mButtonOk = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_ok, "field 'mButtonOk'");
    target.mDialogSelectNoteForDriver = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.dialog_select_note_for_driver, "field 'mDialogSelectNoteForDriver'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBookingInfoFragment target = this.target;
    // A second unbind is a usage error and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Both the binder's reference and every view field are dropped, so the fragment keeps no views
    // from a destroyed layout.
    this.target = null;

    target.mToolbar = null;
    target.mEtUnitNumber = null;
    target.mEtBusinessName = null;
    target.mButtonDriverNote = null;
    target.mCloneButtonDriverNote = null;
    target.mAddDriverNoteView = null;
    target.mNoteBackDrop = null;
    target.mButtonDone = null;
    target.mButtonCustomNote = null;
    target.mWheelViewNotes = null;
    target.mButtonOk = null;
    target.mDialogSelectNoteForDriver = null;
  }
}
