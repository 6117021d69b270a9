/*
 * Describes one taxi reported by the server: its number, id, position and eta. estimateDistance
 * and angle carry no @Key, so the Google HTTP client parser leaves them at their defaults and
 * callers fill them through the setters.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiLocation  {

    @Key("number")
    private String number;
    @Key("id")
    private Integer id;
    @Key("lat")
    private double lat;
    /**
     * The server sends longitude as lon, and both annotations map it to the field named lng.
     */
    @JsonProperty("lon")
    @Key("lon")
    private double lng;
    @Key("eta")
    private Integer eta;

    private Float estimateDistance;
    private float angle;

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public String getNumber() {
        return number;
    }

    public Integer getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public Integer getEta() {
        return eta;
    }

    public void setEta(Integer eta) {
        this.eta = eta;
    }

    public Float getEstimateDistance() {
        return estimateDistance;
    }

    public void setEstimateDistance(Float estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    /**
     * Two taxis count as equal when both coordinates match exactly with ==, regardless of id,
     * number or eta; for example, two records at the same lat and lon but with ids 3 and 7 are
     * equal. The argument must be a TaxiLocation, because it is cast without a type check.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        TaxiLocation otherTaxi = (TaxiLocation) other;

        return getLng() == otherTaxi.getLng() && getLat() == otherTaxi.getLat();
    }
}
