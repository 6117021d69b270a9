/*
 * Extends the map-fragment bindings for BookingProcessingFragment. The constructor first runs the
 * parent binding, then looks up the toolbar, the taxi demand view, the pending and active booking
 * layouts and other views, and assigns them to the target. Only the pending-booking layout gets a
 * click handler. unbind clears this class's fields and that listener, then calls super.unbind()
 * last so the parent can clear its own bindings.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;
import io.fruitful.aussiecabs.app.fragment.MapFragment_ViewBinding;
import io.fruitful.aussiecabs.passenger.ui.view.PendingBookingView;
import io.fruitful.aussiecabs.passenger.view.TaxiDemandView;
import io.fruitful.aussiecabs.view.TextDotView;

public class BookingProcessingFragment_ViewBinding extends MapFragment_ViewBinding {
  /**
   * Typed as the subclass so the subclass-only fields can be assigned; the parent keeps its own
   * reference.
   */
  private BookingProcessingFragment target;

  private View pendingBookingLayoutView;

  @UiThread
  public BookingProcessingFragment_ViewBinding(final BookingProcessingFragment target,
      View source) {
    // The parent binding runs first, so its fields are in place before this constructor adds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTaxiDemandView = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.btn_taxi_demand, "field 'mTaxiDemandView'", TaxiDemandView.class);
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutPendingBooking, "field 'mPendingBookingView' and method 'clickLayoutPending'");
    target.mPendingBookingView = Utils.castView(view, net.jmango.geelongtaxi.R.id.layoutPendingBooking, "field 'mPendingBookingView'", PendingBookingView.class);
    pendingBookingLayoutView = view;
    // Debounced taps on the pending-booking layout are forwarded to clickLayoutPending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLayoutPending();
      }
    });
    target.mActiveBookingView = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.layoutActiveBooking, "field 'mActiveBookingView'", RelativeLayout.class);
    target.mTextDotTitle = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.td_title, "field 'mTextDotTitle'", TextDotView.class);
    target.mNavIcon = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.imv_back, "field 'mNavIcon'", ImageView.class);
    target.mPulse = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.imv_pulse, "field 'mPulse'", ImageView.class);
    // The cancel button and info image are bound as plain View with no listener here, so any click
    // handling is left to the fragment.
    target.mBtnCancelBooking = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.btn_cancel_booking, "field 'mBtnCancelBooking'");
    target.mTvBookingDetailDestination = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.tv_booking_detail_destination, "field 'mTvBookingDetailDestination'", TextView.class);
    target.mImvInfo = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.imv_info, "field 'mImvInfo'");
  }

  @Override
  public void unbind() {
    BookingProcessingFragment target = this.target;
    // A second unbind throws here, before super.unbind() is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTaxiDemandView = null;
    target.mPendingBookingView = null;
    target.mActiveBookingView = null;
    target.mTextDotTitle = null;
    target.mNavIcon = null;
    target.mPulse = null;
    target.mBtnCancelBooking = null;
    target.mTvBookingDetailDestination = null;
    target.mImvInfo = null;

    // This layout is the only view with a listener, so it is the only one detached.
    pendingBookingLayoutView.setOnClickListener(null);
    pendingBookingLayoutView = null;

    // Called last, after this class's fields are cleared, so the parent clears its own bindings as
    // the final step.
    super.unbind();
  }
}
