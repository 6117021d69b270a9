/*
 * Response whose responseData is a primitive boolean, so an absent value reads as false.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class ChangeStatusBookingResponse extends BaseResponse {

    @JsonProperty("responseData")
    @Key("responseData")
    public boolean data;

}
