/*
 * Holds app-wide constants: preference keys, distance thresholds, and numeric codes for units,
 * cities, booking statuses, loaders, ratings and errors, plus two enums. Nested classes group
 * related int codes. Some of these values are persisted, for example the city code that
 * AppUtils.setSettingCity stores, so changing a number would make saved settings read back as a
 * different entry.
 */
package io.fruitful.aussiecabs.passenger.common;

public class Constants {
    public static final String GCM_ACTION = "io.fruitful.aussiecabs.passenger.GCM";

    public static final String AS_DIRECTED = "As Directed";

    /**
     * A Tag to add favourite drivers, don't delete it, this will make user
     * can mark favorite drivers
     */
    public static final String FAVOURITE_DRIVERS_ID = "favourite_drivers";
    /**
     * Error delete booking from server
     */
    public static final int ERROR_DELETE_FROM_WEB = 99999;
    /**
     * This value will be used to magnet two markers on the map if its distance
     * is less than this value, with unit is meter
     */
    public static final float DISTANCE_MAGNET_COMMON = 100;
    /**
     * This is the magnet distance define magnet to the nearby driver
     */
    public static final float PREFER_DRIVER_RADIUS = 5000;
    public static final float NEARBY_TAXI_RADIUS = 500;
    public static final int CLOSET_DRIVER_DISTANCE_ENHANCEMENT = 1000;
    /**
     * Show Call Info
     */
    public static final String SETTING_SHOW_CALL_INFO = "setting_show_call_info";
    /**
     * Preference key that AppUtils.saveUnitCode and getUnitCode use.
     */
    public static final String UNIT_CODE = "unit_code";
    /**
     * Key for the saved City code; AppUtils reads it with 0 (AUTOMATIC) as the default.
     */
    public static final String SETTING_CITY = "setting_city";
    /**
     * Key for the upper-cased state string; AppUtils.getCurrentState falls back to
     * SETTING_MELBOURNE_STATE.
     */
    public static final String SETTING_CITY_STATE = "setting_city_state";
    public static final String SETTING_SYDNEY_STATE = "NSW";
    public static final String SETTING_MELBOURNE_STATE = "VIC";
    /**
     * Key for the suburb string saved by AppUtils.saveCurrentSuburb.
     */
    public static final String SETTING_SUBURB = "setting_suburb";


    /**
     * Unit codes are numbered apart from City codes, e.g. Geelong is unit 2 but city 3, so the two
     * sets must not be swapped.
     */
    public static final int UNIT_CODE_MELBOURNE = 1;
    public static final int UNIT_CODE_GEELONG = 2;
    public static final int UNIT_CODE_WEST_SUBURBAN = 3;
    public static final int UNIT_CODE_FRANK_STON = 4;
    public static final int UNIT_CODE_BENDIGO = 5;
    public static final int UNIT_CODE_SYDNEY = 6;
    /**
     * The unit codes jump from 6 to 11, and Ballarat is 11 here but 7 in City.
     */
    public static final int UNIT_CODE_BALLARAT = 11;

    public static final boolean IS_CALL_TO_SILVER_TOP_SERVICES = true;

    /**
     * The interval allow picking up booking by, unit: Day
     */
    public static final int MAXIMUM_PICKUP_DAY = 15;
    public static final int CONFIRM_DRIVER_DIALOG_TIMED_OUT = 10000;

    public static class Security {
        public static final int SECURITY_AUTO = 1;
        public static final int SECURITY_CODE = 2;
    }

    /**
     * Each id from 0 to 8 is used once, so no two loaders share an id.
     */
    public static class Loader {
        public static final int LOADER_PICKUP_RECENT = 0;
        public static final int LOADER_PICKUP_FAVORITE = 1;
        public static final int LOADER_DROPOFF = 2;
        public static final int LOADER_BOOKING_SCHEDULE = 3;
        public static final int LOADER_PICKUP_BOOKING = 4;
        public static final int LOADER_PICKUP_TAXI_ON_ITS_WAY = 5;
        public static final int LOADER_NUMBER_OF_NEW_BOOKING = 6;
        public static final int LOADER_DROPOFF_FULL = 7;
        public static final int LOADER_POI = 8;
    }

    /**
     * The different type that an address can be
     * {@link #PICKUP_RECENT_TYPE}
     * {@link #PICKUP_FAVORITE_TYPE}
     * {@link #DROPOFF_RECENT_TYPE}
     */
    public static enum AddressType {
        PICKUP_RECENT_TYPE,
        PICKUP_FAVORITE_TYPE,
        DROPOFF_RECENT_TYPE,
        USER_LOCATION_TYPE,
    }

    /**
     * SelectAddressEvent.type holds one of these values.
     */
    public static enum UserAddressType {
        HOME_TYPE,
        WORK_TYPE,
        FAVORITE_TYPE,
        EDIT_FAVORITE_TYPE,
    }

    public static class SelectAddress {
        public static final int SELECT_LOCATION_FRAGMENT = 1;
        public static final int EDIT_USER_FRAGMENT = 2;
    }

    public static class OpenTaxiOnItWay {
        public static final int BOOKING_PROGRESSING_FRAGMENT = 1;
        public static final int BOOKING_SCHEDULE_FRAGMENT = 2;
        public static final int MAIN_FRAGMENT = 3;
    }

    public static class PendingActionCode {
        public static final int LOGIN = 0;
        public static final int FACEBOOK = 1;
        public static final int TWITTER = 2;
    }

    /**
     * The status of booking.
     */
    public static class BookingStatus {
        /**
         * Status codes start at 1, so 0 matches no status.
         */
        public static final int DISPATCHING = 1;
        public static final int ACCEPTED = 2;
        public static final int PICKED_UP = 3;
        public static final int COMPLETED = 4;
        public static final int CANCELED = 5;
        public static final int ABANDON = 6;
        public static final int NO_PICKUP = 7;
        public static final int CAR_ALTERNATIVE = 8;
    }

    /**
     * The city code.
     */
    public static class City {
        /**
         * AppUtils.getSettingCity returns this value until a city has been saved.
         */
        public static final int AUTOMATIC = 0;
        public static final int SYDNEY = 1;
        public static final int MELBOURNE = 2;
        public static final int GEELONG = 3;
        public static final int WEST_SUBURBAN = 4;
        public static final int FRANKSTON = 5;
        public static final int BENDIGO = 6;
        public static final int BALLARAT = 7;
    }

    public static class Suburb {
        public static final String GEELONG = "Geelong";
    }

    /**
     * The platform type.
     */
    public static final int IOS_PLATFORM = 1;
    public static final int ANDROID_PLATFORM = 2;

    /**
     * The values rise with the names, from LIGHT at 1 to BUSY at 3.
     */
    public static final int LIGHT = 1;
    public static final int MEDIUM = 2;
    public static final int BUSY = 3;

    /**
     * RatingType
     */
    public static class RatingType {
        public static final int DRIVER = 1;
        public static final int CONDITION = 2;
        public static final int SERVICE = 3;
    }

    /**
     * The spellings differ in case, "VISA" in capitals and "MasterCard" in camel case, so exact
     * string matches must use these forms.
     */
    public static class CARD_TYPE {
        public static final String VISA_CARD = "VISA";
        public static final String MASTER_CARD = "MasterCard";
    }

    /**
     * Codes in the 30000 range, apart from the booking and city codes.
     */
    public static class BLOCK_CODE {
        /*for notification block first warning*/
        public static final int AUTO_BLOCK_WARNING_CODE = 30001;
        /*for blocking driver */
        public static final int AUTO_BLOCK_CODE = 30002;
    }

    public static class ErrorCode {
        public static final int RESOURCE_NOT_AVAILABLE = 1005;
    }
}
