/*
 * Response that adds a list of rows to the status inherited from the base.
 */
package io.fruitful.aussiecabs.model.server;

import java.util.ArrayList;

public class GoogleDistanceResponse extends BaseGoogleResponse {
    public ArrayList<GoogleRow> rows;
}
