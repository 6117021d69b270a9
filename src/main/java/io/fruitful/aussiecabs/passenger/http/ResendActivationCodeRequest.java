/*
 * Posts to Config.RESEND_ACTIVATION_CODE_API and parses the reply as BaseResponse; this class adds
 * no parameters of its own.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.model.BaseResponse;

public class ResendActivationCodeRequest extends BasePostRequest<BaseResponse> {

    public ResendActivationCodeRequest() {
        super(BaseResponse.class);
    }
    
    @Override
    protected String url() {
        return Config.RESEND_ACTIVATION_CODE_API;
    }
}
