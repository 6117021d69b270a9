/*
 * Posts to Config.VERIFY_USER_API and parses the reply as VerifyUserResponse; this class adds no
 * parameters of its own.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.passenger.model.VerifyUserResponse;

public class VerifyUserRequest extends BasePostRequest<VerifyUserResponse> {

    public VerifyUserRequest() {
        super(VerifyUserResponse.class);
    }

    @Override
    protected String url() {
        return Config.VERIFY_USER_API;
    }

}
