/*
 * Binds the views of the past-booking details layout to fields of PastBookingDetailsFragment and
 * connects two buttons to its click handlers. The constructor looks up every view by id inside
 * source and stores it on target. unbind undoes all of this. Each binding is meant to be used
 * once: after unbind the target is null, and any later unbind throws.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class PastBookingDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind. Setting it to null marks the bindings as
   * cleared, which is the state unbind checks for.
   */
  private PastBookingDetailsFragment target;

  /**
   * Kept only so unbind can detach the click listener from the rate button. The rebook button has
   * no fragment field, so this binding is the only place that keeps its view.
   */
  private View btnRateView;

  private View btnRebookTaxiView;

  @UiThread
  public PastBookingDetailsFragment_ViewBinding(final PastBookingDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source has no view with that id, or if the view is not of the
    // requested class. The quoted text names the field, so the error message points to the field
    // that failed.
    target.mTvPasstBookingStatus = Utils.findRequiredViewAsType(source, R.id.text_past_booking_status, "field 'mTvPasstBookingStatus'", TextView.class);
    target.mLlUserProfile = Utils.findRequiredViewAsType(source, R.id.llUserProfile, "field 'mLlUserProfile'", LinearLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvDriverName = Utils.findRequiredViewAsType(source, R.id.tvDriverName, "field 'mTvDriverName'", TextView.class);
    target.mTvDriverAccreditation = Utils.findRequiredViewAsType(source, R.id.tvDriverAccreditation, "field 'mTvDriverAccreditation'", TextView.class);
    target.mTvTaxiFleetName = Utils.findRequiredViewAsType(source, R.id.tvTaxiFleetName, "field 'mTvTaxiFleetName'", TextView.class);
    target.mTvTaxiTypeName = Utils.findRequiredViewAsType(source, R.id.tvTaxiTypeName, "field 'mTvTaxiTypeName'", TextView.class);
    target.mTvTaxiNumber = Utils.findRequiredViewAsType(source, R.id.tvTaxiNumber, "field 'mTvTaxiNumber'", TextView.class);
    // Looked up as a plain View with no cast, so this field only needs to be a View type, not a
    // specific widget.
    target.mLlDriverTip = Utils.findRequiredView(source, R.id.ll_driver_tip, "field 'mLlDriverTip'");
    target.mTvDriverTip = Utils.findRequiredViewAsType(source, R.id.tvDriverTip, "field 'mTvDriverTip'", TextView.class);
    target.mTvFromFullAddress = Utils.findRequiredViewAsType(source, R.id.tvFromFullAddress, "field 'mTvFromFullAddress'", TextView.class);
    target.mTvToFullAddress = Utils.findRequiredViewAsType(source, R.id.tvToFullAddress, "field 'mTvToFullAddress'", TextView.class);
    target.mLlTaxiType = Utils.findRequiredViewAsType(source, R.id.llTaxiType, "field 'mLlTaxiType'", LinearLayout.class);
    target.mTvTaxiType = Utils.findRequiredViewAsType(source, R.id.tvTaxiType, "field 'mTvTaxiType'", TextView.class);
    target.mTvPickupTime = Utils.findRequiredViewAsType(source, R.id.tvPickupTime, "field 'mTvPickupTime'", TextView.class);
    target.mLlNoteForDrivers = Utils.findRequiredViewAsType(source, R.id.llNoteForDrivers, "field 'mLlNoteForDrivers'", LinearLayout.class);
    target.mCardTypeLayout = Utils.findRequiredViewAsType(source, R.id.layout_card_type, "field 'mCardTypeLayout'", LinearLayout.class);
    target.mTripPriceLayout = Utils.findRequiredViewAsType(source, R.id.layout_tripPrice, "field 'mTripPriceLayout'", LinearLayout.class);
    target.mTvNoteForDrivers = Utils.findRequiredViewAsType(source, R.id.tvNoteForDrivers, "field 'mTvNoteForDrivers'", TextView.class);
    target.mTvBookingId = Utils.findRequiredViewAsType(source, R.id.tvBookingId, "field 'mTvBookingId'", TextView.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tvPrivacy, "field 'mTvPrivacy'", TextView.class);
    target.mLlRateDriver = Utils.findRequiredViewAsType(source, R.id.llRateDriver, "field 'mLlRateDriver'", LinearLayout.class);
    // One lookup serves both the mBtnRate field and the click binding. This is why the description
    // names both the field and buttonRateClicked.
    view = Utils.findRequiredView(source, R.id.btnRate, "field 'mBtnRate' and method 'buttonRateClicked'");
    target.mBtnRate = Utils.castView(view, R.id.btnRate, "field 'mBtnRate'", Button.class);
    btnRateView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a rapid double
    // tap calls buttonRateClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonRateClicked();
      }
    });
    target.mTvRateDriver = Utils.findRequiredViewAsType(source, R.id.tvRateDriver, "field 'mTvRateDriver'", TextView.class);
    target.mTextFareEstimation = Utils.findRequiredViewAsType(source, R.id.tvFareEstimation, "field 'mTextFareEstimation'", TextView.class);
    // mNavIcon is taken from the imv_back view, not from the toolbar's own navigation icon.
    target.mNavIcon = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'mNavIcon'", ImageView.class);
    target.mTextTripPrice = Utils.findRequiredViewAsType(source, R.id.tvTripPrice, "field 'mTextTripPrice'", TextView.class);
    target.mTextCardType = Utils.findRequiredViewAsType(source, R.id.tvCardType, "field 'mTextCardType'", TextView.class);
    target.mAddDriver = Utils.findRequiredViewAsType(source, R.id.ic_add_driver, "field 'mAddDriver'", ImageView.class);
    // The toolbar id comes from the io.fruitful.aussiecabs resource class, while every other id
    // here comes from the imported net.jmango.geelongtaxi R.
    target.mToolbar = Utils.findRequiredViewAsType(source, io.fruitful.aussiecabs.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The rebook button is needed only for its click handler, so it gets no field on the fragment.
    view = Utils.findRequiredView(source, R.id.btnRebookTaxi, "method 'buttonRebookTaxiClicked'");
    btnRebookTaxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonRebookTaxiClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work. A second
    // call then finds null and throws instead of clearing the fragment again.
    PastBookingDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the fragment's references to views that belong to an inflated
    // hierarchy that may be gone.
    target.mTvPasstBookingStatus = null;
    target.mLlUserProfile = null;
    target.mIvAvatar = null;
    target.mTvDriverName = null;
    target.mTvDriverAccreditation = null;
    target.mTvTaxiFleetName = null;
    target.mTvTaxiTypeName = null;
    target.mTvTaxiNumber = null;
    target.mLlDriverTip = null;
    target.mTvDriverTip = null;
    target.mTvFromFullAddress = null;
    target.mTvToFullAddress = null;
    target.mLlTaxiType = null;
    target.mTvTaxiType = null;
    target.mTvPickupTime = null;
    target.mLlNoteForDrivers = null;
    target.mCardTypeLayout = null;
    target.mTripPriceLayout = null;
    target.mTvNoteForDrivers = null;
    target.mTvBookingId = null;
    target.mTvPrivacy = null;
    target.mLlRateDriver = null;
    target.mBtnRate = null;
    target.mTvRateDriver = null;
    target.mTextFareEstimation = null;
    target.mNavIcon = null;
    target.mTextTripPrice = null;
    target.mTextCardType = null;
    target.mAddDriver = null;
    target.mToolbar = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    btnRateView.setOnClickListener(null);
    btnRateView = null;
    btnRebookTaxiView.setOnClickListener(null);
    btnRebookTaxiView = null;
  }
}
