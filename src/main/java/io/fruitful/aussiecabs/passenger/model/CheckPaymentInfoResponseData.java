/*
 * Response whose boolean responseData is private and read through getResponseData; an absent value
 * stays false.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class CheckPaymentInfoResponseData extends BaseResponse {

    @JsonProperty("responseData")
    @Key("responseData")
    private boolean responseData;

    public boolean getResponseData() {
        return responseData;
    }

}
