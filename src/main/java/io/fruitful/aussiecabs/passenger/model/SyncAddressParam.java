/*
 * Request body that merges a FullAddress and the passenger id into one JSON object, so the address
 * fields and passengerId travel side by side. Unknown properties are ignored when it is read back.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.FullAddress;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncAddressParam extends FullAddress {

    @JsonProperty("passengerId")
    @Key("passengerId")
    public int mPassengerId;

    public SyncAddressParam() {
    }

    /**
     * Copies ten address fields one by one through the setters. Any FullAddress field not listed
     * here keeps its default in the request, so a new address field must be added here as well.
     */
    public SyncAddressParam(FullAddress address, int passengerId) {
        this.setLat(address.getLat());
        this.setLng(address.getLng());
        this.setDesignation(address.getDesignation());
        this.setAddressName(address.getAddressName());
        this.setPostCode(address.getPostCode());
        this.setState(address.getState());
        this.setStreetName(address.getStreetName());
        this.setUnitNumber(address.getUnitNumber());
        this.setStreetNumber(address.getStreetNumber());
        this.setSuburbName(address.getSuburbName());

        this.mPassengerId = passengerId;
    }


}
