/*
 * Maps the rating value of a booking for Jackson or the Google HTTP client parser.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

/**
 * The rating stored for a booking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RatingData {
    /**
     * Null when the reply gives no rating.
     */
    @JsonProperty("ratingValue")
    @Key("ratingValue")
    private Integer ratingValue;

    public Integer getRatingValue() {
        return ratingValue;
    }
}
