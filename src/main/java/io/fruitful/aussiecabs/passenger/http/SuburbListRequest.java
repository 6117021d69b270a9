/*
 * GET request to Config.GET_SUBURBS that returns suburbs parsed as SuburbListResponse, always
 * scoped to the unit code Constants.UNIT_CODE_GEELONG.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.model.SuburbListResponse;

/**
 * Get list of suburbs
 */
public class SuburbListRequest extends BaseGetRequest<SuburbListResponse> {

    public SuburbListRequest() {
        super(SuburbListResponse.class);
        // The unit code is fixed at construction, and no public method changes it or adds other
        // parameters.
        addUnitCode(Constants.UNIT_CODE_GEELONG);
    }

    private SuburbListRequest addUnitCode(int unitCode) {
        return addParam("unitCode", String.valueOf(unitCode));
    }

    @Override
    protected String getBaseUrl() {
        return Config.GET_SUBURBS;
    }

}
