/*
 * Response whose responseData holds a FullAddress object, alongside the shared BaseResponse
 * fields.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;
import io.fruitful.aussiecabs.model.FullAddress;

public class SyncAddressResponse extends BaseResponse {
    @JsonProperty("responseData")
    @Key("responseData")
    public FullAddress data;
}
