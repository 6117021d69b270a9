/*
 * Wraps a reply that carries one EstimateData under the responseData key, for both Jackson and the
 * Google parser.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class EstimateResponse extends BaseResponse {
    @JsonProperty("responseData")
    @Key("responseData")
    public EstimateData mEstimateData;
}
