/*
 * Connects a ConfirmView to the views of its layout. The constructor looks up each child by
 * resource id in a source view and stores it in a field of the target. For clickable children it
 * installs listeners that call the target's handler methods. Every view that gets a listener is
 * also kept in a private field here, so unbind can later remove those listeners and drop the
 * target's view references. Construct once after the layout exists, and call unbind at most once.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.passenger.ui.view.DialogButtonView;
import io.fruitful.aussiecabs.view.TextDotView;

import net.jmango.geelongtaxi.R;

public class ConfirmView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private ConfirmView target;

  /**
   * The View fields below are held so unbind can detach their click listeners; several of these
   * views are not stored on the target at all.
   */
  private View clearNoteButtonView;

  private View buttonCustomNotesView;

  private View buttonAddInfoView;

  private View layoutNoteForDriverView;

  private View iconNoteForDriverView;

  private View layoutPaymentInfoView;

  private View confirmButtonPickupTimeView;

  private View confirmButtonSelectTaxiTypeView;

  private View buttonConfirmView;

  @UiThread
  public ConfirmView_ViewBinding(ConfirmView target) {
    // Using the target as its own source means every id is searched inside the ConfirmView's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public ConfirmView_ViewBinding(final ConfirmView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception whose message includes the given description if the
    // id is absent or the view has another type, so a layout lacking any of these ids cannot be
    // bound.
    target.mTvFare = Utils.findRequiredViewAsType(source, R.id.tv_fare, "field 'mTvFare'", TextDotView.class);
    target.mTextNoteForDriver = Utils.findRequiredViewAsType(source, R.id.text_note_for_driver, "field 'mTextNoteForDriver'", TextView.class);
    // This id feeds both a field and a click method, so the view is fetched untyped once, cast for
    // the field, and kept below for listener removal.
    view = Utils.findRequiredView(source, R.id.clear_note_button, "field 'mClearNoteButton' and method 'onClearNoteButtonClick'");
    target.mClearNoteButton = Utils.castView(view, R.id.clear_note_button, "field 'mClearNoteButton'", ImageButton.class);
    clearNoteButtonView = view;
    // The debouncing listener drops a click that arrives before it is re-enabled after an earlier
    // debounced click, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearNoteButtonClick();
      }
    });
    target.mIVArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow_right, "field 'mIVArrow'", ImageView.class);
    target.mWheelViewNotes = Utils.findRequiredViewAsType(source, R.id.wheel_view_note, "field 'mWheelViewNotes'", AbstractWheel.class);
    // Looked up without a type check, so any view class at this id is accepted.
    target.mRlActionConfirm = Utils.findRequiredView(source, R.id.rl_action_confirm, "field 'mRlActionConfirm'");
    target.mRlActionDone = Utils.findRequiredView(source, R.id.rl_action_done, "field 'mRlActionDone'");
    target.mButtonSelectTaxiType = Utils.findRequiredViewAsType(source, R.id.button_select_taxi_type, "field 'mButtonSelectTaxiType'", DialogButtonView.class);
    view = Utils.findRequiredView(source, R.id.button_custom_notes, "field 'mButtonCustomNotes' and method 'onClickButtonCustomNotes'");
    target.mButtonCustomNotes = view;
    buttonCustomNotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonCustomNotes();
      }
    });
    target.mImvCardType = Utils.findRequiredViewAsType(source, R.id.ic_card_type, "field 'mImvCardType'", ImageView.class);
    target.mTvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'mTvCardNumber'", TextView.class);
    target.mTextPickupLocation = Utils.findRequiredViewAsType(source, R.id.txt_pickup, "field 'mTextPickupLocation'", TextView.class);
    target.mTextDropOffLocation = Utils.findRequiredViewAsType(source, R.id.txt_dropoff, "field 'mTextDropOffLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_add_info, "field 'mButtonAddInfo' and method 'goToAddBookingInfo'");
    target.mButtonAddInfo = view;
    buttonAddInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAddBookingInfo();
      }
    });
    target.mInfoHint = Utils.findRequiredViewAsType(source, R.id.info_hint, "field 'mInfoHint'", TextView.class);
    target.mBizExisted = Utils.findRequiredViewAsType(source, R.id.bizExisted, "field 'mBizExisted'", TextView.class);
    target.mNoteExisted = Utils.findRequiredViewAsType(source, R.id.noteExisted, "field 'mNoteExisted'", TextView.class);
    target.mUnitExisted = Utils.findRequiredViewAsType(source, R.id.unitExisted, "field 'mUnitExisted'", TextView.class);
    target.mButtonConfirmPickupTime = Utils.findRequiredViewAsType(source, R.id.button_confirm_pickup_time, "field 'mButtonConfirmPickupTime'", DialogButtonView.class);
    target.mButtonPickUp = Utils.findRequiredView(source, R.id.button_pickup, "field 'mButtonPickUp'");
    target.mButtonDropoff = Utils.findRequiredView(source, R.id.button_dropoff, "field 'mButtonDropoff'");
    // This layout and the note icon below both route to onClickNote; neither is stored on the
    // target, only here so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.layoutNoteForDriver, "method 'onClickNote'");
    layoutNoteForDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_note_for_driver, "method 'onClickNote'");
    iconNoteForDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPaymentInfo, "method 'onClickPaymentMethod'");
    layoutPaymentInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPaymentMethod();
      }
    });
    // confirm_button_pickup_time is a different id from button_confirm_pickup_time bound above as
    // a field; only this one receives the pickup-time click handler.
    view = Utils.findRequiredView(source, R.id.confirm_button_pickup_time, "method 'onClickButtonPickUpTime'");
    confirmButtonPickupTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonPickUpTime();
      }
    });
    // Likewise the taxi-type click handler sits on confirm_button_select_taxi_type, not on the
    // mButtonSelectTaxiType view bound above.
    view = Utils.findRequiredView(source, R.id.confirm_button_select_taxi_type, "method 'onClickButtonSelectTaxiType'");
    confirmButtonSelectTaxiTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonSelectTaxiType();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_confirm, "method 'onClickButtonConfirm'");
    buttonConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmView target = this.target;
    // Clearing target before the rest makes a second call fail here instead of dereferencing the
    // listener holders that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the views.
    target.mTvFare = null;
    target.mTextNoteForDriver = null;
    target.mClearNoteButton = null;
    target.mIVArrow = null;
    target.mWheelViewNotes = null;
    target.mRlActionConfirm = null;
    target.mRlActionDone = null;
    target.mButtonSelectTaxiType = null;
    target.mButtonCustomNotes = null;
    target.mImvCardType = null;
    target.mTvCardNumber = null;
    target.mTextPickupLocation = null;
    target.mTextDropOffLocation = null;
    target.mButtonAddInfo = null;
    target.mInfoHint = null;
    target.mBizExisted = null;
    target.mNoteExisted = null;
    target.mUnitExisted = null;
    target.mButtonConfirmPickupTime = null;
    target.mButtonPickUp = null;
    target.mButtonDropoff = null;

    // Each listener is an anonymous class holding the target, so it is removed before the
    // reference here is dropped; otherwise a surviving view would keep the ConfirmView reachable
    // and still forward clicks to it.
    clearNoteButtonView.setOnClickListener(null);
    clearNoteButtonView = null;
    buttonCustomNotesView.setOnClickListener(null);
    buttonCustomNotesView = null;
    buttonAddInfoView.setOnClickListener(null);
    buttonAddInfoView = null;
    layoutNoteForDriverView.setOnClickListener(null);
    layoutNoteForDriverView = null;
    iconNoteForDriverView.setOnClickListener(null);
    iconNoteForDriverView = null;
    layoutPaymentInfoView.setOnClickListener(null);
    layoutPaymentInfoView = null;
    confirmButtonPickupTimeView.setOnClickListener(null);
    confirmButtonPickupTimeView = null;
    confirmButtonSelectTaxiTypeView.setOnClickListener(null);
    confirmButtonSelectTaxiTypeView = null;
    buttonConfirmView.setOnClickListener(null);
    buttonConfirmView = null;
  }
}
