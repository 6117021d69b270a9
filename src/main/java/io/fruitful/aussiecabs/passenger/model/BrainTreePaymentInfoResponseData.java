/*
 * Response whose responseData object becomes PaymentInfoData through @Key and is read through one
 * getter; unknown JSON fields are ignored.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BrainTreePaymentInfoResponseData extends BaseResponse {

    @Key("responseData")
    private PaymentInfoData responseData;

    public PaymentInfoData getResponseData() {
        return responseData;
    }
}
