/*
 * Carries the user's payment cards, read from the responseData array into PaymentCardData entries
 * by Jackson or the Google parser; unknown keys are skipped.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetListCardsResponse extends BaseResponse {
    @JsonProperty("responseData")
    @Key("responseData")
    public ArrayList<PaymentCardData> responseData;

}
