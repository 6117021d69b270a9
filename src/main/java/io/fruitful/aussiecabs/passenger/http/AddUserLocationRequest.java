package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BasePostRequest;
import io.fruitful.aussiecabs.passenger.common.Constants;
import io.fruitful.aussiecabs.passenger.model.SyncAddressParam;
import io.fruitful.aussiecabs.passenger.model.SyncAddressResponse;

/**
 * Posts an address as the user's home or work location. The type picks the endpoint once in the
 * constructor, and the address fields come from the SyncAddressParam.
 */
public class AddUserLocationRequest extends BasePostRequest<SyncAddressResponse> {
    private String url;
    public AddUserLocationRequest(Constants.UserAddressType type, SyncAddressParam param) {
        super(SyncAddressResponse.class);
        addParam(param);
        if (type == Constants.UserAddressType.HOME_TYPE) {
            url = Config.SET_USER_HOME_ADDRESS_API;
        } else {
            url = Config.SET_USER_WORK_ADDRESS_API;
        }
    }

    @Override
    protected String url() {
        return url;
    }
}
