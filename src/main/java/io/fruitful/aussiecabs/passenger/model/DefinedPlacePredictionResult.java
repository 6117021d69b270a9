/*
 * Response listing defined places in responseData; the list has no default, so it is null when the
 * field is absent.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

import java.util.ArrayList;

public class DefinedPlacePredictionResult extends BaseResponse {

    @JsonProperty("responseData")
    @Key("responseData")
    public ArrayList<DefinedPlacePrediction> responseData;
}
