/*
 * Holds the waitingTime the server reports; the Integer stays null when the key is missing, and
 * unknown keys are ignored.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiDemand {
    @Key("waitingTime")
    public Integer waitingTime;
}
