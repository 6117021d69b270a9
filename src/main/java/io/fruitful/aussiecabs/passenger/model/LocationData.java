/*
 * Maps a latitude and longitude pair, readable by Jackson or the Google HTTP client parser.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

/**
 * A place's coordinates.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationData {
    /**
     * Boxed, so a missing value stays null rather than 0.
     */
    @JsonProperty("lat")
    @Key("lat")
    private Double lat;

    @JsonProperty("lng")
    @Key("lng")
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
