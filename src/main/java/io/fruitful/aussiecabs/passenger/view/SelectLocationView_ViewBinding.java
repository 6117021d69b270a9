/*
 * Binds a SelectLocationView's child views into its fields and wires two listeners, then undoes
 * both in unbind. The constructor looks up each view by id under the given root, so it must run
 * after that layout exists; a missing id or a view of the wrong type fails at construction rather
 * than later. The two views that carry listeners get fields of their own because unbind clears the
 * target's fields but still needs those views to detach the listeners.
 */
package io.fruitful.aussiecabs.passenger.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class SelectLocationView_ViewBinding implements Unbinder {
  private SelectLocationView target;

  /**
   * Search field kept here so unbind can remove its focus listener.
   */
  private View view7f090151;

  private View view7f0902a4;

  @UiThread
  public SelectLocationView_ViewBinding(SelectLocationView target) {
    // Uses the target itself as the root for lookups, for when the target is the view that holds
    // these children.
    this(target, target);
  }

  @UiThread
  public SelectLocationView_ViewBinding(SelectLocationView target, View view) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvLocationIcon = Utils.findRequiredViewAsType(view, R.id.iv_location_icon, "field 'mIvLocationIcon'", ImageView.class);
    View view1 = Utils.findRequiredView(view, R.id.et_search, "field 'mEtSearch' and method 'onFocusChangeSearchView'");
    target.mEtSearch = Utils.castView(view1, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view7f090151 = view1;
    // Focus changes pass on only the gained or lost flag; the view argument is ignored.
    view1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChangeSearchView(p1);
      }
    });
    target.mBtnClear = Utils.findRequiredViewAsType(view, R.id.btn_clear, "field 'mBtnClear'", ImageButton.class);
    target.mLlItems = Utils.findRequiredViewAsType(view, R.id.ll_items, "field 'mLlItems'", LinearLayout.class);
    target.mLvLocationView = Utils.findRequiredViewAsType(view, R.id.list_location_view, "field 'mLvLocationView'", ListView.class);
    target.mFlListSearchViewContainer = Utils.findRequiredView(view, R.id.list_search_view_container, "field 'mFlListSearchViewContainer'");
    target.mLvSearchView = Utils.findRequiredViewAsType(view, R.id.list_search_view, "field 'mLvSearchView'", ListView.class);
    target.mTvListSearchViewEmpty = Utils.findRequiredView(view, R.id.list_search_view_empty, "field 'mTvListSearchViewEmpty'");
    view1 = Utils.findRequiredView(view, R.id.rl_search_view, "method 'onClickSearchView'");
    view7f0902a4 = view1;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps on
    // this row call onClickSearchView once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLocationView target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvLocationIcon = null;
    target.mEtSearch = null;
    target.mBtnClear = null;
    target.mLlItems = null;
    target.mLvLocationView = null;
    target.mFlListSearchViewContainer = null;
    target.mLvSearchView = null;
    target.mTvListSearchViewEmpty = null;

    // Listeners are detached before the references are dropped, so these views stop calling back
    // into the released target.
    view7f090151.setOnFocusChangeListener(null);
    view7f090151 = null;
    view7f0902a4.setOnClickListener(null);
    view7f0902a4 = null;
  }
}
