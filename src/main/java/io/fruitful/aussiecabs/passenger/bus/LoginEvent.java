/*
 * An empty class; instances differ from others only by type.
 */
package io.fruitful.aussiecabs.passenger.bus;

public class LoginEvent {
}
