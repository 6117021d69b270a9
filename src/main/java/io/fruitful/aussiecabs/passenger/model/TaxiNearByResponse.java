/*
 * Wraps the nearby TaxiLocation entries sent under responseData. The getter returns the parsed
 * list itself, so a caller that changes it changes this response's data.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

import java.util.ArrayList;

public class TaxiNearByResponse extends BaseResponse {
    @JsonProperty("responseData")
    @Key("responseData")
    ArrayList<TaxiLocation> taxiNearByResponseData;

    public ArrayList<TaxiLocation> getTaxiNearByResponseData() {
        return taxiNearByResponseData;
    }
}
