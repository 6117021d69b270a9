/*
 * Declares nothing; an instance carries no data beyond its type.
 */
package io.fruitful.aussiecabs.passenger.bus;

public class UpdateCityEvent {
}
