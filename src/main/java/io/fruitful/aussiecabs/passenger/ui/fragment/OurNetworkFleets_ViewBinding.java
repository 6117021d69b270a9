/*
 * Made with the fragment and its root view, it sets the toolbar field at once; unbind may be
 * called only once.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;

/**
 * Binds the OurNetworkFleets toolbar; no listeners are attached, so unbind only clears the field.
 */
public class OurNetworkFleets_ViewBinding implements Unbinder {
  private OurNetworkFleets target;

  @UiThread
  public OurNetworkFleets_ViewBinding(OurNetworkFleets target, View source) {
    this.target = target;

    // Throws if the layout has no toolbar view with this id or it is not a Toolbar; the text names
    // the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OurNetworkFleets target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
