// Stand-in for the app's own server: suburbs per unit, feedback, the what's-new board, push
// registration and the clock (the Date header of the root), from content.json beside this class.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.error;
import static standin.server.StandInServer.ok;

final class Content {

    private final JsonNode mData;
    /** Suburb rows in the app's SuburbData shape, with their unit's code. */
    private final List<ObjectNode> mSuburbs = new ArrayList<>();
    /** Suburb name (lower case) to its centre point. */
    private final Map<String, JsonNode> mSuburbPoints = new HashMap<>();
    private final List<JsonNode> mFeedback = new ArrayList<>();
    /** Device tokens by user id, as registered for push messages. */
    private final Map<Integer, JsonNode> mPushDevices = new HashMap<>();

    Content(StandInServer server, JsonNode data) {
        mData = data;
        int id = 1;
        for (JsonNode unit : data.get("units")) {
            for (JsonNode suburb : unit.get("suburbs")) {
                ObjectNode row = StandInServer.object();
                row.put("id", id++);
                row.put("unitCode", unit.get("unitCode").asInt());
                row.put("suburb", suburb.get("name").asText());
                mSuburbs.add(row);
                mSuburbPoints.put(suburb.get("name").asText().toLowerCase(), suburb);
            }
        }
        server.route("GET", "api", call -> ok(System.currentTimeMillis()));
        server.route("GET", "api/suburbs", this::suburbs);
        server.route("GET", "api/feedback/list", call -> {
            call.passenger();
            return ok(mData.get("feedbackReasons"));
        });
        server.route("POST", "api/feedback", this::sendFeedback);
        server.route("GET", "api/rest/board/info", this::board);
        server.route("POST", "api/rest/pn/register", call -> {
            mPushDevices.put(call.number("userId", 0), call.body());
            return StandInServer.object();
        });
    }

    /** The centre of a suburb by name (any case), or null. */
    JsonNode suburbPoint(String name) {
        return name == null ? null : mSuburbPoints.get(name.trim().toLowerCase());
    }

    /** The centre of a unit (operator area), or null. */
    JsonNode unitPoint(int unitCode) {
        for (JsonNode unit : mData.get("units")) {
            if (unit.get("unitCode").asInt() == unitCode) {
                return unit;
            }
        }
        return null;
    }

    List<JsonNode> feedback() {
        return mFeedback;
    }

    private JsonNode suburbs(Call call) {
        int unitCode = call.queryInt("unitCode", 0);
        ArrayNode list = StandInServer.array();
        for (ObjectNode row : mSuburbs) {
            if (unitCode == 0 || row.get("unitCode").asInt() == unitCode) {
                list.add(row);
            }
        }
        return ok(list);
    }

    private JsonNode sendFeedback(Call call) {
        call.passenger();
        int reason = call.number("feedbackId", 0);
        if (reason != 0) {
            boolean known = false;
            for (JsonNode row : mData.get("feedbackReasons")) {
                known |= row.get("id").asInt() == reason;
            }
            if (!known) {
                throw error(StandInServer.NOT_AVAILABLE, "Unknown feedback reason.");
            }
        } else if (call.text("otherContent") == null || call.text("otherContent").trim().isEmpty()) {
            throw error(StandInServer.BAD_REQUEST, "Please choose a reason or write your feedback.");
        }
        mFeedback.add(call.body());
        return ok(true);
    }

    /** The newest board entry of the unit; none answers data null. */
    private JsonNode board(Call call) {
        int unitCode = call.queryInt("unitCode", 0);
        ObjectNode latest = null;
        for (JsonNode entry : mData.get("board")) {
            if (entry.get("unitCode").asInt() == unitCode
                    && (latest == null || entry.get("id").asInt() > latest.get("id").asInt())) {
                latest = StandInServer.object();
                latest.put("id", entry.get("id").asInt());
                latest.put("title", entry.get("title").asText());
                latest.put("content", entry.get("content").asText());
            }
        }
        return ok(latest);
    }
}
