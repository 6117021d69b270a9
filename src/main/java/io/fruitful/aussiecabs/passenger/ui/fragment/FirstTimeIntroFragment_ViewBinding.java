/*
 * Binds the intro screen's view pager, text button and circle indicator from the inflated view
 * onto FirstTimeIntroFragment, and sends taps on the text button to onClickButtonSkipDone. The
 * constructor needs the layout already inflated. unbind clears the three fields and detaches the
 * listener, and a second unbind throws.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.view.FontTextView;

import me.relex.circleindicator.CircleIndicator;

import net.jmango.geelongtaxi.R;

public class FirstTimeIntroFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; null means the bindings are already cleared.
   */
  private FirstTimeIntroFragment target;

  /**
   * Holds the tapped view only so unbind can remove its click listener.
   */
  private View view7f080303;

  @UiThread
  public FirstTimeIntroFragment_ViewBinding(final FirstTimeIntroFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_firsttimeintro, "field 'mViewPager'", ViewPager.class);
    // One lookup serves both the field and the click method named in the failure message.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onClickButtonSkipDone'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", FontTextView.class);
    view7f080303 = view;
    // The debounced listener drops a repeat tap that comes in quick succession, so the skip
    // handler runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonSkipDone();
      }
    });
    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mCircleIndicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstTimeIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvNext = null;
    target.mCircleIndicator = null;

    // The anonymous listener captures target, so removing it stops the view from keeping the
    // fragment reachable.
    view7f080303.setOnClickListener(null);
    view7f080303 = null;
  }
}
