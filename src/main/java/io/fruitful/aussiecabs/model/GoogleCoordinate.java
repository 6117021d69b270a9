/*
 * One Jackson-mapped geocoding result holding geometry, type tags and address components, with
 * unknown JSON fields ignored.
 */
package io.fruitful.aussiecabs.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleCoordinate {
    @JsonProperty("geometry")
    public GoogleGeometry geometry;

    /**
     * The lists start empty, so a missing key leaves an empty list rather than null.
     */
    @JsonProperty("types")
    public ArrayList<String> types = new ArrayList<>();

    @JsonProperty("address_components")
    public ArrayList<GoogleAddressComponent> components = new ArrayList<>();

}
