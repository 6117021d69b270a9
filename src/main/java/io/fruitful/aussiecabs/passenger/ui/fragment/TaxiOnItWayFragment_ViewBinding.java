/*
 * Binds the taxi-on-its-way screen's views from an inflated layout into the fragment's fields,
 * after the parent map binding has bound its own. Four of those views also get debounced click
 * listeners that call the fragment's handlers. Each clickable view is kept in a field here as
 * well, so unbind can later detach its listener. unbind reverses the work: it clears the target,
 * nulls every bound field, removes the listeners, and then lets the parent unbind. It must follow
 * construction and may run only once.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.app.fragment.MapFragment_ViewBinding;
import io.fruitful.aussiecabs.view.BezelImageView;

public class TaxiOnItWayFragment_ViewBinding extends MapFragment_ViewBinding {
  /**
   * Points at the bound fragment until unbind; null means the bindings are already cleared.
   */
  private TaxiOnItWayFragment target;

  /**
   * This field and the three like it keep the clickable views, because unbind nulls the fragment's
   * own fields before it removes the listeners.
   */
  private View mCallEmergencyView;

  private View mButtonContactView;

  private View mButtonCancelView;

  private View mSendTrackingLinkView;

  @UiThread
  public TaxiOnItWayFragment_ViewBinding(TaxiOnItWayFragment target, View source) {
    // The parent binds the map fragment's views first, so those fields are set before this
    // screen's.
    super(target, source);

    this.target = target;

    View view;
    // The toolbar id comes from the io.fruitful.aussiecabs R class, while the other ids come from
    // net.jmango.geelongtaxi R. Each lookup throws if the view is missing or has the wrong type,
    // and names the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImageTaxiType = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.image_taxi_type, "field 'mImageTaxiType'", ImageView.class);
    target.mImageDriver = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.image_driver, "field 'mImageDriver'", BezelImageView.class);
    target.mTextDriverLicense = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_driver_license, "field 'mTextDriverLicense'", TextView.class);
    target.mTextCarPlateNumber = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_car_plate_number, "field 'mTextCarPlateNumber'", TextView.class);
    target.mTextRatingNumber = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_rating_number, "field 'mTextRatingNumber'", TextView.class);
    target.mLayoutBottom = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layout_bottom_taxi_on_it_way, "field 'mLayoutBottom'");
    target.mTextETA = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_estimate_time, "field 'mTextETA'", TextView.class);
    target.mTextIntro = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_intro, "field 'mTextIntro'", TextView.class);
    target.mTextPickedUp = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.text_picked_up, "field 'mTextPickedUp'", TextView.class);
    // Each clickable view is stored in both the fragment field and the local holder, then given a
    // listener that ignores rapid repeat taps and forwards the tapped view.
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.ib_call_emergency, "field 'mCallEmergency' and method 'clickCallEmergency'");
    target.mCallEmergency = view;
    mCallEmergencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCallEmergency(v);
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_contact, "field 'mButtonContact' and method 'onClickContact'");
    target.mButtonContact = view;
    mButtonContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClickContact and clickCancel take no argument, so the tapped view is dropped.
        target.onClickContact();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_cancel, "field 'mButtonCancel' and method 'clickCancel'");
    target.mButtonCancel = view;
    mButtonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    target.mNavIcon = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.imv_back, "field 'mNavIcon'", ImageView.class);
    target.mInfoIcon = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.imv_info, "field 'mInfoIcon'", ImageView.class);
    target.mTvTaxiOnItsWay = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.tv_taxi_on_its_way_dest, "field 'mTvTaxiOnItsWay'", TextView.class);
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.send_tracking_link, "field 'mSendTrackingLink' and method 'clickSendTrackingLink'");
    target.mSendTrackingLink = view;
    mSendTrackingLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSendTrackingLink(v);
      }
    });
  }

  @Override
  public void unbind() {
    TaxiOnItWayFragment target = this.target;
    // A second unbind throws here instead of failing later on the already-null view holders.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImageTaxiType = null;
    target.mImageDriver = null;
    target.mTextDriverLicense = null;
    target.mTextCarPlateNumber = null;
    target.mTextRatingNumber = null;
    target.mLayoutBottom = null;
    target.mTextETA = null;
    target.mTextIntro = null;
    target.mTextPickedUp = null;
    target.mCallEmergency = null;
    target.mButtonContact = null;
    target.mButtonCancel = null;
    target.mNavIcon = null;
    target.mInfoIcon = null;
    target.mTvTaxiOnItsWay = null;
    target.mSendTrackingLink = null;

    // The listeners are removed through this binding's own references, which releases the
    // anonymous listeners that hold the fragment.
    mCallEmergencyView.setOnClickListener(null);
    mCallEmergencyView = null;
    mButtonContactView.setOnClickListener(null);
    mButtonContactView = null;
    mButtonCancelView.setOnClickListener(null);
    mButtonCancelView = null;
    mSendTrackingLinkView.setOnClickListener(null);
    mSendTrackingLinkView = null;

    // The parent unbinds last, after this screen's fields and listeners are cleared.
    super.unbind();
  }
}
