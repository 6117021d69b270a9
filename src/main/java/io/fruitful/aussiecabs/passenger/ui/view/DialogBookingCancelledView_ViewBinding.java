/*
 * Butter Knife binding for DialogBookingCancelledView: it finds both buttons, stores them as
 * TextViews, and gives each a debouncing click listener that calls the matching click method on
 * the target. unbind clears the fields, detaches both listeners and can run only once.
 */
package io.fruitful.aussiecabs.passenger.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jmango.geelongtaxi.R;

public class DialogBookingCancelledView_ViewBinding implements Unbinder {
  private DialogBookingCancelledView target;

  /**
   * Kept here so unbind can detach the listener even after the target's fields are nulled.
   */
  private View viewButtonReBook;

  private View viewButtonDismiss;

  @UiThread
  public DialogBookingCancelledView_ViewBinding(DialogBookingCancelledView target) {
    this(target, target);
  }

  @UiThread
  public DialogBookingCancelledView_ViewBinding(final DialogBookingCancelledView target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the message names both the field and the click method that need
    // it.
    view = Utils.findRequiredView(source, R.id.button_re_book, "field 'mButtonReBook' and method 'onClickReBook'");
    // castView throws if the found view is not a TextView.
    target.mButtonReBook = Utils.castView(view, R.id.button_re_book, "field 'mButtonReBook'", TextView.class);
    viewButtonReBook = view;
    // The debouncing listener ignores rapid repeat clicks before calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_dismiss, "field 'mButtonDismiss' and method 'onClickDismiss'");
    target.mButtonDismiss = Utils.castView(view, R.id.button_dismiss, "field 'mButtonDismiss'", TextView.class);
    viewButtonDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogBookingCancelledView target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonReBook = null;
    target.mButtonDismiss = null;

    // Detaching the listeners stops the buttons holding a reference to the target through the
    // anonymous classes.
    viewButtonReBook.setOnClickListener(null);
    viewButtonReBook = null;
    viewButtonDismiss.setOnClickListener(null);
    viewButtonDismiss = null;
  }
}
