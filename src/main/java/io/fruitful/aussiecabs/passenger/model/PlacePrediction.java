/*
 * Holds one place suggestion. The place id and matched-text ranges come from JSON, while the
 * address fields and coordinates are filled later, for example by PlaceDetailsResponseData. It
 * converts to a FullAddress and compares by its readable address text.
 */
package io.fruitful.aussiecabs.passenger.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.FullAddress;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlacePrediction {

    @Key("place_id")
    @JsonProperty("place_id")
    public String placeId;

    public String streetNumber;
    public String streetName;
    public String designation;
    public String suburb;
    public String state;
    public String postcode;
    public String vicinity;
    public String countryCode;
    public String addressName;
    public String description;
    public Double lat;
    public Double lng;

    @JsonProperty("matched_substrings")
    public ArrayList<PlacePredictionMatchedSubString> matches = new ArrayList<PlacePredictionMatchedSubString>();


    /**
     * Copies only the text address fields; coordinates, country code, description, vicinity and
     * place id are not carried over.
     */
    public FullAddress toFullAddress() {
        FullAddress fullAddress = new FullAddress();
        fullAddress.setStreetNumber(streetNumber);
        fullAddress.setDesignation(designation);
        fullAddress.setStreetName(streetName);
        fullAddress.setSuburbName(suburb);
        fullAddress.setState(state);
        fullAddress.setPostCode(postcode);
        fullAddress.setAddressName(addressName);
        return fullAddress;
    }


    @Override
    public String toString() {
        return "description: " + description;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof PlacePrediction)) return false;
        PlacePrediction pp = (PlacePrediction) obj;
        return (TextUtils.equals(pp.addressName, addressName)
                && TextUtils.equals(pp.description, description)
                && TextUtils.equals(pp.vicinity, vicinity)
                && TextUtils.equals(pp.suburb, suburb));
    }
}
