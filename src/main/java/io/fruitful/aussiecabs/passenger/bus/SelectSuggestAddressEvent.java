/*
 * Holds a single Android View reference, null until a caller assigns it.
 */
package io.fruitful.aussiecabs.passenger.bus;

import android.view.View;

public class SelectSuggestAddressEvent {
    public View itemView;
}
