/*
 * Geometry of a Google result, holding only its location coordinate.
 */
package io.fruitful.aussiecabs.model;

public class GoogleGeometry {
    public GoogleLocation location;
}
