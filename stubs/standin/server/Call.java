// Stand-in for the app's own server and Google's web services: one incoming request.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Query parameters, JSON body and path wildcards of a request. The app sends a literal "null" for
 * null query values and the JSON string "" as the body of a POST without fields; both read as
 * missing here.
 */
final class Call {

    final String mMethod;
    private final List<String> mArgs;
    private final Map<String, String> mQuery = new HashMap<>();
    private final JsonNode mBody;
    private final Accounts mAccounts;

    Call(String method, List<String> args, String rawQuery, byte[] body, Accounts accounts) {
        mMethod = method;
        mArgs = args;
        mAccounts = accounts;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                mQuery.put(decode(key), decode(value));
            }
        }
        JsonNode parsed = null;
        try {
            parsed = body.length == 0 ? null : StandInServer.JSON.readTree(body);
        } catch (IOException e) {
            // not JSON: treated as an empty body
        }
        mBody = parsed != null && parsed.isObject() ? parsed : StandInServer.object();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** The path wildcard at this position, as a number. */
    int arg(int index) {
        try {
            return Integer.parseInt(mArgs.get(index));
        } catch (NumberFormatException e) {
            throw StandInServer.error(StandInServer.NOT_AVAILABLE, "No such item: " + mArgs.get(index));
        }
    }

    String query(String name) {
        String value = mQuery.get(name);
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    int queryInt(String name, int fallback) {
        String value = query(name);
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    JsonNode body() {
        return mBody;
    }

    String text(String field) {
        JsonNode value = mBody.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    /** A body number, also when the app sends it as a string (unitCode, paymentId). */
    int number(String field, int fallback) {
        JsonNode value = mBody.get(field);
        if (value == null || value.isNull()) {
            return fallback;
        }
        if (value.isNumber()) {
            return value.asInt();
        }
        try {
            return Integer.parseInt(value.asText().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean flag(String field) {
        JsonNode value = mBody.get(field);
        return value != null && (value.asBoolean() || value.asText().equalsIgnoreCase("true"));
    }

    /** The passenger the accessToken query parameter belongs to; error 1028 (or 99999) if none. */
    Accounts.Passenger passenger() {
        return mAccounts.byToken(query("accessToken"));
    }
}
