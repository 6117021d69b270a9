/*
 * GET request for a passenger profile, read as PassengerProfileResponse, with the URL built from
 * the passenger id and the access token added as a parameter.
 */
package io.fruitful.aussiecabs.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.model.passenger.PassengerProfileResponse;

public class PassengerProfileRequest extends BaseGetRequest<PassengerProfileResponse> {
    private int passengerId;
    public PassengerProfileRequest() {
        super(PassengerProfileResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.GET_PASSENGER_PROFILE(passengerId);
    }

    /**
     * Unlike the token setter, this one returns nothing and cannot be chained. The id must be set
     * before getBaseUrl runs, or 0 is used.
     */
    public void setPassengerId(int passengerId) {
        this.passengerId = passengerId;
    }

    public PassengerProfileRequest setAccessToken(String accessToken) {
        addParam("accessToken", accessToken);

        return this;
    }
}
