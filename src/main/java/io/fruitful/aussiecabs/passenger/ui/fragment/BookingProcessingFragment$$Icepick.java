/*
 * Saves the fragment's isCreatedBooking flag into a saved-state Bundle and restores it from one,
 * through a helper built with this class's name. save writes the parent's entries first, and
 * restore ignores a null Bundle.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BookingProcessingFragment$$Icepick<T extends BookingProcessingFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H
      = new Injector.Helper("io.fruitful.aussiecabs.passenger.ui.fragment.BookingProcessingFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // The flag is set before the parent restores its own fields, so it is already in place when
    // the parent's restore runs.
    target.isCreatedBooking = H.getBoolean(state, "isCreatedBooking");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isCreatedBooking", target.isCreatedBooking);
  }
}
