/*
 * Carries a list of addresses under responseData; the field is private, and getAddressList returns
 * that same list object, not a copy.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;

import java.util.ArrayList;

public class LocationResponse extends BaseResponse {

    @JsonProperty("responseData")
    @Key("responseData")
    private ArrayList<FullAddress> listAddress;

    public ArrayList<FullAddress> getAddressList() {
        return listAddress;
    }
}
