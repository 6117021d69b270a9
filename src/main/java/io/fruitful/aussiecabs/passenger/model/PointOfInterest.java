/*
 * Declares an empty class with no fields or methods.
 */
package io.fruitful.aussiecabs.passenger.model;

public class PointOfInterest {
}
