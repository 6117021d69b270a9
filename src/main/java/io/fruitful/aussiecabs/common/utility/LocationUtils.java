package io.fruitful.aussiecabs.common.utility;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location settings of the device.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean isGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS counts; network location alone gives false, as does a missing location service.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
