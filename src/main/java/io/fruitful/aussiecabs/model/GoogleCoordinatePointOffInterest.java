/*
 * One place in a points-of-interest result, holding its name, icon and geometry under Jackson
 * property names.
 */
package io.fruitful.aussiecabs.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GoogleCoordinatePointOffInterest {
    @JsonProperty("name")
    public String addressName;

    @JsonProperty("icon")
    public String icon;

    @JsonProperty("geometry")
    public GoogleGeometry geometry;
}
