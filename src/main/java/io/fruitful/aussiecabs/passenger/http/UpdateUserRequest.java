/*
 * PUT request to Config.UPDATE_USER_API, parsed as BaseResponse; this class adds no parameters of
 * its own.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePutRequest;
import io.fruitful.aussiecabs.model.BaseResponse;

public class UpdateUserRequest extends BasePutRequest<BaseResponse> {

    public UpdateUserRequest() {
        super(BaseResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.UPDATE_USER_API;
    }
}
