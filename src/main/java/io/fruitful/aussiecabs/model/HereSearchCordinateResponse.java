/*
 * Root of a HERE reverse-geocoding reply; parsing descends through Response, View, Result and
 * Location.
 */
package io.fruitful.aussiecabs.model;

import com.google.api.client.util.Key;

public class HereSearchCordinateResponse {

    @Key("Response")
    public HereResponse hereResponse;
}
