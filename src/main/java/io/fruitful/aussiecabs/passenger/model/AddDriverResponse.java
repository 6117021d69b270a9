/*
 * Response whose responseData JSON object is parsed into a public Driver field.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fruitful.aussiecabs.model.BaseResponse;

public class AddDriverResponse extends BaseResponse {
    @JsonProperty("responseData")
    public Driver responseData;
}
