/*
 * GET request to Config.SETTINGS_FEEDBACK_LIST_API whose reply is parsed as
 * SettingsFeedbackListResponse; the only parameter this class adds is the access token.
 */
package io.fruitful.aussiecabs.passenger.http;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.passenger.model.SettingsFeedbackListResponse;

/**
 * Get list of feedback for settings page
 */
public class SettingsFeedbackListRequest extends BaseGetRequest<SettingsFeedbackListResponse> {

    public SettingsFeedbackListRequest() {
        super(SettingsFeedbackListResponse.class);
    }

    @Override
    protected String getBaseUrl() {
        return Config.SETTINGS_FEEDBACK_LIST_API;
    }

    public SettingsFeedbackListRequest setAccessToken(String accessToken) {
        // The token is added with addParam here, whereas the POST and PUT requests in this package
        // add it with addURLParam or addParamURL.
        return addParam("accessToken", accessToken);
    }
}
