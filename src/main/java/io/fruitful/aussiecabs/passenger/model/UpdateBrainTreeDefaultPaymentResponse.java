/*
 * Response whose responseData is a single boolean result; a missing key leaves it false, because
 * the field is a primitive.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class UpdateBrainTreeDefaultPaymentResponse extends BaseResponse {
    @JsonProperty("responseData")
    @Key("responseData")
    boolean responseData;

    public boolean getResponseData() {
        return responseData;
    }
}
