/*
 * Posts a passenger's rating of a driver to Config.RATING_DRIVER_API and parses the reply as
 * RatingResponse. Callers chain the setters, and each one adds one named value and returns the
 * same request. The access token goes through addURLParam, while the booking, passenger, driver,
 * rating and feedback values go through addParam.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.passenger.model.RatingResponse;

public class RatingRequest extends BasePostRequest<RatingResponse> {

    public RatingRequest() {
        super(RatingResponse.class);
    }
    
    public RatingRequest accessToken(String accessToken) {
        addURLParam("accessToken", accessToken);
        return this;
    }

    public RatingRequest setBookingId(int bookingId) {
        addParam("bookingId", bookingId);
        return this;
    }

    public RatingRequest setPassengerId(int passengerId) {
        addParam("passengerId", passengerId);
        return this;
    }

    public RatingRequest setDriverId(int driverId) {
        addParam("driverId", driverId);
        return this;
    }

    /**
     * The rating is passed on as an int, with no range check in this class.
     */
    public RatingRequest setRatingValue(int value) {
        addParam("ratingValue", value);
        return this;
    }

    public RatingRequest setFeedback(String feedback) {
        addParam("feedback", feedback);
        return this;
    }

    @Override
    protected String url() {
        return Config.RATING_DRIVER_API;
    }
}
