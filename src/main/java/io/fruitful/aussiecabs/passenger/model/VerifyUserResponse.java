/*
 * Response holding the LoginData sent under responseData, on top of the shared BaseResponse
 * fields.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class VerifyUserResponse extends BaseResponse {
    @JsonProperty("responseData")
    @Key("responseData")
    public LoginData loginData;
}
