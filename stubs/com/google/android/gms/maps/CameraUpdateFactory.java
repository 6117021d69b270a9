// Stand-in for Google Maps' CameraUpdateFactory: camera moves to a position, a point, a zoom or
// a box of points.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(final CameraPosition camera) {
        return new CameraUpdate(map -> camera);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(target).build());
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(target)
                .zoom(map.clampZoom(zoom)).build());
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition())
                .zoom(map.clampZoom(zoom)).build());
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition())
                .zoom(map.clampZoom(map.getCameraPosition().zoom + amount)).build());
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    /**
     * Centres on the box at the largest zoom that shows all of it within the map, less padding on
     * each side; flat on north-up.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // An unlaid-out map keeps its zoom in this stub; Google Maps throws IllegalStateException
        // instead.
        return new CameraUpdate(map -> map.fitBounds(bounds, map.getWidth(), map.getHeight(), padding));
    }

    /** As newLatLngBounds(bounds, padding), for a map of the given size. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate(map -> map.fitBounds(bounds, width, height, padding));
    }
}
