/*
 * Carries one RatingData under responseData, for both Jackson and the Google JSON parser.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class RatingResponse extends BaseResponse {
    @JsonProperty("responseData")
    @Key("responseData")
    public RatingData mRatingData;
}
