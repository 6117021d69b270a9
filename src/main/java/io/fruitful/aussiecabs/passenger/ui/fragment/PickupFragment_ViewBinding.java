/*
 * Binds PickupFragment's toolbar, two list views, and the search list's container and empty view
 * from the inflated layout, and forwards item clicks on each list to the fragment's handler. The
 * raw list views are also kept here, so unbind can detach those listeners after the fragment's own
 * fields are set to null. Binding must run on the UI thread, and unbind may run only once.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;

public class PickupFragment_ViewBinding implements Unbinder {
  private PickupFragment target;

  /**
   * Own references, separate from the fragment's fields, so the listeners can still be removed in
   * unbind.
   */
  private View searchListView;
  private View locationListView;

  @UiThread
  public PickupFragment_ViewBinding(final PickupFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

    View view;
    // Fails at bind time if the layout lacks this id; the string names the field and handler in
    // that error.
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.list_search_view, "field 'mListSearchView' and method 'onItemSearchClick'");
    // castView checks that the found view is a ListView before it is stored.
    target.mListSearchView = Utils.castView(view, net.jmango.geelongtaxi.R.id.list_search_view, "field 'mListSearchView'", ListView.class);
    searchListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes the adapter view, row view, position and row id straight to the fragment.
        target.onItemSearchClick(p0, p1, p2, p3);
      }
    });

    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.list_location_view, "field 'mListLocationView' and method 'onItemListLocationClick'");
    target.mListLocationView = Utils.castView(view, net.jmango.geelongtaxi.R.id.list_location_view, "field 'mListLocationView'", ListView.class);
    locationListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemListLocationClick(p0, p1, p2, p3);
      }
    });

    target.mListSearchViewContainer = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.list_search_view_container, "field 'mListSearchViewContainer'");
    target.mListSearchViewEmpty = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.list_search_view_empty, "field 'mListSearchViewEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupFragment target = this.target;
    // A second call throws instead of acting on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mListSearchView = null;
    target.mListLocationView = null;
    target.mListSearchViewContainer = null;
    target.mListSearchViewEmpty = null;

    ((AdapterView<?>) searchListView).setOnItemClickListener(null);
    // The listener was removed just before this, dropping the anonymous class that holds the
    // fragment; only then is the view reference released.
    searchListView = null;
    ((AdapterView<?>) locationListView).setOnItemClickListener(null);
    locationListView = null;
  }
}
