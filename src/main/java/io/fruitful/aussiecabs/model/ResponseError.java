/*
 * Error block of a server reply: a numeric code and a message list, which handleError passes to
 * DialogUtils.showNotice for display.
 */
package io.fruitful.aussiecabs.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.common.utility.DialogUtils;
import io.fruitful.aussiecabs.common.utility.Utils;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseError {
    @Key("code")
    public int code;

    @Key("messages")
    public ArrayList<String> messages = new ArrayList<>();

    /**
     * Named codes that callers can compare against code; nothing in this class branches on them.
     */
    public static final int FORCE_UPDATE_CODE = 9999;
    public static final int ACCESSTOKEN_INVALID_CODE = 1028;
    public static final int INVALID_PIN_CODE = 1098;

    @Override
    public String toString() {
        // The messages are joined by Utils.array2String.
        return "Error[code : "+code+", message : "+ Utils.array2String(messages)+"]";
    }

    public void handleError(Context context){
        DialogUtils.showNotice(context,this);
    }
}
