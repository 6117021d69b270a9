/*
 * Posts a new user's registration details to Config.REGISTER_API and parses the reply as
 * RegisterResponse. The constructor sets a NoRetryPolicy, and each setter adds a named value
 * through addParam and returns the request for chaining.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.app.http.NoRetryPolicy;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.model.RegisterResponse;

/**
 * Request to register user
 */
public class RegisterRequest extends BasePostRequest<RegisterResponse> {

    public RegisterRequest() {
        super(RegisterResponse.class);
        setRetryPolicy(new NoRetryPolicy());
    }

    @Override
    protected String url() {
        return Config.REGISTER_API;
    }

    public RegisterRequest setMobile(String mobile) {
        return addParam("mobileNumber", mobile);
    }

    public RegisterRequest setEmail(String email) {
        return addParam("email", email);
    }

    public RegisterRequest setName(String name) {
        return addParam("displayName", name);
    }

    public RegisterRequest setDeviceToken(String deviceToken) {
        addParam("deviceToken", deviceToken);
        // setDeviceToken is the only place this class adds platformType, and it always sets it to
        // Constants.ANDROID_PLATFORM alongside the token.
        addParam("platformType", Constants.ANDROID_PLATFORM);
        return this;
    }

    public RegisterRequest setDeviceId(String deviceId) {
        return addParam("deviceId", deviceId);
    }
}
