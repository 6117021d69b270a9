package io.fruitful.aussiecabs.common.utility;

import android.location.Location;

/**
 * Distances on the earth's surface.
 */
public final class DistanceUtils {

    private DistanceUtils() {
    }

    /**
     * Distance in metres between two points given in degrees.
     */
    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        // An array of one receives only the distance, not the bearings.
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
