/*
 * Declares no state or behaviour; only the class type itself is distinguishable.
 */
package io.fruitful.aussiecabs.passenger.bus;

public class DeleteAccountEvent {
}
