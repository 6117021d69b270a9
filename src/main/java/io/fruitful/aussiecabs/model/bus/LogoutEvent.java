/*
 * Has no fields or methods, so an instance carries meaning only through its type.
 */
package io.fruitful.aussiecabs.model.bus;

public class LogoutEvent {
}
