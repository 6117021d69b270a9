// Stand-in for Google Play services' LocationServices: the location API for a GoogleApiClient
// and a FusedLocationApi that reads the GPS and network providers of
// android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new ManagerFusedLocationApi();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static class ManagerFusedLocationApi implements FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> mRequests = new HashMap<>();

        private static LocationManager managerOf(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        /** The newest last-known location of the GPS and network providers; null if none. */
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = managerOf(client);
            Location newest = null;
            for (String provider : PROVIDERS) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission for, or no such, provider
                }
            }
            return newest;
        }

        /**
         * Listens to the GPS and network providers that exist, on the main looper, at the
         * request's fastest interval and smallest displacement, and stops after the request's
         * number of updates. A listener already listening is moved to the new
         * request.
         */
        @Override
        public synchronized void requestLocationUpdates(GoogleApiClient client, final LocationRequest request,
                                                        final LocationListener listener) {
            removeLocationUpdates(client, listener);
            final LocationManager manager = managerOf(client);
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                private int mDelivered;

                @Override
                public void onLocationChanged(Location location) {
                    synchronized (ManagerFusedLocationApi.this) {
                        if (mRequests.get(listener) != this) {
                            return;
                        }
                        mDelivered++;
                        if (mDelivered >= request.getNumUpdates()) {
                            mRequests.remove(listener);
                            manager.removeUpdates(this);
                        }
                    }
                    listener.onLocationChanged(location);
                }
            };
            List<String> existing = manager.getAllProviders();
            // In this stub updates may come as often as the smaller interval; Play services aims
            // at the interval, never faster than the fastest.
            long minTime = Math.min(request.getInterval(), request.getFastestInterval());
            for (String provider : PROVIDERS) {
                if (!existing.contains(provider)) {
                    continue;
                }
                // Priority is ignored and callbacks always come on the main looper; Play services
                // uses the calling thread's looper.
                manager.requestLocationUpdates(provider, minTime, request.getSmallestDisplacement(),
                        forwarder, Looper.getMainLooper());
            }
            mRequests.put(listener, forwarder);
        }

        @Override
        public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = mRequests.remove(listener);
            if (forwarder != null) {
                managerOf(client).removeUpdates(forwarder);
            }
        }
    }
}
