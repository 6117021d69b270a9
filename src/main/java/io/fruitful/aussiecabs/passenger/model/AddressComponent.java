/*
 * Maps one component of a Google place details reply; each field carries the same JSON name for
 * Jackson and for the Google HTTP client parser, so either can fill it.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a place details result, named by its types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressComponent {
    @JsonProperty("long_name")
    @Key("long_name")
    private String longName;

    @JsonProperty("short_name")
    @Key("short_name")
    private String shortName;

    /**
     * Empty, not null, when the reply has no types key.
     */
    @JsonProperty("types")
    @Key("types")
    private List<String> types = new ArrayList<>();

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
