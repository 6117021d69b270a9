/*
 * Geocoding reply read by Jackson: the status inherited from GooglePlaceModel plus a list of
 * results that starts empty, with unknown fields ignored.
 */
package io.fruitful.aussiecabs.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleSearchCoordinateResult extends GooglePlaceModel {

    @JsonProperty("results")
    public ArrayList<GoogleCoordinate> coordinates = new ArrayList<>();

}
