/*
 * Wraps a booking reply: the booking comes under responseData, and the warning text and title come
 * under message and title, bound by name for both Jackson and google-api-client.
 */
package io.fruitful.aussiecabs.model.booking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BookingResponse extends BaseResponse {
    @JsonProperty("responseData")

    @Key("responseData")
    public Booking booking;

    @JsonProperty("message")

    @Key("message")
    public String warningMessage;

    @JsonProperty("title")

    @Key("title")
    public String warningMessageTitle;
}
