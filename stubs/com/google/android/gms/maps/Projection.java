// Stand-in for Google Maps' Projection: between screen pixels of the map view and map points, in
// the Web Mercator projection of the map's current camera (north up, no tilt).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition mCamera;
    private final double mWorldSize;
    private final double mCentreX;
    private final double mCentreY;

    /**
     * density: pixels per dp. centreX/centreY: the screen point the camera target is shown at.
     */
    Projection(CameraPosition camera, float density, double centreX, double centreY) {
        mCamera = camera;
        mWorldSize = worldSize(camera.zoom, density);
        mCentreX = centreX;
        mCentreY = centreY;
    }

    /** Width of the whole world in pixels at a zoom: 256 dp at zoom 0, doubling each level. */
    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    /** Mercator x of a longitude, 0..1 across the world. */
    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Mercator y of a latitude, 0 (north) .. 1 (south). */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromMercator(double x, double y) {
        double longitude = x * 360 - 180;
        double latitude = 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng location) {
        double x = (mercatorX(location.longitude) - mercatorX(mCamera.target.longitude)) * mWorldSize + mCentreX;
        double y = (mercatorY(location.latitude) - mercatorY(mCamera.target.latitude)) * mWorldSize + mCentreY;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = mercatorX(mCamera.target.longitude) + (point.x - mCentreX) / mWorldSize;
        double y = mercatorY(mCamera.target.latitude) + (point.y - mCentreY) / mWorldSize;
        return fromMercator(x, y);
    }
}
