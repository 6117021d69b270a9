/*
 * Response carrying a TaxiLocationData object under responseData, in addition to the shared
 * BaseResponse fields.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class TaxiLocationResponse extends BaseResponse {
    @JsonProperty("responseData")
    @Key("responseData")
    public TaxiLocationData taxiLocationData;
}
