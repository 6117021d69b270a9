/*
 * Maps a taxi's coordinates, readable by Jackson or the Google HTTP client parser; unknown keys
 * are skipped.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

/**
 * Where a driver's taxi is now.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiLocationData {
    /**
     * Boxed, so a coordinate the reply leaves out is null, not 0.
     */
    @JsonProperty("latitude")
    @Key("latitude")
    private Double latitude;

    @JsonProperty("longitude")
    @Key("longitude")
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
