/*
 * Callback run when a dialog closes, carrying an untyped response object.
 */
package io.fruitful.aussiecabs.passenger.listener;

public interface OnDismissDialog {
    void onDismissDialog(Object response);
}
