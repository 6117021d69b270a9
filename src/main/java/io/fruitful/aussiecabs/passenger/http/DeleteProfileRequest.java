/*
 * Deletes the user's profile with a DELETE to the same user endpoint that updates use, adding no
 * parameters of its own.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseDeleteRequest;
import io.fruitful.aussiecabs.model.BaseResponse;

public class DeleteProfileRequest extends BaseDeleteRequest<BaseResponse> {
    public DeleteProfileRequest() {
        super(BaseResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.UPDATE_USER_API;
    }
}
