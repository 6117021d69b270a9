/*
 * Wraps a list of SuburbData sent under responseData, on top of the shared BaseResponse fields;
 * the list stays null when the key is absent.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

import java.util.List;

public class SuburbListResponse extends BaseResponse {

    @JsonProperty("responseData")
    @Key("responseData")
    List<SuburbData> responseData;

    public List<SuburbData> getResponseData() {
        return responseData;
    }
}
