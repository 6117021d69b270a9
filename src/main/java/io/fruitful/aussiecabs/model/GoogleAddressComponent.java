package io.fruitful.aussiecabs.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One part of a geocoding result (street number, route, locality...), named by its types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleAddressComponent {
    @JsonProperty("long_name")
    public String longName;

    @JsonProperty("short_name")
    public String shortName;

    /**
     * Starts empty, so a component without a types field has no types rather than null.
     */
    @JsonProperty("types")
    public ArrayList<String> types = new ArrayList<>();
}
