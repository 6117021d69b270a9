/*
 * Wires MapFragment's view fields and its zoom-button clicks to views found in the inflated
 * layout, and undoes that wiring in unbind. The constructor must run before the fragment uses
 * those fields, and unbind may be called only once.
 */
package io.fruitful.aussiecabs.app.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import io.fruitful.aussiecabs.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  /**
   * The button views are kept here so unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View viewButtonPlus;

  private View viewButtonMinus;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field in the message; the ids come
    // from two R classes, matching the @BindView annotations.
    target.mMapViewContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mMapViewContainer'");
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mMapInitializingView = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.map_initializing, "field 'mMapInitializingView'");
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_plus, "field 'mButtonPlus' and method 'zoomIn'");
    target.mButtonPlus = view;
    viewButtonPlus = view;
    // The debouncing listener forwards to zoomIn and drops a second click that arrives before the
    // first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.zoomIn(clicked);
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_minus, "field 'mButtonMinus' and method 'zoomOut'");
    target.mButtonMinus = view;
    viewButtonMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.zoomOut(clicked);
      }
    });
    target.mButtonZoomContainer = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.button_zoom_container, "field 'mButtonZoomContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapViewContainer = null;
    target.mMapView = null;
    target.mErrorView = null;
    target.mMapInitializingView = null;
    target.mButtonPlus = null;
    target.mButtonMinus = null;
    target.mButtonZoomContainer = null;

    // Removing the listeners drops their references to the fragment held by the button views.
    viewButtonPlus.setOnClickListener(null);
    viewButtonPlus = null;
    viewButtonMinus.setOnClickListener(null);
    viewButtonMinus = null;
  }
}
