/*
 * PUT request to Config.MOBIBLE_API, parsed as BaseResponse. It adds only the unit code given to
 * the constructor, sent as text; VerifyPhoneNumberRequest uses the same constant with POST.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePutRequest;
import io.fruitful.aussiecabs.model.BaseResponse;

public class UpdatePhoneNumberRequest extends BasePutRequest<BaseResponse> {
    public UpdatePhoneNumberRequest(int unitCode) {
        super(BaseResponse.class);
        addUnitCode(unitCode);
    }
    private void addUnitCode(int unitCode) {
        addParam("unitCode", String.valueOf(unitCode));
    }

    @Override
    protected String getBaseUrl() {
        return Config.MOBIBLE_API;
    }

}
