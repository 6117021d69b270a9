/*
 * Binds SuggestAddressFragment's suggestion list and toolbar from the inflated layout, and clears
 * both again in unbind. No listeners are attached. The toolbar id comes from a different R class
 * than the list id.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class SuggestAddressFragment_ViewBinding implements Unbinder {
  private SuggestAddressFragment target;

  @UiThread
  public SuggestAddressFragment_ViewBinding(SuggestAddressFragment target, View source) {
    this.target = target;

    target.mSuggestList = Utils.findRequiredViewAsType(source, R.id.suggest_list, "field 'mSuggestList'", ListView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, io.fruitful.aussiecabs.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestAddressFragment target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuggestList = null;
    target.mToolbar = null;
  }
}
