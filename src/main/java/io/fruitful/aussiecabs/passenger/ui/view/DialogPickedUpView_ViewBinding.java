/*
 * Connects a DialogPickedUpView to its views: it finds the message text and the three buttons
 * under a source view, stores them in the dialog's fields, and sends each button's clicks to the
 * matching dialog method. A lookup throws if a required id is missing, and the quoted description
 * goes into the error. unbind undoes all of this and may run only once.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.fruitful.aussiecabs.view.FontTextView;

import net.jmango.geelongtaxi.R;

public class DialogPickedUpView_ViewBinding implements Unbinder {
  private DialogPickedUpView target;

  private View differentCarView;
  private View noView;
  private View yesView;

  @UiThread
  public DialogPickedUpView_ViewBinding(DialogPickedUpView target) {
    // With no explicit source, the dialog window's decor view is searched, so the dialog's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogPickedUpView_ViewBinding(final DialogPickedUpView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_different_car, "field 'mTvDifferentCar' and method 'onClickInAnotherTaxi'");
    target.mTvDifferentCar = Utils.castView(view, R.id.button_different_car, "field 'mTvDifferentCar'", FontTextView.class);
    differentCarView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInAnotherTaxi();
      }
    });
    // The message view gets only a field assignment and no click handler.
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTvMessage'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.button_yes, "method 'onViewYesClicked'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewYesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_no, "method 'onViewNoClicked'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewNoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogPickedUpView target = this.target;
    // A second call finds target already null and throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDifferentCar = null;
    target.mTvMessage = null;

    // Detaching the listeners drops the anonymous classes' references to the dialog, so the views
    // no longer hold it.
    differentCarView.setOnClickListener(null);
    differentCarView = null;
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
