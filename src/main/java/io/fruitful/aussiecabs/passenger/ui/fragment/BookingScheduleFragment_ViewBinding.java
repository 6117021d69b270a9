/*
 * Connects a BookingScheduleFragment to the views of its inflated layout and disconnects it again.
 * The constructor looks up the list, its empty-state view, the toolbar and the swipe-refresh
 * layout, and stores each one in a field of the fragment. It also forwards list item clicks to
 * onItemBookingScheduleClick. unbind clears those fields and the click listener, and it may run
 * only once.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class BookingScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null here to detect a repeated
   * call.
   */
  private BookingScheduleFragment target;

  private View view7f0a014e;

  @UiThread
  public BookingScheduleFragment_ViewBinding(final BookingScheduleFragment target, View source) {
    this.target = target;

    View view;
    // The list is looked up once and used both for the field and for click forwarding. If the view
    // is absent, the lookup throws, and the error message names the field and method in this
    // string.
    view = Utils.findRequiredView(source, R.id.list_booking_schedule, "field 'mListView' and method 'onItemBookingScheduleClick'");
    target.mListView = Utils.castView(view, R.id.list_booking_schedule, "field 'mListView'", ListView.class);
    // Kept so that unbind can detach the item click listener after the fragment's own fields are
    // nulled.
    view7f0a014e = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // All four arguments from the list are passed through unchanged, so the handler gets the
        // clicked position and row id directly.
        target.onItemBookingScheduleClick(p0, p1, p2, p3);
      }
    });
    target.mListViewEmpty = Utils.findRequiredView(source, R.id.list_booking_schedule_view_empty, "field 'mListViewEmpty'");
    target.mToolbar = Utils.findRequiredViewAsType(source, io.fruitful.aussiecabs.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check above instead of touching
    // the fragment again.
    this.target = null;

    target.mListView = null;
    target.mListViewEmpty = null;
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;

    ((AdapterView<?>) view7f0a014e).setOnItemClickListener(null);
    view7f0a014e = null;
  }
}
