/*
 * Plain latitude and longitude pair that converts to a Maps LatLng and prints as text such as
 * "lat: 1.5, lng: 2.0".
 */
package io.fruitful.aussiecabs.model;

import com.google.android.gms.maps.model.LatLng;

public class GoogleLocation {
    public double lat;
    public double lng;

    public LatLng toLatLng() {
        return new LatLng(lat, lng);
    }

    @Override
    public String toString() {
        return "lat: "+lat+", lng: "+lng;
    }
}
