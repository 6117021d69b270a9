/*
 * Response whose responseData is a single string, mapped for both Jackson and @Key parsing and
 * read through its getter; unknown JSON fields are ignored.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BrainTreeClientTokenResponseData extends BaseResponse {

    @Key("responseData")
    @JsonProperty("responseData")
    private String responseData;

    public String getResponseData() {
        return responseData;
    }

}
