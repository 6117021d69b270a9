/*
 * One element of a row, carrying its distance entry.
 */
package io.fruitful.aussiecabs.model.server;

public class GoogleElement {
    public GoogleDistance distance;
}
