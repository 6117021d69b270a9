// Stand-in for the app's own server: a passenger's saved addresses and the defined places.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static standin.server.StandInServer.error;
import static standin.server.StandInServer.ok;

/**
 * Recent pick-ups, favourites, recent drop-offs, home and work, each address with a server id.
 * Two addresses are the same when unit, number, street, suburb and state match (the app's rule).
 */
final class Locations {

    /** The address keys of the app's FullAddress; nothing else is stored or sent. */
    private static final String[] ADDRESS_KEYS = {"lat", "lng", "unitNumber", "streetNumber",
            "streetName", "designation", "suburbName", "state", "postCode", "countryCode",
            "addressName", "poiAddressName", "unitCode"};
    private static final String[] SAME_KEYS = {"unitNumber", "streetNumber", "streetName",
            "suburbName", "state"};

    private final GoogleMaps mMaps;
    private int mNextId = 1;

    Locations(StandInServer server, GoogleMaps maps) {
        mMaps = maps;
        Map<String, Function<Accounts.Passenger, List<ObjectNode>>> lists = new LinkedHashMap<>();
        lists.put("api/location/pickup/recent", p -> p.mPickupRecent);
        lists.put("api/location/pickup/favorite", p -> p.mPickupFavorite);
        lists.put("api/location/dropoff/recent", p -> p.mDropoffRecent);
        for (Map.Entry<String, Function<Accounts.Passenger, List<ObjectNode>>> entry : lists.entrySet()) {
            Function<Accounts.Passenger, List<ObjectNode>> list = entry.getValue();
            server.route("POST", entry.getKey(), call -> add(list.apply(call.passenger()), call.body()));
            server.route("GET", entry.getKey(), call -> ok(list.apply(call.passenger())));
            server.route("DELETE", entry.getKey(), call -> {
                list.apply(call.passenger()).clear();
                return ok(true);
            });
        }
        server.route("POST", "api/location/home", call -> {
            Accounts.Passenger passenger = call.passenger();
            passenger.mHome = newAddress(call.body());
            return ok(passenger.mHome);
        });
        server.route("POST", "api/location/work", call -> {
            Accounts.Passenger passenger = call.passenger();
            passenger.mWork = newAddress(call.body());
            return ok(passenger.mWork);
        });
        server.route("DELETE", "api/location/{}", this::delete);
        server.route("GET", "api/location/defined-places", this::definedPlaces);
    }

    /** A copy of the address fields with a new server id. */
    ObjectNode newAddress(JsonNode from) {
        ObjectNode address = StandInServer.object();
        address.put("id", mNextId++);
        for (String key : ADDRESS_KEYS) {
            JsonNode value = from.get(key);
            if (value != null && !value.isNull()) {
                address.set(key, value);
            }
        }
        return address;
    }

    /** The stored copy of this address in the list (moved to the front), added if new. */
    ObjectNode remember(List<ObjectNode> list, JsonNode from) {
        ObjectNode address = find(list, from);
        if (address == null) {
            address = newAddress(from);
        } else {
            list.remove(address);
        }
        list.add(0, address);
        return address;
    }

    private static ObjectNode find(List<ObjectNode> list, JsonNode from) {
        for (ObjectNode address : list) {
            boolean same = true;
            for (String key : SAME_KEYS) {
                same &= address.path(key).asText("").equalsIgnoreCase(from.path(key).asText(""));
            }
            if (same) {
                return address;
            }
        }
        return null;
    }

    /** An address already in the list answers data null ("already exists"). */
    private JsonNode add(List<ObjectNode> list, JsonNode from) {
        if (find(list, from) != null) {
            return ok(null);
        }
        ObjectNode address = newAddress(from);
        list.add(0, address);
        return ok(address);
    }

    private JsonNode delete(Call call) {
        Accounts.Passenger passenger = call.passenger();
        int id = call.arg(0);
        if (passenger.mHome != null && passenger.mHome.path("id").asInt() == id) {
            passenger.mHome = null;
            return ok(true);
        }
        if (passenger.mWork != null && passenger.mWork.path("id").asInt() == id) {
            passenger.mWork = null;
            return ok(true);
        }
        for (List<ObjectNode> list : List.of(passenger.mPickupRecent, passenger.mPickupFavorite,
                passenger.mDropoffRecent)) {
            for (Iterator<ObjectNode> it = list.iterator(); it.hasNext(); ) {
                if (it.next().path("id").asInt() == id) {
                    it.remove();
                    return ok(true);
                }
            }
        }
        throw error(StandInServer.NOT_AVAILABLE, "This address no longer exists.");
    }

    /** The named places of the address data, of one unit when unitCode is given. */
    private JsonNode definedPlaces(Call call) {
        int unitCode = call.queryInt("unitCode", 0);
        return ok(mMaps.definedPlaces(unitCode));
    }
}
