/*
 * An empty class with no members; its type is its only content.
 */
package io.fruitful.aussiecabs.passenger.bus;

public class RefreshBookingListEvent {
}
