/*
 * Builds the content URIs that clients use to reach AussieCabProvider. Each one is the scheme,
 * then the authority, then "/" and a path suffix, and the provider reuses the same suffix
 * constants.
 */
package io.fruitful.aussiecabs.passenger.provider;

import android.net.Uri;

public class AussieCabUri {

    /**
     * The URI constants below read this value only once, when the class loads, while DRIVER_URI
     * reads it on every call.
     */
    public static String AUTHORITY = "net.jmango.geelongtaxi.provider";

    static final String SCHEME = "content://";

    static final String PICKUP_SUFFIX = "pickup";
    static final String PICKUP_RECENT_SUFFIX = "pickup_recent";
    static final String PICKUP_FAVORITE_SUFFIX = "pickup_favorite";
    static final String DROP_OFF_SUFFIX = "dropoff";
    static final String BOOKING_NEW_SUFFIX = "booking_new";
    static final String DROP_OFF_FULL_SUFFIX = "dropofffull";
    static final String POI_SUFFIX = "poi";

    static final String DRIVER_SUFFIX = "driver";
    static final String SUBURB_SUFFIX = "suburb";

    public static final Uri PICKUP_URI =
            Uri.parse(SCHEME + AussieCabUri.AUTHORITY + "/" + PICKUP_SUFFIX);

    public static final Uri PICKUP_RECENT_URI =
            Uri.parse(SCHEME + AussieCabUri.AUTHORITY + "/" + PICKUP_RECENT_SUFFIX);

    public static final Uri PICKUP_FAVORITE_URI =
            Uri.parse(SCHEME + AussieCabUri.AUTHORITY + "/" + PICKUP_FAVORITE_SUFFIX);

    public static final Uri DROP_OFF_URI =
            Uri.parse(SCHEME + AussieCabUri.AUTHORITY + "/" + DROP_OFF_SUFFIX);

    public static final Uri DROP_OFF_FULL_URI =
            Uri.parse(SCHEME + AussieCabUri.AUTHORITY + "/" + DROP_OFF_FULL_SUFFIX);

    public static final Uri BOOKING_NEW_URI =
            Uri.parse(SCHEME + AussieCabUri.AUTHORITY + "/" + BOOKING_NEW_SUFFIX);

    public static final Uri POI_URI =
            Uri.parse(SCHEME + AussieCabUri.AUTHORITY + "/" + POI_SUFFIX);

    public static final Uri DRIVER_URI(int userId) {
        return Uri.parse(SCHEME + AUTHORITY + "/" + DRIVER_SUFFIX + "/" + userId);
    }

}
