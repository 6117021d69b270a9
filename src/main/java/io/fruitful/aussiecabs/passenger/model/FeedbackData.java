/*
 * Maps one feedback reason; Jackson and the Google HTTP client parser read the same JSON names.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

/**
 * One feedback reason the passenger can pick.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackData {
    /**
     * A primitive, so a reply without an id reads as 0.
     */
    @JsonProperty("id")
    @Key("id")
    private int id;

    @JsonProperty("feedbackContent")
    @Key("feedbackContent")
    private String feedbackContent;

    public int getId() {
        return id;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }
}
