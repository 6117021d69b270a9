/*
 * Common reply shape whose error block, when present, decides failure and can be shown to the
 * user.
 */
package io.fruitful.aussiecabs.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {
    @Key("error")
    public ResponseError error;

    public boolean hasError() {
        // A null error and an error with code 0 both count as success.
        return error != null && error.code != 0;
    }

    public void handleErrorOccur(Context context) {
        if (error != null) {
            error.handleError(context);
        }
    }
}
