/*
 * Distance entry holding a display text and a numeric value.
 */
package io.fruitful.aussiecabs.model.server;

public class GoogleDistance {
    public String text;
    public double value;
}
