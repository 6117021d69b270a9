/*
 * Posts to Config.MOBIBLE_API, the same constant UpdatePhoneNumberRequest sends a PUT to. It adds
 * only the constructor's unit code, as text, and parses the reply as BaseResponse.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.model.BaseResponse;

public class VerifyPhoneNumberRequest extends BasePostRequest<BaseResponse> {

    public VerifyPhoneNumberRequest(int unitCode) {
        super(BaseResponse.class);
        addUnitCode(unitCode);
    }

    private void addUnitCode(int unitCode) {
        addParam("unitCode", String.valueOf(unitCode));
    }

    @Override
    protected String url() {
        return Config.MOBIBLE_API;
    }
}
