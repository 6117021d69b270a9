// Stand-in for the app's own server: bookings, the dispatch side with the small fleet of
// fleet.json beside this class, taxis, drivers, fare estimates and ratings.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.error;
import static standin.server.StandInServer.ok;

/**
 * A booking that is due (asap, checked in, or a future one less than ten minutes before its
 * pick-up time) goes to the nearest free taxi of its type within the dispatch radius, or to its
 * preferred driver if free, which accepts it (status 2); with none free it stays dispatching (1)
 * until a taxi is freed. A future booking is looked at again when its status is asked for. The
 * taxi is freed when the booking ends.
 */
final class Dispatch {

    private static final int DISPATCHING = 1;
    private static final int ACCEPTED = 2;
    private static final int COMPLETED = 4;
    /** A future booking is due this long before its pick-up time. */
    private static final long DUE_BEFORE_MS = 600000L;
    /** Statuses after which the taxi is free again: completed, cancelled, abandoned, no pick-up, car alternative. */
    private static final Set<Integer> ENDED = Set.of(4, 5, 6, 7, 8);
    /** The dayOfWeek values of a future-demand query. */
    private static final Set<String> DAYS = Set.of("mon", "tue", "wed", "thu", "fri", "sat", "sun");
    /** Taxi type codes that any taxi serves: none given, and "closest". */
    private static final Set<Integer> ANY_TYPE = Set.of(0, 1);

    /** A fleet driver and taxi. */
    private static final class Taxi {
        JsonNode mDriver;
        JsonNode mFleet;
        int mId;
        int mNumber;
        int mType;
        double mLat;
        double mLng;
        Trip mTrip;
        final List<Integer> mRatings = new ArrayList<>();

        boolean serves(int type) {
            return ANY_TYPE.contains(type) || mType == type;
        }
    }

    /** A booking: its JSON as the app reads it, and who made it. */
    private static final class Trip {
        ObjectNode mJson;
        Accounts.Passenger mPassenger;
        boolean mCheckedIn;
        Taxi mTaxi;

        int status() {
            return mJson.path("status").asInt();
        }
    }

    private final SecureRandom mRandom = new SecureRandom();
    private final JsonNode mTariff;
    private final List<Taxi> mFleet = new ArrayList<>();
    private final Map<Integer, Trip> mTrips = new LinkedHashMap<>();
    private final Locations mLocations;
    private final Content mContent;
    private int mNextBookingId = 1001;
    private int mNextReference = 70001;
    private int mNextDriverEntryId = 1;

    Dispatch(StandInServer server, JsonNode data, Locations locations, Content content) {
        mTariff = data.get("tariff");
        mLocations = locations;
        mContent = content;
        for (JsonNode driver : data.get("drivers")) {
            Taxi taxi = new Taxi();
            taxi.mDriver = driver;
            for (JsonNode fleet : data.get("fleets")) {
                if (fleet.get("id").asInt() == driver.get("fleetId").asInt()) {
                    taxi.mFleet = fleet;
                }
            }
            taxi.mId = driver.get("id").asInt();
            taxi.mNumber = driver.get("driverIdNumber").asInt();
            taxi.mType = driver.get("taxi").get("typeCode").asInt();
            taxi.mLat = driver.get("lat").asDouble();
            taxi.mLng = driver.get("lng").asDouble();
            mFleet.add(taxi);
        }
        server.accounts().onDelete(passenger -> {
            for (Trip trip : new ArrayList<>(mTrips.values())) {
                if (trip.mPassenger == passenger && !ENDED.contains(trip.status())) {
                    end(trip, 5);
                }
            }
        });
        server.route("POST", "api/booking", this::book);
        server.route("GET", "api/booking/list", this::list);
        server.route("GET", "api/booking/{}", call -> {
            Trip trip = trip(call, call.arg(0));
            if (trip.status() == DISPATCHING && due(trip)) {
                dispatch(trip);
            }
            return ok(trip.mJson);
        });
        server.route("PUT", "api/booking/{}/status/{}", this::changeStatus);
        server.route("PUT", "api/booking/{}/tip/{}", call -> {
            ObjectNode booking = trip(call.arg(0)).mJson;
            booking.put("driverTip", call.arg(1));
            return ok(true);
        });
        server.route("PUT", "api/booking/{}/checkin", this::checkIn);
        server.route("POST", "api/booking/rating", this::rate);
        server.route("POST", "api/booking/estimate", this::estimate);
        server.route("GET", "api/booking/{}/backup-fleet", this::backupFleet);
        server.route("GET", "api/booking/{}/backup-fleet/cancel", call -> {
            end(trip(call.arg(0)), 5);
            return ok(true);
        });
        server.route("POST", "api/bookmark/block", call -> {
            call.passenger().mBlocked.add(call.number("bookmarkId", 0));
            return ok(true);
        });
        server.route("POST", "api/bookmark/prefer", call -> {
            Taxi taxi = taxiById(call.number("bookmarkId", 0));
            return ok(prefer(call.passenger(), taxi, taxi.mDriver.get("unitCode").asInt()));
        });
        server.route("GET", "api/driver", call -> {
            call.passenger();
            return ok(profile(taxiById(call.queryInt("driverId", 0))));
        });
        server.route("GET", "api/passenger/drivers", call -> ok(call.passenger().mDrivers));
        server.route("POST", "api/passenger/drivers", this::addDriver);
        server.route("DELETE", "api/passenger/drivers", this::deleteDriver);
        server.route("PUT", "api/passenger/drivers/order", this::orderDrivers);
        server.route("POST", "api/taxi/nearby", this::nearby);
        server.route("GET", "api/taxi/location", call -> {
            call.passenger();
            Taxi taxi = taxiById(call.queryInt("driverId", 0));
            ObjectNode location = StandInServer.object();
            location.put("latitude", taxi.mLat);
            location.put("longitude", taxi.mLng);
            return ok(location);
        });
        server.route("GET", "api/taxi/demand/asap", call -> {
            call.passenger();
            return demand(mContent.suburbPoint(call.query("suburb")), call.queryInt("taxiType", 0));
        });
        server.route("GET", "api/taxi/demand/future", call -> {
            call.passenger();
            if (!DAYS.contains(String.valueOf(call.query("dayOfWeek")))) {
                throw error(StandInServer.BAD_REQUEST, "dayOfWeek must be a day such as \"mon\".");
            }
            return demand(mContent.unitPoint(call.queryInt("unitCode", 0)), call.queryInt("taxiType", 0));
        });
    }

    // ---- bookings ----

    private JsonNode book(Call call) {
        Accounts.Passenger passenger = call.passenger();
        JsonNode body = call.body();
        if (!body.path("pickupLocation").isObject()) {
            throw error(StandInServer.BAD_REQUEST, "Please choose a pick-up address.");
        }
        ObjectNode booking = body.deepCopy();
        booking.remove("deviceData");
        booking.remove("driverId");
        int id = mNextBookingId++;
        booking.put("id", id);
        booking.put("passengerId", passenger.mId);
        booking.set("pickupLocation", mLocations.remember(passenger.mPickupRecent, body.get("pickupLocation")));
        if (body.path("dropOffLocation").isObject()) {
            booking.set("dropOffLocation", mLocations.remember(passenger.mDropoffRecent, body.get("dropOffLocation")));
        }
        if (booking.path("pickupTime").asLong() <= 0) {
            booking.put("pickupTime", System.currentTimeMillis());
        }
        if (!booking.hasNonNull("passengerPickupTime")) {
            booking.put("passengerPickupTime", booking.get("pickupTime").asLong());
        }
        booking.put("status", DISPATCHING);
        booking.put("referenceId", mNextReference++);
        booking.put("emailCode", Long.toHexString(mRandom.nextLong() & 0xffffffffL));
        // A default card is charged in the app when the booking brought the card's device data.
        boolean defaultCard = passenger.hasDefaultPayment();
        booking.put("enableDefaultCard", defaultCard);
        booking.put("enableInAppPayment", defaultCard && body.hasNonNull("deviceData"));
        Trip trip = new Trip();
        trip.mJson = booking;
        trip.mPassenger = passenger;
        mTrips.put(id, trip);
        if (due(trip)) {
            dispatch(trip);
        }
        return ok(booking);
    }

    /** The passenger's bookings, newest pick-up first, filtered by "1;2;3" and paged. */
    private JsonNode list(Call call) {
        Accounts.Passenger passenger = call.passenger();
        Set<Integer> statuses = new HashSet<>();
        String filter = call.query("bookingStatus");
        if (filter != null) {
            for (String status : filter.split(";")) {
                if (!status.trim().isEmpty()) {
                    statuses.add(Integer.parseInt(status.trim()));
                }
            }
        }
        List<ObjectNode> found = new ArrayList<>();
        for (Trip trip : mTrips.values()) {
            if (trip.mPassenger == passenger && (statuses.isEmpty() || statuses.contains(trip.status()))) {
                found.add(trip.mJson);
            }
        }
        found.sort(Comparator.comparingLong((ObjectNode b) -> b.path("pickupTime").asLong())
                .thenComparingInt(b -> b.path("id").asInt()).reversed());
        long size = call.queryInt("pageSize", Integer.MAX_VALUE);
        long from = Math.min(found.size(), call.queryInt("pageIndex", 0) * size);
        return ok(found.subList((int) from, (int) Math.min(found.size(), from + size)));
    }

    private Trip trip(Call call, int id) {
        Trip trip = trip(id);
        if (trip.mPassenger != call.passenger()) {
            throw error(StandInServer.NOT_AVAILABLE, "No such booking.");
        }
        return trip;
    }

    private Trip trip(int id) {
        Trip trip = mTrips.get(id);
        if (trip == null) {
            throw error(StandInServer.NOT_AVAILABLE, "No such booking.");
        }
        return trip;
    }

    private JsonNode changeStatus(Call call) {
        Trip trip = trip(call, call.arg(0));
        int status = call.arg(1);
        if (ENDED.contains(status)) {
            end(trip, status);
        } else {
            trip.mJson.put("status", status);
        }
        return ok(true);
    }

    /** A future booking checked in is dispatched now. */
    private JsonNode checkIn(Call call) {
        Trip trip = trip(call, call.arg(0));
        trip.mCheckedIn = true;
        if (trip.status() == DISPATCHING) {
            dispatch(trip);
        }
        return ok(trip.mJson);
    }

    /** Asap, checked in, or its pick-up time (compared raw with this clock, as the app does) less than ten minutes away. */
    private static boolean due(Trip trip) {
        return trip.mCheckedIn || trip.mJson.path("isAsap").asBoolean(true)
                || trip.mJson.path("pickupTime").asLong() - System.currentTimeMillis() < DUE_BEFORE_MS;
    }

    private void dispatch(Trip trip) {
        JsonNode pickup = trip.mJson.get("pickupLocation");
        if (!pickup.hasNonNull("lat") || !pickup.hasNonNull("lng")) {
            return;
        }
        int type = trip.mJson.path("taxiTypeCode").asInt(0);
        int preferred = trip.mJson.path("preferredDriverNumber").asInt(0);
        double radius = mTariff.get("dispatchRadiusKm").asDouble();
        Taxi best = null;
        Taxi preferredTaxi = null;
        double bestKm = radius;
        for (Taxi taxi : mFleet) {
            if (taxi.mTrip != null || !taxi.serves(type) || trip.mPassenger.mBlocked.contains(taxi.mId)) {
                continue;
            }
            double km = StandInServer.km(pickup.get("lat").asDouble(), pickup.get("lng").asDouble(), taxi.mLat, taxi.mLng);
            if (km > radius) {
                continue;
            }
            if (taxi.mNumber == preferred) {
                preferredTaxi = taxi;
            }
            if (best == null || km < bestKm) {
                best = taxi;
                bestKm = km;
            }
        }
        if (preferredTaxi != null) {
            best = preferredTaxi;
        }
        if (best != null) {
            best.mTrip = trip;
            trip.mTaxi = best;
            trip.mJson.put("status", ACCEPTED);
            trip.mJson.put("driverId", best.mId);
        }
    }

    /** Ends the booking; its taxi (left at the drop-off when completed) takes the next waiting booking. */
    private void end(Trip trip, int status) {
        trip.mJson.put("status", status);
        Taxi taxi = trip.mTaxi;
        if (taxi == null || taxi.mTrip != trip) {
            return;
        }
        taxi.mTrip = null;
        JsonNode dropOff = trip.mJson.path("dropOffLocation");
        if (status == COMPLETED && dropOff.hasNonNull("lat") && dropOff.hasNonNull("lng")) {
            taxi.mLat = dropOff.get("lat").asDouble();
            taxi.mLng = dropOff.get("lng").asDouble();
        }
        for (Trip waiting : mTrips.values()) {
            if (waiting.status() == DISPATCHING && due(waiting)) {
                dispatch(waiting);
            }
        }
    }

    /** Answers RatingData; on an error too, since the app reads it either way. */
    private JsonNode rate(Call call) {
        ObjectNode rating = StandInServer.object();
        rating.putNull("ratingValue");
        Accounts.Passenger passenger;
        try {
            passenger = call.passenger();
        } catch (StandInServer.ApiError e) {
            throw new StandInServer.ApiError(e.mCode, e.getMessage(), rating);
        }
        Trip trip = mTrips.get(call.number("bookingId", 0));
        if (trip == null || trip.mPassenger != passenger) {
            throw new StandInServer.ApiError(StandInServer.NOT_AVAILABLE, "No such booking.", rating);
        }
        int value = call.number("ratingValue", 0);
        if (value < 1 || value > 5) {
            rating.set("ratingValue", trip.mJson.get("ratingValue"));
            throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "Please give one to five stars.", rating);
        }
        trip.mJson.put("ratingValue", value);
        if (trip.mTaxi != null) {
            trip.mTaxi.mRatings.add(value);
        }
        rating.put("ratingValue", value);
        return ok(rating);
    }

    /** Plain tariff over the straight-line distance; the card hold adds a margin, in whole dollars. */
    private JsonNode estimate(Call call) {
        call.passenger();
        JsonNode from = call.body().path("pickupLocation");
        JsonNode to = call.body().path("dropOffLocation");
        if (!from.hasNonNull("lat") || !to.hasNonNull("lat")) {
            throw error(StandInServer.BAD_REQUEST, "Please choose a pick-up and a drop-off address.");
        }
        double km = StandInServer.km(from.get("lat").asDouble(), from.get("lng").asDouble(),
                to.get("lat").asDouble(), to.get("lng").asDouble());
        double fare = Math.round((mTariff.get("flagFall").asDouble() + mTariff.get("perKm").asDouble() * km) * 100) / 100.0;
        ObjectNode data = StandInServer.object();
        data.put("estimatedFare", fare);
        data.put("estimatedDistance", Math.round(km * 10) / 10.0);
        data.put("estimatedDuration", minutes(km));
        data.put("authoriseAmount", Math.ceil(fare * (100 + mTariff.get("authoriseExtraPercent").asDouble()) / 100));
        return ok(data);
    }

    private int minutes(double km) {
        return (int) Math.max(1, Math.ceil(km / mTariff.get("averageSpeedKmh").asDouble() * 60));
    }

    /** Status of a booking in the backup-fleet codes (21 dispatching ... 28 covered by alternate). */
    private JsonNode backupFleet(Call call) {
        Trip trip = trip(call.arg(0));
        Map<Integer, Integer> codes = Map.of(1, 21, 2, 22, 3, 23, 4, 24, 5, 25, 7, 26, 8, 28);
        ObjectNode data = StandInServer.object();
        data.put("referenceStatus", trip.status());
        data.put("backupStatus", codes.getOrDefault(trip.status(), 27));
        if (trip.mTaxi != null) {
            data.put("backupDriverNumber", trip.mTaxi.mNumber);
            data.put("vehicleNumber", trip.mTaxi.mDriver.get("taxi").get("carPlateNumber").asText());
            data.put("vehicleLatLong", trip.mTaxi.mLat + "," + trip.mTaxi.mLng);
            data.put("backupMobileNumber", trip.mTaxi.mDriver.get("mobileNumber").asText());
        }
        return ok(data);
    }

    // ---- taxis ----

    private Taxi taxiById(int id) {
        for (Taxi taxi : mFleet) {
            if (taxi.mId == id) {
                return taxi;
            }
        }
        throw error(StandInServer.NOT_AVAILABLE, "No such driver.");
    }

    /** Free taxis of the type within the radius (metres) of the point, nearest first. */
    private JsonNode nearby(Call call) {
        JsonNode body = call.body();
        double lat = body.path("lat").asDouble();
        double lng = body.path("lon").asDouble();
        double radiusKm = body.path("radius").asDouble(500) / 1000;
        int type = call.number("taxiType", 0);
        List<Taxi> found = new ArrayList<>();
        for (Taxi taxi : mFleet) {
            if (taxi.mTrip == null && taxi.serves(type) && StandInServer.km(lat, lng, taxi.mLat, taxi.mLng) <= radiusKm) {
                found.add(taxi);
            }
        }
        found.sort(Comparator.comparingDouble(t -> StandInServer.km(lat, lng, t.mLat, t.mLng)));
        ArrayNode list = StandInServer.array();
        for (Taxi taxi : found) {
            ObjectNode item = list.addObject();
            item.put("id", taxi.mId);
            item.put("number", taxi.mDriver.get("taxi").get("carPlateNumber").asText());
            item.put("lat", taxi.mLat);
            item.put("lon", taxi.mLng);
            item.put("eta", minutes(StandInServer.km(lat, lng, taxi.mLat, taxi.mLng)));
        }
        return ok(list);
    }

    /** Minutes for the nearest free taxi of the type to reach the point; 0 when there is none. */
    private JsonNode demand(JsonNode point, int type) {
        int waiting = 0;
        if (point != null) {
            double nearest = mTariff.get("dispatchRadiusKm").asDouble();
            boolean found = false;
            for (Taxi taxi : mFleet) {
                double km = StandInServer.km(point.get("lat").asDouble(), point.get("lng").asDouble(), taxi.mLat, taxi.mLng);
                if (taxi.mTrip == null && taxi.serves(type) && km <= nearest) {
                    nearest = km;
                    found = true;
                }
            }
            waiting = found ? minutes(nearest) : 0;
        }
        ObjectNode data = StandInServer.object();
        data.put("waitingTime", waiting);
        return ok(data);
    }

    // ---- drivers ----

    /** The DriverProfile shape; driverType 1 = dispatched by this system, 2 = a partner fleet's. */
    private static ObjectNode profile(Taxi taxi) {
        JsonNode driver = taxi.mDriver;
        ObjectNode profile = StandInServer.object();
        profile.put("id", taxi.mId);
        for (String key : new String[]{"fullName", "aliasName", "mobileNumber", "driverLicense", "driverAccreditation"}) {
            profile.put(key, driver.get(key).asText());
        }
        profile.put("driverType", driver.path("driverType").asInt(1));
        profile.put("driverIdNumber", taxi.mNumber);
        ObjectNode type = ((ObjectNode) driver.get("taxi")).deepCopy();
        type.put("id", taxi.mId);
        type.put("taxiDriverId", taxi.mId);
        profile.set("taxiType", type);
        profile.set("taxiFleet", taxi.mFleet);
        profile.put("totalRating", taxi.mRatings.size());
        if (!taxi.mRatings.isEmpty()) {
            profile.put("averageRating", (float) taxi.mRatings.stream().mapToInt(Integer::intValue).average().orElse(0));
        }
        return profile;
    }

    /** Adds the driver to the passenger's list (the entry already there if listed). */
    private ObjectNode prefer(Accounts.Passenger passenger, Taxi taxi, int unitCode) {
        for (ObjectNode entry : passenger.mDrivers) {
            if (entry.get("driverNumber").asInt() == taxi.mNumber) {
                return entry;
            }
        }
        ObjectNode entry = StandInServer.object();
        entry.put("id", mNextDriverEntryId++);
        entry.put("passengerId", passenger.mId);
        entry.put("driverName", taxi.mDriver.get("fullName").asText());
        entry.put("driverNumber", taxi.mNumber);
        entry.put("driverId", taxi.mNumber);
        entry.put("unitCode", unitCode);
        entry.put("driverRef", String.valueOf(taxi.mNumber));
        entry.put("position", passenger.mDrivers.size());
        passenger.mDrivers.add(entry);
        return entry;
    }

    /** By driverNumber, or by driverRef as typed: a fleet driver's number. Unknown is 1006. */
    private JsonNode addDriver(Call call) {
        Accounts.Passenger passenger = call.passenger();
        String ref = call.text("driverRef");
        int number = ref != null ? -1 : call.number("driverNumber", -1);
        for (Taxi taxi : mFleet) {
            if (taxi.mNumber == number || (ref != null && String.valueOf(taxi.mNumber).equals(ref.trim()))) {
                return ok(prefer(passenger, taxi, call.number("unitCode", taxi.mDriver.get("unitCode").asInt())));
            }
        }
        throw error(StandInServer.DRIVER_NOT_FOUND, "Driver not found.");
    }

    private JsonNode deleteDriver(Call call) {
        Accounts.Passenger passenger = call.passenger();
        int number = call.queryInt("driverNumber", -1);
        boolean removed = false;
        for (Iterator<ObjectNode> it = passenger.mDrivers.iterator(); it.hasNext(); ) {
            if (it.next().get("driverNumber").asInt() == number) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            throw error(StandInServer.NOT_AVAILABLE, "This driver is not in your list.");
        }
        renumber(passenger.mDrivers);
        return ok(true);
    }

    /** Takes the positions the app sends (matched by driverNumber) and answers the new order. */
    private JsonNode orderDrivers(Call call) {
        Accounts.Passenger passenger = call.passenger();
        for (JsonNode sent : call.body().path("drivers")) {
            for (ObjectNode entry : passenger.mDrivers) {
                if (entry.get("driverNumber").asInt() == sent.path("driverNumber").asInt(-1)) {
                    entry.put("position", sent.path("position").asInt());
                }
            }
        }
        passenger.mDrivers.sort(Comparator.comparingInt(entry -> entry.get("position").asInt()));
        renumber(passenger.mDrivers);
        return ok(passenger.mDrivers);
    }

    private static void renumber(List<ObjectNode> drivers) {
        for (int i = 0; i < drivers.size(); i++) {
            drivers.get(i).put("position", i);
        }
    }
}
