/*
 * Posts passenger feedback about a booking to Config.SEND_FEEDBACK_API and parses the reply as
 * BaseResponse. Each setter adds one value and returns the request, so calls can be chained.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.model.BaseResponse;

public class SendFeedbackRequest extends BasePostRequest<BaseResponse> {

    public SendFeedbackRequest() {
        super(BaseResponse.class);
    }

    @Override
    protected String url() {
        return Config.SEND_FEEDBACK_API;
    }

    /**
     * The access token is added with addURLParam, unlike the other values here, which use
     * addParam.
     */
    public SendFeedbackRequest setAccessToken(String accessToken) {
        return addURLParam("accessToken", accessToken);
    }

    public SendFeedbackRequest setPassengerId(int passengerId) {
        return addParam("passengerId", passengerId);
    }

    public SendFeedbackRequest setBookingId(int bookingId) {
        return addParam("bookingId", bookingId);
    }

    public SendFeedbackRequest setFeedbackId(int feedbackId) {
        return addParam("feedbackId", feedbackId);
    }

    public SendFeedbackRequest setOtherContent(String otherContent) {
        return addParam("otherContent", otherContent);
    }

}
