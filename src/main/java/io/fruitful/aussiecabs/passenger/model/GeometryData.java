/*
 * Wraps the location part of a place geometry, which the Google JSON parser reads from the
 * location key and callers reach through getLocation.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeometryData {

    @Key("location")
    private LocationData location;

    public LocationData getLocation() {
        return location;
    }

    public void setLocation(LocationData location) {
        this.location = location;
    }
}
