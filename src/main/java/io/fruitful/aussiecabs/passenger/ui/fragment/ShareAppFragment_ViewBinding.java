/*
 * Connects ShareAppFragment to its inflated layout. The constructor looks up the toolbar and the
 * three share rows in the source view, fills the fragment's two bound fields, and sets debounced
 * click listeners that call the fragment's share handlers. unbind reverses this by clearing the
 * fields and the listeners, and it may be called only once.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;

public class ShareAppFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value is how a second unbind is detected.
   */
  private ShareAppFragment target;

  /**
   * This and the next two views are kept only so unbind can detach their listeners; the Twitter
   * and SMS rows have no fragment field.
   */
  private View facebookClickView;

  private View twitterClickView;

  private View smsClickView;

  @UiThread
  public ShareAppFragment_ViewBinding(final ShareAppFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw if the id is absent from the layout, and the message names
    // the field or method that needed it.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // A single lookup serves the Facebook row twice: it is stored in mShareFacebookView and also
    // given the click listener.
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutShareFacebook, "field 'mShareFacebookView' and method 'layoutShareFacebookClick'");
    target.mShareFacebookView = view;
    facebookClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the share dialog
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutShareFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutShareTwitter, "method 'layoutShareTwitterClick'");
    twitterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutShareTwitterClick();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutShareSMS, "method 'layoutShareSMSClick'");
    smsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutShareSMSClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAppFragment target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mShareFacebookView = null;

    // Each listener is detached before its reference is dropped, so a late click cannot call into
    // a fragment whose views were released.
    facebookClickView.setOnClickListener(null);
    facebookClickView = null;
    twitterClickView.setOnClickListener(null);
    twitterClickView = null;
    smsClickView.setOnClickListener(null);
    smsClickView = null;
  }
}
