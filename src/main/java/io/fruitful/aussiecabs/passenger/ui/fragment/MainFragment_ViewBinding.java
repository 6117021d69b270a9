/*
 * Binds MainFragment's many view fields from the inflated layout and wires six debounced click
 * handlers. It also puts a focus listener and a text watcher on the activation-code field, and
 * each one forwards to a method on the fragment. The parent binding runs first, so its fields are
 * bound before these. unbind undoes the work: it nulls every field set here, detaches each
 * listener through the view fields kept for that purpose, then calls the parent's unbind. A second
 * unbind throws, since the first clears target.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.passenger.ui.view.DialogButtonView;
import io.fruitful.aussiecabs.passenger.ui.view.SelectTaxiView;
import io.fruitful.aussiecabs.passenger.ui.view.TabbarItemView;
import io.fruitful.aussiecabs.passenger.view.ConfirmView;
import io.fruitful.aussiecabs.passenger.view.FeedbackContentView;
import io.fruitful.aussiecabs.passenger.view.TaxiDemandView;
import io.fruitful.aussiecabs.view.TextDotView;

import net.jmango.geelongtaxi.R;

/**
 * Extending the parent binding means one constructor call binds both the parent's fields and
 * these; unbind hands off to the parent at its end.
 */
public class MainFragment_ViewBinding extends SelectLocationFragment_ViewBinding {
  /**
   * A typed reference for clearing this class's fields; setting it to null is how a repeat unbind
   * is caught.
   */
  private MainFragment target;

  /**
   * Holds the pickup-time button only so unbind can remove its click listener.
   */
  private View view7f0801de;

  /**
   * Each of these view fields holds one view that got a listener, so unbind can detach the exact
   * same view.
   */
  private View view7f080212;

  private View view7f080306;

  private View view7f08030a;

  private View view7f080127;

  /**
   * The watcher instance is kept because removeTextChangedListener only removes the object that
   * was added; a new watcher would not match, and the old one would stay attached.
   */
  private TextWatcher view7f080127TextWatcher;

  private View view7f080131;

  private View view7f080130;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    // super runs first, so the parent binds its own fields from the same source view before this
    // class sets its own.
    super(target, source);

    this.target = target;

    View view;
    // The toolbar id comes from io.fruitful.aussiecabs.R, not the app's R used elsewhere; the
    // inflated layout must still contain it, or the lookup fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, io.fruitful.aussiecabs.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Plain findRequiredView yields a View with no type check, so fields bound this way are
    // assigned as View.
    target.mToolbarLogo = Utils.findRequiredView(source, R.id.toolbar_logo, "field 'mToolbarLogo'");
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mTaxiDemandView = Utils.findRequiredViewAsType(source, R.id.btn_taxi_demand, "field 'mTaxiDemandView'", TaxiDemandView.class);
    // One lookup feeds both the field, cast and checked as DialogButtonView, and the click method;
    // the description string names both in the failure message.
    view = Utils.findRequiredView(source, R.id.button_pickup_time, "field 'mButtonPickupTime' and method 'onClickButtonPickupTime'");
    target.mButtonPickupTime = Utils.castView(view, R.id.button_pickup_time, "field 'mButtonPickupTime'", DialogButtonView.class);
    view7f0801de = view;
    // The debounced listener drops a repeat tap that comes in quick succession, so a double tap
    // runs onClickButtonPickupTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonPickupTime();
      }
    });
    // The clone and confirm buttons are bound as fields only and get no listener here.
    target.mCloneButtonPickupTime = Utils.findRequiredViewAsType(source, R.id.clone_button_pickup_time, "field 'mCloneButtonPickupTime'", DialogButtonView.class);
    target.mCloneButtonSelectTaxiType = Utils.findRequiredViewAsType(source, R.id.clone_button_select_taxi_type, "field 'mCloneButtonSelectTaxiType'", DialogButtonView.class);
    target.mButtonConfirmPickupTime = Utils.findRequiredView(source, R.id.confirm_button_pickup_time, "field 'mButtonConfirmPickupTime'");
    target.mButtonConfirmSelectTaxiType = Utils.findRequiredViewAsType(source, R.id.confirm_button_select_taxi_type, "field 'mButtonConfirmSelectTaxiType'", TabbarItemView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mBg = Utils.findRequiredViewAsType(source, R.id.img_splash, "field 'mBg'", ImageView.class);
    target.mGeelongSplash = Utils.findRequiredViewAsType(source, R.id.img_splash_geelong, "field 'mGeelongSplash'", ImageView.class);
    target.mRlSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'mRlSplash'", RelativeLayout.class);
    target.mPassengerMarkerWrap = Utils.findRequiredView(source, R.id.layout_passenger_marker_wrap, "field 'mPassengerMarkerWrap'");
    target.mPassengerMarkerContainer = Utils.findRequiredView(source, R.id.layout_passenger_marker, "field 'mPassengerMarkerContainer'");
    target.mLlBottomFragmentBooking = Utils.findRequiredView(source, R.id.ll_bottom_fragment_booking, "field 'mLlBottomFragmentBooking'");
    target.mLlConfirmView = Utils.findRequiredViewAsType(source, R.id.ll_confirm_view, "field 'mLlConfirmView'", ConfirmView.class);
    target.mLlConfirmViewBackground = Utils.findRequiredView(source, R.id.ll_confirm_view_background, "field 'mLlConfirmViewBackground'");
    target.mEstInConfirmView = Utils.findRequiredView(source, R.id.estimation_container, "field 'mEstInConfirmView'");
    target.mDialogSelectTaxi = Utils.findRequiredViewAsType(source, R.id.dialog_select_taxi, "field 'mDialogSelectTaxi'", SelectTaxiView.class);
    // The feedback layout is assigned as a plain View and also kept for listener removal in
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'mLlFeedback' and method 'onClickFeedbackLayout'");
    target.mLlFeedback = view;
    view7f080212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedbackLayout();
      }
    });
    target.mLlFeedbackTrick = Utils.findRequiredView(source, R.id.ll_feedback_trick, "field 'mLlFeedbackTrick'");
    target.mLlFeedbackContainer = Utils.findRequiredViewAsType(source, R.id.rl_feedback_container, "field 'mLlFeedbackContainer'", ScrollView.class);
    target.mTvFeedbackContent = Utils.findRequiredViewAsType(source, R.id.tv_feedback_content, "field 'mTvFeedbackContent'", TextView.class);
    target.mIvFeedbackArrow = Utils.findRequiredView(source, R.id.iv_feedback_arrow_right, "field 'mIvFeedbackArrow'");
    target.mLlFeedbackContent = Utils.findRequiredViewAsType(source, R.id.ll_feedback_content, "field 'mLlFeedbackContent'", FeedbackContentView.class);
    target.mViewCloseFeedback = Utils.findRequiredView(source, R.id.v_close_feedback, "field 'mViewCloseFeedback'");
    // The active-booking layout follows the same pattern: the field, a kept reference, and a
    // debounced click that calls onClickActiveBookingLayout.
    view = Utils.findRequiredView(source, R.id.ll_active_booking, "field 'mLlActiveBooking' and method 'onClickActiveBookingLayout'");
    target.mLlActiveBooking = view;
    view7f080306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActiveBookingLayout();
      }
    });
    target.mTvActiveBooking = Utils.findRequiredViewAsType(source, R.id.tv_active_booking, "field 'mTvActiveBooking'", TextView.class);
    target.mConfirmHailView = Utils.findRequiredView(source, R.id.layout_confirm_hail, "field 'mConfirmHailView'");
    target.mSelectTaxiView = Utils.findRequiredView(source, R.id.layout_select_taxi, "field 'mSelectTaxiView'");
    target.mNavIcon = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'mNavIcon'", ImageView.class);
    target.mLayoutSetting = Utils.findRequiredView(source, R.id.layout_setting_with_wrapper, "field 'mLayoutSetting'");
    target.mViewOverlay = Utils.findRequiredView(source, R.id.v_overlay, "field 'mViewOverlay'");
    target.mLayoutEditUser = Utils.findRequiredView(source, R.id.layout_edit_user, "field 'mLayoutEditUser'");
    target.mLayoutBookingSchedule = Utils.findRequiredView(source, R.id.layout_booking_schedule, "field 'mLayoutBookingSchedule'");
    target.mLayoutPaymentOptions = Utils.findRequiredView(source, R.id.layout_payment_options, "field 'mLayoutPaymentOptions'");
    target.mLayoutDrivers = Utils.findRequiredView(source, R.id.layout_drivers, "field 'mLayoutDrivers'");
    target.mLayoutChangeCity = Utils.findRequiredView(source, R.id.layout_change_city, "field 'mLayoutChangeCity'");
    target.mLayoutPolicy = Utils.findRequiredView(source, R.id.layout_policy, "field 'mLayoutPolicy'");
    target.mMyDriverDivider = Utils.findRequiredView(source, R.id.my_drivers_divider, "field 'mMyDriverDivider'");
    target.mLayoutSignUp = Utils.findRequiredView(source, R.id.layout_activate_account, "field 'mLayoutSignUp'");
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextName'", EditText.class);
    target.mTextMobileNumber = Utils.findRequiredViewAsType(source, R.id.text_mobile, "field 'mTextMobileNumber'", EditText.class);
    target.mTextEmail = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'mTextEmail'", EditText.class);
    target.mButtonSignUp = Utils.findRequiredView(source, R.id.button_activate, "field 'mButtonSignUp'");
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'tvPrivacy'", TextView.class);
    target.mActivateOverlay = Utils.findRequiredView(source, R.id.activate_overlay, "field 'mActivateOverlay'");
    // The description names the field and both callbacks, so a missing id reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.text_code_activation, "field 'mTextVerifyCode', method 'onFocusChange', and method 'onTextChanged'");
    // castView checks the view is an EditText; the watcher code below casts the same view to
    // TextView, which EditText extends.
    target.mTextVerifyCode = Utils.castView(view, R.id.text_code_activation, "field 'mTextVerifyCode'", EditText.class);
    view7f080127 = view;
    // Only the new focus state is forwarded; the fragment's onFocusChange never learns which view
    // fired.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p1);
      }
    });
    // Only onTextChanged is forwarded, passing the text, start, removed count and added count as
    // they are; the other two callbacks do nothing. Typing one digit after "12" gives ("123", 2,
    // 0, 1).
    view7f080127TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f080127TextWatcher);
    // The verify button's tap runs verifyAccount through the same debounced pattern.
    view = Utils.findRequiredView(source, R.id.button_verify_code, "field 'mButtonVerifyCode' and method 'verifyAccount'");
    target.mButtonVerifyCode = view;
    view7f080131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyAccount();
      }
    });
    // The resend button and the next few views are plain lookups with no listener attached here.
    target.mButtonResendCode = Utils.findRequiredView(source, R.id.resend_button, "field 'mButtonResendCode'");
    target.mLayoutSignupCode = Utils.findRequiredView(source, R.id.layout_signup_code, "field 'mLayoutSignupCode'");
    target.mInfoHint = Utils.findRequiredViewAsType(source, R.id.info_hint, "field 'mInfoHint'", TextView.class);
    target.mBizExisted = Utils.findRequiredViewAsType(source, R.id.bizExisted, "field 'mBizExisted'", TextView.class);
    target.mNoteExisted = Utils.findRequiredViewAsType(source, R.id.noteExisted, "field 'mNoteExisted'", TextView.class);
    target.mUnitExisted = Utils.findRequiredViewAsType(source, R.id.unitExisted, "field 'mUnitExisted'", TextView.class);
    // The go button's debounced tap runs onClickGetACab.
    view = Utils.findRequiredView(source, R.id.button_go, "field 'mButtonGo' and method 'onClickGetACab'");
    target.mButtonGo = view;
    view7f080130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetACab();
      }
    });
    target.mButtonPickup = Utils.findRequiredView(source, R.id.button_pickup, "field 'mButtonPickup'");
    target.mButtonDropoff = Utils.findRequiredView(source, R.id.button_dropoff, "field 'mButtonDropoff'");
    target.mTextPickUpLocation = Utils.findRequiredViewAsType(source, R.id.text_pick_up_location, "field 'mTextPickUpLocation'", TextView.class);
    target.mTextDropOffLocation = Utils.findRequiredViewAsType(source, R.id.text_drop_off_location, "field 'mTextDropOffLocation'", TextView.class);
    target.mDialogPickupTime = Utils.findRequiredViewAsType(source, R.id.dialog_pickup_time, "field 'mDialogPickupTime'", LinearLayout.class);
    target.mButtonBookingText = Utils.findRequiredViewAsType(source, R.id.button_booking_text, "field 'mButtonBookingText'", TextDotView.class);
    target.mButtonHailConfirm = Utils.findRequiredView(source, R.id.button_hail_confirm, "field 'mButtonHailConfirm'");
    // No fragment field receives this view; view7f08030a is its only reference, kept so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.button_select_taxi_type, "method 'onClickButtonSelectTaxiType'");
    view7f08030a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonSelectTaxiType();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second call finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call hits the guard even if a step below
    // throws.
    this.target = null;

    // Nulling these fields means the fragment no longer holds any view bound by this class.
    target.mToolbar = null;
    target.mToolbarLogo = null;
    target.mToolbarTitle = null;
    target.mTaxiDemandView = null;
    target.mButtonPickupTime = null;
    target.mCloneButtonPickupTime = null;
    target.mCloneButtonSelectTaxiType = null;
    target.mButtonConfirmPickupTime = null;
    target.mButtonConfirmSelectTaxiType = null;
    target.mRootView = null;
    target.mBg = null;
    target.mGeelongSplash = null;
    target.mRlSplash = null;
    target.mPassengerMarkerWrap = null;
    target.mPassengerMarkerContainer = null;
    target.mLlBottomFragmentBooking = null;
    target.mLlConfirmView = null;
    target.mLlConfirmViewBackground = null;
    target.mEstInConfirmView = null;
    target.mDialogSelectTaxi = null;
    target.mLlFeedback = null;
    target.mLlFeedbackTrick = null;
    target.mLlFeedbackContainer = null;
    target.mTvFeedbackContent = null;
    target.mIvFeedbackArrow = null;
    target.mLlFeedbackContent = null;
    target.mViewCloseFeedback = null;
    target.mLlActiveBooking = null;
    target.mTvActiveBooking = null;
    target.mConfirmHailView = null;
    target.mSelectTaxiView = null;
    target.mNavIcon = null;
    target.mLayoutSetting = null;
    target.mViewOverlay = null;
    target.mLayoutEditUser = null;
    target.mLayoutBookingSchedule = null;
    target.mLayoutPaymentOptions = null;
    target.mLayoutDrivers = null;
    target.mLayoutChangeCity = null;
    target.mLayoutPolicy = null;
    target.mMyDriverDivider = null;
    target.mLayoutSignUp = null;
    target.mTextName = null;
    target.mTextMobileNumber = null;
    target.mTextEmail = null;
    target.mButtonSignUp = null;
    target.tvPrivacy = null;
    target.mActivateOverlay = null;
    target.mTextVerifyCode = null;
    target.mButtonVerifyCode = null;
    target.mButtonResendCode = null;
    target.mLayoutSignupCode = null;
    target.mInfoHint = null;
    target.mBizExisted = null;
    target.mNoteExisted = null;
    target.mUnitExisted = null;
    target.mButtonGo = null;
    target.mButtonPickup = null;
    target.mButtonDropoff = null;
    target.mTextPickUpLocation = null;
    target.mTextDropOffLocation = null;
    target.mDialogPickupTime = null;
    target.mButtonBookingText = null;
    target.mButtonHailConfirm = null;

    // Each listener is removed before its reference is cleared; the anonymous listeners capture
    // target, so leaving them on the views would keep the fragment reachable.
    view7f0801de.setOnClickListener(null);
    view7f0801de = null;
    view7f080212.setOnClickListener(null);
    view7f080212 = null;
    view7f080306.setOnClickListener(null);
    view7f080306 = null;
    // The focus listener and the stored watcher are both removed, and the watcher must be the same
    // instance that was added.
    view7f080127.setOnFocusChangeListener(null);
    ((TextView) view7f080127).removeTextChangedListener(view7f080127TextWatcher);
    view7f080127TextWatcher = null;
    view7f080127 = null;
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
    view7f080130.setOnClickListener(null);
    view7f080130 = null;
    view7f08030a.setOnClickListener(null);
    view7f08030a = null;

    // The parent's unbind runs last, after every field and listener owned by this class is
    // cleared.
    super.unbind();
  }
}
