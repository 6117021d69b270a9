// Stand-in for Google's web services (Places autocomplete, place details, geocoding), answered
// from the addresses in addresses.json beside this class.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Autocomplete matches the input as a case-insensitive substring of each address's description,
 * nearest to the given location first; geocoding by latlng answers the nearest address. Nothing
 * found answers ZERO_RESULTS with empty lists. The key parameter is ignored.
 */
final class GoogleMaps {

    private final JsonNode mData;
    private final List<JsonNode> mAddresses = new ArrayList<>();

    GoogleMaps(StandInServer server, JsonNode data) {
        mData = data;
        data.get("addresses").forEach(mAddresses::add);
        server.route("GET", "maps/api/place/autocomplete/json", this::autocomplete);
        server.route("GET", "maps/api/place/details/json", this::details);
        server.route("GET", "maps/api/geocode/json", this::geocode);
    }

    private JsonNode autocomplete(Call call) {
        String input = call.query("input");
        ArrayNode predictions = StandInServer.array();
        // A missing or blank input still answers ZERO_RESULTS in this stub, whereas Google's
        // autocomplete answers INVALID_REQUEST when input is missing.
        if (input != null && !input.trim().isEmpty()) {
            String needle = input.trim().toLowerCase(Locale.ROOT);
            // Every matching address becomes a prediction, with no cap, whereas Google's
            // autocomplete returns at most five predictions.
            for (JsonNode address : nearestFirst(call.query("location"))) {
                String description = description(address);
                int offset = description.toLowerCase(Locale.ROOT).indexOf(needle);
                if (offset < 0) {
                    continue;
                }
                ObjectNode prediction = predictions.addObject();
                prediction.put("place_id", address.get("placeId").asText());
                prediction.put("description", description);
                ObjectNode match = prediction.putArray("matched_substrings").addObject();
                match.put("offset", offset);
                match.put("length", needle.length());
            }
        }
        ObjectNode answer = status(predictions.size());
        answer.set("predictions", predictions);
        return answer;
    }

    private JsonNode details(Call call) {
        String placeId = call.query("place_id");
        for (JsonNode address : mAddresses) {
            if (address.get("placeId").asText().equals(placeId)) {
                ObjectNode answer = status(1);
                answer.set("result", result(address));
                return answer;
            }
        }
        // An unknown or missing place_id answers ZERO_RESULTS here, whereas Google's place details
        // answers NOT_FOUND for an unknown id and INVALID_REQUEST for a missing one.
        return status(0);
    }

    /** By latlng: the nearest address. By address: every address whose text contains it. */
    private JsonNode geocode(Call call) {
        ArrayNode results = StandInServer.array();
        String latLng = call.query("latlng");
        String text = call.query("address");
        if (latLng != null) {
            List<JsonNode> sorted = nearestFirst(latLng);
            // Only the single nearest address is returned, however far away it is, whereas
            // Google's reverse geocoding usually returns several results of differing precision.
            if (!sorted.isEmpty()) {
                results.add(geocodeResult(sorted.get(0)));
            }
        } else if (text != null) {
            String needle = text.trim().toLowerCase(Locale.ROOT);
            for (JsonNode address : mAddresses) {
                if (formatted(address).toLowerCase(Locale.ROOT).contains(needle)
                        || description(address).toLowerCase(Locale.ROOT).contains(needle)) {
                    results.add(geocodeResult(address));
                }
            }
        }
        // With neither latlng nor address this answers ZERO_RESULTS, whereas Google's geocoding
        // answers INVALID_REQUEST.
        ObjectNode answer = status(results.size());
        answer.set("results", results);
        return answer;
    }

    /** The named addresses in the app's DefinedPlacePrediction shape. */
    ArrayNode definedPlaces(int unitCode) {
        ArrayNode places = StandInServer.array();
        for (JsonNode address : mAddresses) {
            if (!address.has("name") || (unitCode != 0 && address.path("unitCode").asInt() != unitCode)) {
                continue;
            }
            ObjectNode place = places.addObject();
            place.put("name", address.get("name").asText());
            place.put("address", address.get("streetNumber").asText() + " " + address.get("street").asText());
            place.put("suburb", address.get("suburb").asText());
            place.put("latitude", address.get("lat").asDouble());
            place.put("longitude", address.get("lng").asDouble());
            place.put("state", address.get("state").asText());
            place.put("unitCode", address.get("unitCode").asInt());
        }
        return places;
    }

    private static ObjectNode status(int found) {
        ObjectNode answer = StandInServer.object();
        answer.put("status", found > 0 ? "OK" : "ZERO_RESULTS");
        return answer;
    }

    /** All addresses, nearest to "lat,lng" first; in file order when there is no point. */
    private List<JsonNode> nearestFirst(String latLng) {
        List<JsonNode> sorted = new ArrayList<>(mAddresses);
        if (latLng != null) {
            String[] parts = latLng.split(",");
            try {
                // A location or latlng that does not parse as "lat,lng" is silently ignored here,
                // whereas Google answers INVALID_REQUEST for a malformed value.
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                sorted.sort(Comparator.comparingDouble(a -> StandInServer.km(lat, lng,
                        a.get("lat").asDouble(), a.get("lng").asDouble())));
            } catch (RuntimeException e) {
                // not a point: file order
            }
        }
        return sorted;
    }

    private String shortStreet(String street) {
        int space = street.lastIndexOf(' ');
        String code = space < 0 ? null : mData.path("designations").path(street.substring(space + 1)).asText(null);
        return code == null ? street : street.substring(0, space + 1) + code;
    }

    private String streetLine(JsonNode address) {
        String number = address.path("streetNumber").asText("");
        if (address.has("unitNumber")) {
            number = address.get("unitNumber").asText() + "/" + number;
        }
        return (number.isEmpty() ? "" : number + " ") + address.get("street").asText();
    }

    /** As Google's autocomplete lists it: "[name, ]street line, suburb STATE, country". */
    private String description(JsonNode address) {
        String prefix = address.has("name") ? address.get("name").asText() + ", " : "";
        return prefix + streetLine(address) + ", " + address.get("suburb").asText() + " "
                + address.get("state").asText() + ", " + mData.path("country").path("long").asText();
    }

    private String formatted(JsonNode address) {
        return streetLine(address) + ", " + address.get("suburb").asText() + " "
                + address.get("state").asText() + " " + address.get("postCode").asText() + ", "
                + mData.path("country").path("long").asText();
    }

    /** The place-details result shape: address_components, formatted_address, geometry. */
    private ObjectNode result(JsonNode address) {
        ObjectNode result = StandInServer.object();
        ArrayNode components = result.putArray("address_components");
        if (address.has("unitNumber")) {
            component(components, address.get("unitNumber").asText(), address.get("unitNumber").asText(), "subpremise");
        }
        if (address.has("streetNumber")) {
            component(components, address.get("streetNumber").asText(), address.get("streetNumber").asText(), "street_number");
        }
        String street = address.get("street").asText();
        component(components, street, shortStreet(street), "route");
        String suburb = address.get("suburb").asText();
        component(components, suburb, suburb, "locality", "political");
        String state = address.get("state").asText();
        component(components, mData.path("states").path(state).asText(state), state,
                "administrative_area_level_1", "political");
        JsonNode country = mData.path("country");
        component(components, country.path("long").asText(), country.path("short").asText(), "country", "political");
        component(components, address.get("postCode").asText(), address.get("postCode").asText(), "postal_code");
        result.put("formatted_address", formatted(address));
        ObjectNode location = result.putObject("geometry").putObject("location");
        location.put("lat", address.get("lat").asDouble());
        location.put("lng", address.get("lng").asDouble());
        return result;
    }

    /** A geocoding result: the details shape plus place_id and types. */
    private ObjectNode geocodeResult(JsonNode address) {
        ObjectNode result = result(address);
        result.put("place_id", address.get("placeId").asText());
        result.putArray("types").add(address.has("name") ? "establishment" : "street_address");
        return result;
    }

    private static void component(ArrayNode components, String longName, String shortName, String... types) {
        ObjectNode component = components.addObject();
        component.put("long_name", longName);
        component.put("short_name", shortName);
        ArrayNode typeList = component.putArray("types");
        for (String type : types) {
            typeList.add(type);
        }
    }
}
