/*
 * A row of elements, whose list starts empty rather than null.
 */
package io.fruitful.aussiecabs.model.server;

import java.util.ArrayList;

public class GoogleRow {
    public ArrayList<GoogleElement> elements = new ArrayList<GoogleElement>();
}
