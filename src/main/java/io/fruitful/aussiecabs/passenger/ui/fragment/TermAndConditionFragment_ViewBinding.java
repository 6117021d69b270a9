/*
 * Finds the toolbar, title and WebView in the inflated layout and assigns them to the fragment's
 * fields. unbind nulls them again and throws if called twice. This binding sets no click
 * listeners.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;

public class TermAndConditionFragment_ViewBinding implements Unbinder {
  private TermAndConditionFragment target;

  @UiThread
  public TermAndConditionFragment_ViewBinding(TermAndConditionFragment target, View source) {
    this.target = target;

    // The toolbar id uses the io.fruitful.aussiecabs R class, while the other two ids use
    // net.jmango.geelongtaxi R.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWv = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.wv_term_and_condition, "field 'mWv'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.tv_toolbar_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermAndConditionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWv = null;
    target.mTitle = null;
  }
}
