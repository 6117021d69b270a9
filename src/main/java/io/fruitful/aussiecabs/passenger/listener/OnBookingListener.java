/*
 * Callbacks for cancelling, rebooking or checking in a booking, plus dialog dismissal.
 */
package io.fruitful.aussiecabs.passenger.listener;

public interface OnBookingListener extends OnDismissDialog {
    void onCancelBooking(boolean deleteFuture);
    void onReBooking();
    void onCheckIn();
}
