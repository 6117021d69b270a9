/*
 * Wraps a DriverProfile as the responseData member of a response whose other fields come from
 * BaseResponse; Jackson and the Google client both bind it.
 */
package io.fruitful.aussiecabs.model.driver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverProfileResponse extends BaseResponse {

    @JsonProperty("responseData")
    @Key("responseData")
    public DriverProfile mDriverProfileData;

}
