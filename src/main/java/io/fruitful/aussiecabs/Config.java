/*
 * Builds every server URL by concatenating strings onto SERVER_URL, either as static fields or,
 * for paths with ids, as methods. The values are not compile-time constants because they depend on
 * System.getProperty. They are therefore fixed once, when the class is first loaded, in textual
 * order. A "server.url" set after that moment has no effect.
 */
package io.fruitful.aussiecabs;

/**
 * Server addresses. Every URL, the Retrofit base URLs included, hangs off one setting: the system
 * property "server.url", which points at this machine by default.
 */
public class Config {

    public static final String SERVER_URL = System.getProperty("server.url", "http://localhost:8089/");

    /** Root of the app's own server; also the base URL of the AppApi client and the clock. */
    public static final String ROOT_API = SERVER_URL + "api/";

    /** Base URL of the Google Maps web services (GoogleApi and the Google place requests). */
    public static final String GOOGLE_API = SERVER_URL + "maps/api/";

    public static final String REGISTER_API = ROOT_API + "passenger/register";
    public static final String VERIFY_USER_API = ROOT_API + "passenger/verify";
    public static final String RESEND_ACTIVATION_CODE_API = ROOT_API + "passenger/resend-code";
    public static final String UPDATE_USER_API = ROOT_API + "passenger";
    public static final String MOBIBLE_API = ROOT_API + "passenger/mobile";

    public static final String BOOKING_API = ROOT_API + "booking";
    public static final String BOOKING_LIST_API = ROOT_API + "booking/list";
    public static final String RATING_DRIVER_API = ROOT_API + "booking/rating";
    public static final String ESTIMATE_API = ROOT_API + "booking/estimate";
    public static final String BLOCK_API = ROOT_API + "bookmark/block";
    public static final String ADD_PREFERED_LIST_API = ROOT_API + "bookmark/prefer";

    public static final String DRIVER_DETAIL_API = ROOT_API + "driver";
    public static final String GET_DRIVERS_API = ROOT_API + "passenger/drivers";
    public static final String ORDER_DRIVERS_API = ROOT_API + "passenger/drivers/order";

    public static final String ADD_PICKUP_RECENT_API = ROOT_API + "location/pickup/recent";
    public static final String ADD_PICKUP_FAVORITE_API = ROOT_API + "location/pickup/favorite";
    public static final String ADD_DROP_OFF_RECENT_API = ROOT_API + "location/dropoff/recent";
    /**
     * The delete URLs are the very same strings as the add URLs; only the request that uses them
     * tells the two actions apart.
     */
    public static final String DELETE_PICKUP_RECENT_API = ADD_PICKUP_RECENT_API;
    public static final String DELETE_PICKUP_FAVORITE_API = ADD_PICKUP_FAVORITE_API;
    public static final String DELETE_DROPOFF_RECENT_API = ADD_DROP_OFF_RECENT_API;
    public static final String SET_USER_HOME_ADDRESS_API = ROOT_API + "location/home";
    public static final String SET_USER_WORK_ADDRESS_API = ROOT_API + "location/work";
    public static final String DEFINED_PLACES_API = ROOT_API + "location/defined-places";

    public static final String CREATE_BRAINTREE_PAYMENT_INFO_API = ROOT_API + "payment";
    /**
     * Identical to CREATE_BRAINTREE_PAYMENT_INFO_API.
     */
    public static final String DELETE_PAYMENT_INFO_API = ROOT_API + "payment";
    public static final String GET_LIST_CARDS_API = ROOT_API + "payment/cards";
    public static final String UPDATE_BRAINTREE_DEFAULT_PAYMENT_API = ROOT_API + "payment/default";
    public static final String UPDATE_PAYMENT_CODE_API = ROOT_API + "payment/code";
    public static final String CHECK_PAYMENT_INFO_API = ROOT_API + "payment/check";
    public static final String BRAINTREE_CLIENT_TOKEN_API = ROOT_API + "payment/client-token";

    public static final String GET_NEAR_BY_TAXI_API = ROOT_API + "taxi/nearby";
    public static final String GET_TAXI_LOCATION = ROOT_API + "taxi/location";
    public static final String TAXI_DEMAND_ASAP_API = ROOT_API + "taxi/demand/asap";
    public static final String TAXI_DEMAND_FUTURE_API = ROOT_API + "taxi/demand/future";

    public static final String GET_SUBURBS = ROOT_API + "suburbs";
    public static final String SETTINGS_FEEDBACK_LIST_API = ROOT_API + "feedback/list";
    public static final String SEND_FEEDBACK_API = ROOT_API + "feedback";

    /**
     * Ids are appended unchecked, so any int, negative or zero included, yields a URL, e.g. 7
     * gives ".../api/passenger/7".
     */
    public static String GET_PASSENGER_PROFILE(int passengerId) {
        return ROOT_API + "passenger/" + passengerId;
    }

    public static String BOOKING_DETAIL_API(int bookingId) {
        return ROOT_API + "booking/" + bookingId;
    }

    /**
     * E.g. bookingId 42 and status 3 give ".../api/booking/42/status/3"; the status is sent as its
     * bare number.
     */
    public static String CHANGE_STATUS_BOOKING(int bookingId, int status) {
        return ROOT_API + "booking/" + bookingId + "/status/" + status;
    }

    /**
     * The tip goes into the path as a whole number, e.g. 42 and 5 give ".../booking/42/tip/5".
     */
    public static String CHANGE_BOOKING_TIP(int bookingId, int tip) {
        return ROOT_API + "booking/" + bookingId + "/tip/" + tip;
    }

    public static String CHECK_IN_BOOKING_API(int bookingId) {
        return ROOT_API + "booking/" + bookingId + "/checkin";
    }

    public static String BACKUP_FLEET_INFO_API(int bookingId) {
        return ROOT_API + "booking/" + bookingId + "/backup-fleet";
    }

    /**
     * Same base as BACKUP_FLEET_INFO_API with "/cancel" added.
     */
    public static String BACKUP_FLEET_CANCEL_BOOKING(int bookingId) {
        return ROOT_API + "booking/" + bookingId + "/backup-fleet/cancel";
    }

    /**
     * Unlike the add and delete URLs above, this one addresses a single location by its server id.
     */
    public static String DELETE_LOCATION_API(int locationServerId) {
        return ROOT_API + "location/" + locationServerId;
    }
}
