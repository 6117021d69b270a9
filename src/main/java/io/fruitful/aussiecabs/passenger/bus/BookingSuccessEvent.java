/*
 * Has no fields or methods, so only its type carries meaning.
 */
package io.fruitful.aussiecabs.passenger.bus;

public class BookingSuccessEvent {
}
