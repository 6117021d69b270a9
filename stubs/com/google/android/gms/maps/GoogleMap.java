// Stand-in for Google Maps' GoogleMap: keeps the camera, markers, settings and listeners of one
// MapView and tells the camera listeners as the camera moves (by code or by dragging the view).
// Nothing is drawn.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    /** How near (in dp) to a marker's point a tap picks the marker. */
    private static final int MARKER_TOUCH_RADIUS_DP = 24;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** True when the click is handled. */
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final Marker.Owner mMarkerOwner = mMarkers::remove;
    private int mNextMarkerId;
    private CameraPosition mCamera;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    private OnCameraMoveStartedListener mOnCameraMoveStartedListener;
    private OnCameraMoveListener mOnCameraMoveListener;
    private OnCameraIdleListener mOnCameraIdleListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;

    /** A camera move whose listeners are still to be told (one at a time, on the main looper). */
    private Runnable mPendingMove;
    private CancelableCallback mPendingCallback;

    GoogleMap(MapView mapView, CameraPosition camera) {
        mMapView = mapView;
        mCamera = camera != null ? camera : new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    }

    //--------------------------------------------------
    // Camera
    //--------------------------------------------------

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * Moves the camera now; the move-started (developer animation), move and idle listeners follow
     * on the main looper.
     */
    public void moveCamera(CameraUpdate update) {
        move(update, null);
    }

    /**
     * The camera jumps at once, as in moveCamera, and the move listener is told a single time,
     * unlike the Maps SDK, which eases the camera to its target and reports each step on the way.
     */
    public void animateCamera(CameraUpdate update) {
        move(update, null);
    }

    /** As moveCamera; callback.onFinish follows the idle listener, or onCancel if another move comes first. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, callback);
    }

    public void stopAnimation() {
        // Only cancels a pending callback, since the camera is already at its target, whereas in
        // the Maps SDK a stopped animation leaves the camera part way.
        cancelPendingCallback();
    }

    private void move(CameraUpdate update, CancelableCallback callback) {
        cancelPendingCallback();
        mCamera = update.apply(this);
        mPendingCallback = callback;
        if (mPendingMove != null) {
            return;
        }
        mPendingMove = () -> {
            mPendingMove = null;
            notifyMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            notifyMove();
            notifyIdle();
            CancelableCallback finished = mPendingCallback;
            mPendingCallback = null;
            if (finished != null) {
                finished.onFinish();
            }
        };
        mHandler.post(mPendingMove);
    }

    private void cancelPendingCallback() {
        CancelableCallback cancelled = mPendingCallback;
        mPendingCallback = null;
        if (cancelled != null) {
            cancelled.onCancel();
        }
    }

    float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    int getWidth() {
        return mMapView.getWidth();
    }

    int getHeight() {
        return mMapView.getHeight();
    }

    private float getDensity() {
        return mMapView.getResources().getDisplayMetrics().density;
    }

    /**
     * A camera on the centre of bounds at the largest zoom that fits them in width x height less
     * padding on each side. With no room, the zoom stays.
     */
    CameraPosition fitBounds(LatLngBounds bounds, int width, int height, int padding) {
        LatLng centre = bounds.getCenter();
        float zoom = mCamera.zoom;
        double spanX = Projection.mercatorX(bounds.northeast.longitude) - Projection.mercatorX(bounds.southwest.longitude);
        if (spanX < 0) {
            spanX += 1;
        }
        double spanY = Projection.mercatorY(bounds.southwest.latitude) - Projection.mercatorY(bounds.northeast.latitude);
        double roomX = width - 2.0 * padding;
        double roomY = height - 2.0 * padding;
        // With no room, as in a view not yet laid out, the zoom just stays, unlike the Maps SDK,
        // which throws IllegalStateException when newLatLngBounds without a size meets a map whose
        // size is zero.
        if (roomX > 0 && roomY > 0) {
            double base = Projection.worldSize(0, getDensity());
            double scaleX = spanX > 0 ? roomX / (spanX * base) : Double.POSITIVE_INFINITY;
            double scaleY = spanY > 0 ? roomY / (spanY * base) : Double.POSITIVE_INFINITY;
            double scale = Math.min(scaleX, scaleY);
            zoom = Double.isInfinite(scale) ? MAX_ZOOM : clampZoom((float) (Math.log(scale) / Math.log(2)));
        }
        return new CameraPosition(centre, zoom, 0, 0);
    }

    public Projection getProjection() {
        double centreX = mPaddingLeft + (getWidth() - mPaddingLeft - mPaddingRight) / 2.0;
        double centreY = mPaddingTop + (getHeight() - mPaddingTop - mPaddingBottom) / 2.0;
        return new Projection(mCamera, getDensity(), centreX, centreY);
    }

    //--------------------------------------------------
    // Gestures from the MapView
    //--------------------------------------------------

    void onDragStarted() {
        cancelPendingCallback();
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** The map follows the finger: the point under it stays under it. */
    void onDragged(float dx, float dy) {
        Projection projection = getProjection();
        Point centre = projection.toScreenLocation(mCamera.target);
        LatLng target = projection.fromScreenLocation(new Point(Math.round(centre.x - dx), Math.round(centre.y - dy)));
        mCamera = CameraPosition.builder(mCamera).target(target).build();
        notifyMove();
    }

    void onDragEnded() {
        notifyIdle();
    }

    /** A marker near the tap gets the marker listener first; otherwise the map click listener. */
    void onTapped(float x, float y) {
        Projection projection = getProjection();
        float radius = MARKER_TOUCH_RADIUS_DP * getDensity();
        Marker nearest = null;
        double nearestDistance = radius;
        for (Marker marker : mMarkers) {
            if (!marker.isVisible()) {
                continue;
            }
            Point point = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance <= nearestDistance) {
                nearest = marker;
                nearestDistance = distance;
            }
        }
        // A listener that answers false gets no default behaviour here, whereas the Maps SDK then
        // centres the camera on the marker and shows its info window.
        if (nearest != null && mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(nearest)) {
            return;
        }
        if (nearest == null && mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private void notifyMoveStarted(int reason) {
        if (mOnCameraMoveStartedListener != null) {
            mOnCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void notifyMove() {
        if (mOnCameraMoveListener != null) {
            mOnCameraMoveListener.onCameraMove();
        }
    }

    private void notifyIdle() {
        if (mOnCameraIdleListener != null) {
            mOnCameraIdleListener.onCameraIdle();
        }
    }

    //--------------------------------------------------
    // Markers, settings, listeners
    //--------------------------------------------------

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + mNextMarkerId++, options, mMarkerOwner);
        mMarkers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        for (Marker marker : new ArrayList<>(mMarkers)) {
            marker.remove();
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * Only stored: nothing is shown or tracked and no permission is checked, unlike the Maps SDK,
     * which throws SecurityException when the app lacks a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /** Insets (in pixels) of the map's visible part; the camera target is shown at its centre. */
    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mOnCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mOnCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }
}
