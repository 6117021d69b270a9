// Stand-in for Firebase's RemoteMessage: a push message, whose data payload is a map of strings.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String mTo;
    private final String mFrom;
    private final Map<String, String> mData;

    private RemoteMessage(String to, String from, Map<String, String> data) {
        mTo = to;
        mFrom = from;
        mData = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /**
     * A message from the extras of a messaging intent: every string extra is data, except the
     * "from" sender and the transport's own keys (google.*, gcm.*, collapse_key, message_type).
     */
    public RemoteMessage(Bundle extras) {
        Map<String, String> data = new HashMap<>();
        String from = null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!(value instanceof String)) {
                continue;
            }
            if (key.equals("from")) {
                from = (String) value;
            } else if (!key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("collapse_key") && !key.equals("message_type")) {
                data.put(key, (String) value);
            }
        }
        mTo = null;
        mFrom = from;
        mData = Collections.unmodifiableMap(data);
    }

    public Map<String, String> getData() {
        return mData;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public static class Builder {
        private final String mTo;
        private final Map<String, String> mData = new HashMap<>();

        public Builder(String to) {
            mTo = to;
        }

        public Builder setData(Map<String, String> data) {
            mData.clear();
            mData.putAll(data);
            return this;
        }

        public Builder addData(String key, String value) {
            mData.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(mTo, null, mData);
        }
    }
}
