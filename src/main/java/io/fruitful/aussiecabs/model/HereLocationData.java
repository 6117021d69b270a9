/*
 * Display coordinates of a HERE match, boxed so a missing value stays null.
 */
package io.fruitful.aussiecabs.model;

import com.google.api.client.util.Key;

public class HereLocationData {

    @Key("Latitude")
    public Double lat;

    @Key("Longitude")
    public Double lng;
}
