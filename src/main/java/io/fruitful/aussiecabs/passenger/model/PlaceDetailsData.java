package io.fruitful.aussiecabs.passenger.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The "result" of a Google place details reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlaceDetailsData {

    /**
     * A leading street number, optionally with a unit: "12", "12A", "3/12" or "3A/12B", followed by
     * a space or a comma.
     */
    private static final Pattern LEADING_STREET_NUMBER =
            Pattern.compile("^\\s*((?:\\d+[A-Za-z]?/)?\\d+[A-Za-z]?)(?=[\\s,])");

    @JsonProperty("address_components")
    @Key("address_components")
    private ArrayList<AddressComponent> addressComponents;

    @JsonProperty("formatted_address")
    @Key("formatted_address")
    private String formattedAddress;

    @JsonProperty("geometry")
    @Key("geometry")
    private GeometryData geometry;

    public ArrayList<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public GeometryData getGeometry() {
        return geometry;
    }

    /**
     * The number the formatted address starts with, e.g. "3/12" from "3/12 High St, Geelong VIC
     * 3220, Australia"; null when it starts with no number.
     */
    public String getStreetNumberFromFormattedAddress() {
        // Covers both null and empty before a matcher is made.
        if (TextUtils.isEmpty(formattedAddress)) {
            return null;
        }
        // Only the start of the text counts. "12B, High St" gives "12B", but "Unit 3, 12 High St"
        // gives null, and so does a bare "12", because a space or comma has to follow the number.
        Matcher matcher = LEADING_STREET_NUMBER.matcher(formattedAddress);
        return matcher.find() ? matcher.group(1) : null;
    }
}
