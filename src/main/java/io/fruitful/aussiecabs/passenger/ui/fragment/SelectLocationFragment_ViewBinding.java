/*
 * Fills the location-picking fragment's view fields from a root view and clears them again later.
 * The constructor runs the parent map binding first, then finds seven required views by id. unbind
 * nulls those fields before handing off to the parent's unbind. A second unbind throws.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import io.fruitful.aussiecabs.app.fragment.MapFragment_ViewBinding;
import io.fruitful.aussiecabs.passenger.view.PickLocationView;

import net.jmango.geelongtaxi.R;

public class SelectLocationFragment_ViewBinding extends MapFragment_ViewBinding {
  /**
   * Held so unbind can reach the fragment; null once bindings are cleared.
   */
  private SelectLocationFragment target;

  @UiThread
  public SelectLocationFragment_ViewBinding(SelectLocationFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mPickupLocationView = Utils.findRequiredViewAsType(source, R.id.pickup_location, "field 'mPickupLocationView'", PickLocationView.class);
    target.mDropoffLocationView = Utils.findRequiredViewAsType(source, R.id.dropoff_location, "field 'mDropoffLocationView'", PickLocationView.class);
    target.mListSearch = Utils.findRequiredViewAsType(source, R.id.pick_location_list, "field 'mListSearch'", ListView.class);
    target.mNoticePickLocation = Utils.findRequiredViewAsType(source, R.id.layout_bottom_notice_pickLocation, "field 'mNoticePickLocation'", LinearLayout.class);
    target.mLlBottomFragmentBooking = Utils.findRequiredViewAsType(source, R.id.ll_bottom_fragment_booking, "field 'mLlBottomFragmentBooking'", LinearLayout.class);
    // The toolbar id comes from a different R class than the other ids.
    target.mToolbar = Utils.findRequiredViewAsType(source, io.fruitful.aussiecabs.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRlListContainer = Utils.findRequiredViewAsType(source, R.id.rl_listContainer, "field 'mRlListContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectLocationFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPickupLocationView = null;
    target.mDropoffLocationView = null;
    target.mListSearch = null;
    target.mNoticePickLocation = null;
    target.mLlBottomFragmentBooking = null;
    target.mToolbar = null;
    target.mRlListContainer = null;

    // The parent's bindings are released last.
    super.unbind();
  }
}
