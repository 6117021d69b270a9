/*
 * Response mapping responseData to a LoginData object; it has only the Jackson annotation, with no
 * @Key for the Google HTTP client.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fruitful.aussiecabs.model.BaseResponse;

public class UpdateUserResponse extends BaseResponse {

    @JsonProperty("responseData")
    public LoginData loginData;

}
