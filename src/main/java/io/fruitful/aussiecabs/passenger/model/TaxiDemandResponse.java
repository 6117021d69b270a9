/*
 * Response carrying one TaxiDemand object under responseData, besides the shared BaseResponse
 * fields.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class TaxiDemandResponse extends BaseResponse {

    @JsonProperty("responseData")
    @Key("responseData")
    public TaxiDemand responseData;
}
