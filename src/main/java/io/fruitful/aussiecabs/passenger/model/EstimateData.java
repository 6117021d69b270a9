/*
 * Holds a fare estimate from the server: authorisation amount, distance, duration and fare, each
 * bound for both Jackson and the Google JSON parser, with unknown keys ignored.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EstimateData {
    @JsonProperty("authoriseAmount")
    @Key("authoriseAmount")
    public Float authoriseAmount;
    @JsonProperty("estimatedDistance")
    @Key("estimatedDistance")
    public Float mEstimatedDistance;
    @JsonProperty("estimatedDuration")
    @Key("estimatedDuration")
    public Integer mEstimatedDuration;
    @JsonProperty("estimatedFare")
    @JsonString
    @Key
    public Float mEstimatedFare;
}
