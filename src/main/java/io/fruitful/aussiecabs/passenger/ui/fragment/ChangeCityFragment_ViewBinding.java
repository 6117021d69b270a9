/*
 * Connects ChangeCityFragment to the views of its inflated layout and disconnects it again. The
 * constructor fills the toolbar and eight checkbox fields, then attaches a click listener to each
 * of eight row views that calls the matching handler on the fragment. Each row view is also kept
 * in its own field here. unbind nulls the fragment's fields, removes each row's listener and drops
 * the stored rows, and throws if called a second time.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.R;

public class ChangeCityFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind, which uses null here to detect a repeated
   * call.
   */
  private ChangeCityFragment target;

  private View view7f0a00d8;

  private View view7f0a00dd;

  private View view7f0a00e2;

  private View view7f0a00c9;

  private View view7f0a00de;

  private View view7f0a00c8;

  private View view7f0a00cb;

  private View view7f0a00ca;

  @UiThread
  public ChangeCityFragment_ViewBinding(final ChangeCityFragment target, View source) {
    this.target = target;

    View view;
    // The toolbar id comes from io.fruitful.aussiecabs.R, while every other id in this class is
    // taken from net.jmango.geelongtaxi.R.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCbAutomatic = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.cbAutomatic, "field 'mCbAutomatic'", CheckBox.class);
    target.mCbSydney = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.cbSydney, "field 'mCbSydney'", CheckBox.class);
    target.mCbMelbourne = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.cbMelbourne, "field 'mCbMelbourne'", CheckBox.class);
    target.mCbGeelong = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.cbGeelong, "field 'mCbGeelong'", CheckBox.class);
    target.mCbWest = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.cbWest, "field 'mCbWest'", CheckBox.class);
    target.mCbFrank = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.cbFrank, "field 'mCbFrank'", CheckBox.class);
    target.mCbBendigo = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.cbBendigo, "field 'mCbBendigo'", CheckBox.class);
    target.mCbBallarat = Utils.findRequiredViewAsType(source, net.jmango.geelongtaxi.R.id.cbBallarat, "field 'mCbBallarat'", CheckBox.class);
    // A required lookup: if the row is missing from the layout, binding stops here with an error
    // naming the handler from this string.
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutAutomatic, "method 'onLayoutAutomaticClicked'");
    // Stored so unbind can remove this row's listener. The seven rows below follow the same
    // pattern, each with its own field.
    view7f0a00d8 = view;
    // DebouncingOnClickListener ignores a tap on any debounced view until a posted re-enable runs,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutAutomaticClicked();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutSydney, "method 'onLayoutSydneyClicked'");
    view7f0a00dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutSydneyClicked();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutMelbourne, "method 'onLayoutMelbourneClicked'");
    view7f0a00e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMelbourneClicked();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutGeelong, "method 'onLayoutGeelongClicked'");
    view7f0a00c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutGeelongClicked();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutWest, "method 'onLayoutWestClicked'");
    view7f0a00de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutWestClicked();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutFrank, "method 'onLayoutFrankClicked'");
    view7f0a00c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutFrankClicked();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutBendigo, "method 'onLayoutBendigoClicked'");
    view7f0a00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutBendigoClicked();
      }
    });
    view = Utils.findRequiredView(source, net.jmango.geelongtaxi.R.id.layoutBallarat, "method 'onLayoutBallaratClicked'");
    view7f0a00ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutBallaratClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeCityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the check above. The local copy keeps the
    // fragment available for the rest of this method.
    this.target = null;

    // Nulling these lets the views be released with the layout, and any later use of a field by
    // the fragment sees null.
    target.mToolbar = null;
    target.mCbAutomatic = null;
    target.mCbSydney = null;
    target.mCbMelbourne = null;
    target.mCbGeelong = null;
    target.mCbWest = null;
    target.mCbFrank = null;
    target.mCbBendigo = null;
    target.mCbBallarat = null;

    // Removing each listener means a click after unbind can no longer reach the fragment's
    // handlers. The stored row is then dropped.
    view7f0a00d8.setOnClickListener(null);
    view7f0a00d8 = null;
    view7f0a00dd.setOnClickListener(null);
    view7f0a00dd = null;
    view7f0a00e2.setOnClickListener(null);
    view7f0a00e2 = null;
    view7f0a00c9.setOnClickListener(null);
    view7f0a00c9 = null;
    view7f0a00de.setOnClickListener(null);
    view7f0a00de = null;
    view7f0a00c8.setOnClickListener(null);
    view7f0a00c8 = null;
    view7f0a00cb.setOnClickListener(null);
    view7f0a00cb = null;
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;
  }
}
