/*
 * Connects DriverListFragment's annotated view fields and its two click handlers to views found in
 * the inflated root, and clears them again on unbind. It keeps the target and the two clickable
 * views as its only state, so unbind can null the fields and detach the listeners it set.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.woxthebox.draglistview.DragListView;

import io.fruitful.aussiecabs.passenger.ui.view.MySwipeRefreshLayout;

import net.jmango.geelongtaxi.R;

public class DriverListFragment_ViewBinding implements Unbinder {
  private DriverListFragment target;

  /**
   * Held only so unbind can remove the listener from the add-driver toggle.
   */
  private View addDriverView;

  private View tvAddView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class fails here and does not
   * leave a null field behind.
   */
  @UiThread
  public DriverListFragment_ViewBinding(final DriverListFragment target, View source) {
    this.target = target;

    View view;
    target.mDragListView = Utils.findRequiredViewAsType(source, R.id.drag_list_view, "field 'mDragListView'", DragListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, io.fruitful.aussiecabs.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mLlAddButton = Utils.findRequiredViewAsType(source, R.id.ll_add_mydriver, "field 'mLlAddButton'", LinearLayout.class);
    target.mLlCloseButton = Utils.findRequiredViewAsType(source, R.id.ll_close_mydriver, "field 'mLlCloseButton'", LinearLayout.class);
    target.mLlInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mLlInfo'", LinearLayout.class);
    target.mLlAddView = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'mLlAddView'", LinearLayout.class);
    target.mEdtDriverNumber = Utils.findRequiredViewAsType(source, R.id.edt_input_driver_number, "field 'mEdtDriverNumber'", EditText.class);
    target.mTvGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'mTvGuide'", TextView.class);
    target.mLLGuide = Utils.findRequiredViewAsType(source, R.id.ll_add_info, "field 'mLLGuide'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_driver, "method 'onClickAddDriver'");
    addDriverView = view;
    // The debouncing listener forwards a tap to the fragment's toggle handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddDriver();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClickAdd'");
    tvAddView = view;
    // Forwards a tap on the add control to the fragment's submit handler, which sends the typed
    // number.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDragListView = null;
    target.toolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mLlAddButton = null;
    target.mLlCloseButton = null;
    target.mLlInfo = null;
    target.mLlAddView = null;
    target.mEdtDriverNumber = null;
    target.mTvGuide = null;
    target.mLLGuide = null;

    addDriverView.setOnClickListener(null);
    addDriverView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
