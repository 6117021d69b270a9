/*
 * Saves and reads app settings through PrefsUtils key-value preferences. User, FullAddress and
 * MapConfig objects are kept as JSON strings made by the JacksonUtils factory and parsed back on
 * read. A failed read is printed and yields null or the caller's default. A failed write is
 * printed and leaves the stored value as it was, because setString is never reached. Simple
 * settings such as city, state, suburb and unit code are stored directly under keys from
 * Constants.
 */
package io.fruitful.aussiecabs.passenger.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.api.client.util.Data;

import io.fruitful.aussiecabs.common.utility.JacksonUtils;
import io.fruitful.aussiecabs.common.utility.PrefsUtils;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.model.MapConfig;
import io.fruitful.aussiecabs.passenger.model.User;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;

import net.jmango.geelongtaxi.R;

public class AppUtils {

    /**
     * Indexes into the array getUserLocation returns and selects the key in saveUserLocation,
     * where any value other than HOME picks the WORK entry.
     */
    public static final int HOME = 0;
    public static final int WORK = 1;
    private static final String PREF_HOME = "HOME";
    private static final String PREF_WORK = "WORK";
    private static final String MAP_CONFIG_KEY = "MAP_CONFIGURATIONnet.jmango.geelongtaxi";
    /**
     * One shared pattern with a single decimal digit, e.g. 3.0f gives "3.0" and 4.56f gives "4.6".
     */
    private static final DecimalFormat ratingDf = new DecimalFormat("0.0");

    /**
     * Returns null when nothing is stored under "user" or the stored JSON cannot be parsed;
     * saveUser writes that key.
     */
    public static User getUserFromSharePreference(Context context) {
        String userJson = PrefsUtils.getString(context, "user", "");
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }
        try {
            return JacksonUtils.getFactory().createJsonParser(userJson).parse(User.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null user removes the key, so the next getUserFromSharePreference returns null.
     */
    public static void saveUser(Context context, User user) {
        if (user == null) {
            PrefsUtils.removeKey(context, "user");
        } else {
            try {
                PrefsUtils.setString(context, "user", JacksonUtils.getFactory().toString(user));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setFirstTimeOpen(Context context, boolean isFirstTime) {
        PrefsUtils.setBoolean(context, "first_time_open", isFirstTime);
    }

    /**
     * Reads true until setFirstTimeOpen has stored a value.
     */
    public static boolean isFirstTimeOpen(Context context) {
        return PrefsUtils.getBoolean(context, "first_time_open", true);
    }

    public static void saveDriverCall(Context context, boolean driverCall) {
        PrefsUtils.setBoolean(context, "driver_call", driverCall);
    }

    /**
     * Reads true when saveDriverCall has never been called.
     */
    public static boolean getDriverCall(Context context) {
        return PrefsUtils.getBoolean(context, "driver_call", true);
    }

    public static void saveUserLocation(Context context,
                                        @UserLocation int key,
                                        FullAddress address) {
        // Any key other than 0, for example 1 or 5, maps to the WORK entry.
        String prefKey = key == HOME ? PREF_HOME : PREF_WORK;
        // Either the google-api-client null marker for the type or a plain null removes the entry
        // instead of storing JSON.
        if (Data.isNull(address) || address == null) {
            PrefsUtils.removeKey(context, prefKey);
        } else {
            try {
                PrefsUtils.setString(context, prefKey, JacksonUtils.getFactory().toString(address));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns a two-element array indexed by HOME and WORK; a slot stays null if its key is
     * missing, empty or fails to parse.
     */
    public static FullAddress[] getUserLocation(Context context) {
        FullAddress[] locations = new FullAddress[2];
        String home = PrefsUtils.getString(context, PREF_HOME, null);
        String work = PrefsUtils.getString(context, PREF_WORK, null);

        if (!TextUtils.isEmpty(home)) {
            try {
                locations[HOME] = JacksonUtils.getFactory().createJsonParser(home).parse(FullAddress.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(work)) {
            try {
                locations[WORK] = JacksonUtils.getFactory().createJsonParser(work).parse(FullAddress.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return locations;
    }

    public static final int getSettingCity(Context context) {
        // 0, the AUTOMATIC city code, until setSettingCity saves a city.
        return PrefsUtils.getInt(context, Constants.SETTING_CITY, Constants.City.AUTOMATIC);
    }

    public static final void setSettingCity(Context context, int cityCode) {
        PrefsUtils.setInt(context, Constants.SETTING_CITY, cityCode);
    }

    /**
     * The state is upper-cased before saving, so "vic" is stored as "VIC"; a null state throws
     * NullPointerException.
     */
    public static final void saveCurrentState(Context context, String state) {
        PrefsUtils.setString(context, Constants.SETTING_CITY_STATE, state.toUpperCase());
    }

    public static final void saveCurrentSuburb(Context context, String suburb) {
        PrefsUtils.setString(context, Constants.SETTING_SUBURB, suburb);
    }

    /**
     * Falls back to SETTING_MELBOURNE_STATE when no state has been saved.
     */
    public static final String getCurrentState(Context context) {
        return PrefsUtils.getString(context, Constants.SETTING_CITY_STATE, Constants.SETTING_MELBOURNE_STATE);
    }

    /**
     * Returns an empty string when no suburb has been saved.
     */
    public static final String getCurrentSuburb(Context context) {
        return PrefsUtils.getString(context, Constants.SETTING_SUBURB, "");
    }

    public static final void saveUnitCode(Context context, int unitCode) {
        PrefsUtils.setInt(context, Constants.UNIT_CODE, unitCode);
    }

    /**
     * The app_unit_code integer resource is the default; a value stored by saveUnitCode takes its
     * place.
     */
    public static final int getUnitCode(Context context) {
        int defaultUnitCode = context.getResources().getInteger(R.integer.app_unit_code);
        if (PrefsUtils.contains(context, Constants.UNIT_CODE)) {
            return PrefsUtils.getInt(context, Constants.UNIT_CODE, defaultUnitCode);
        }
        return defaultUnitCode;
    }

    /**
     * Parses "lat,lng" text: "-37.81,144.96" gives {-37.81, 144.96}. Empty input, or a split into
     * any count other than two parts such as "1,", returns null. A non-numeric part throws
     * NumberFormatException.
     */
    public static double[] stringToLatLng(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] coordinates = value.split(",");
        if (coordinates != null && coordinates.length == 2) {
            return new double[]{Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1])};
        }
        return null;
    }

    public static String formatRating(float rating) {
        return ratingDf.format(rating);
    }

    /**
     * Returns defMapConfig when the key is missing or empty, or when its JSON fails to parse.
     */
    public static MapConfig getCacheMapConfig(Context context, MapConfig defMapConfig) {
        String configJson = PrefsUtils.getString(context, MAP_CONFIG_KEY, null);
        if (TextUtils.isEmpty(configJson)) {
            return defMapConfig;
        }
        try {
            return JacksonUtils.getFactory().createJsonParser(configJson).parse(MapConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
            return defMapConfig;
        }
    }

    /**
     * A null config removes the key, so hasCacheMapConfig then returns false.
     */
    public static void saveCacheMapConfig(Context context, MapConfig mapConfig) {
        if (mapConfig == null) {
            PrefsUtils.removeKey(context, MAP_CONFIG_KEY);
        } else {
            try {
                PrefsUtils.setString(context, MAP_CONFIG_KEY, JacksonUtils.getFactory().toString(mapConfig));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True whenever the key exists, even if its stored JSON would fail to parse.
     */
    public static boolean hasCacheMapConfig(Context context) {
        return PrefsUtils.contains(context, MAP_CONFIG_KEY);
    }

    /**
     * Kept in source only and used to tag the key parameter of saveUserLocation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserLocation {
    }
}
