/*
 * Reads the responseData array into FeedbackData entries, for both Jackson and the Google JSON
 * parser.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

import java.util.List;

public class SettingsFeedbackListResponse extends BaseResponse {
    @JsonProperty("responseData")
    @Key("responseData")
    public List<FeedbackData> responseData;
}
