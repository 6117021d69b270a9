/*
 * Binds EditUserFragment's toolbar and favourites list from the root view, and nulls both on
 * unbind. The toolbar id comes from the shared R class and the list id from the app R class.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;

public class EditUserFragment_ViewBinding implements Unbinder {
  private EditUserFragment target;

  @UiThread
  public EditUserFragment_ViewBinding(EditUserFragment target, View source) {
    this.target = target;


    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvFavourites = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.rv_favourites, "field 'mRvFavourites'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserFragment target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRvFavourites = null;
  }
}
