/*
 * Hosts an embedded Google MapView inside a location-aware fragment and gives subclasses camera,
 * zoom and marker helpers. Lifecycle callbacks are forwarded to the MapView. onActivityCreated
 * either shows the error view when isGMSAvailable() is false or requests the map asynchronously,
 * and the onMapReady callback stores the map and sets initialized. The camera, zoom and
 * marker-adding helpers return early until initialized is true and the fragment is added, so calls
 * made before the map arrives or after onDestroyView are ignored. Markers added with an id are
 * kept in a SparseArray so they can later be moved, re-iconed or removed by that id.
 */
package io.fruitful.aussiecabs.app.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.fruitful.aussiecabs.app.navigationmanager.NavigationManager;
import io.fruitful.aussiecabs.common.log.HLog;
import io.fruitful.aussiecabs.common.utility.CollectionUtils;

import java.util.Collection;
import java.util.List;

import net.jmango.geelongtaxi.R;

public abstract class MapFragment<T extends NavigationManager> extends LocationFragment<T> implements OnMapReadyCallback {
    /**
     * Public and mutable; each new fragment copies its current value into mZoom, which setZoom can
     * later override.
     */
    public static int ZOOM_DEFAULT = 15;

    @BindView(io.fruitful.aussiecabs.R.id.error_view)
    protected View mErrorView;
    @BindView(R.id.map_initializing)
    protected View mMapInitializingView;
    @BindView(R.id.button_plus)
    protected View mButtonPlus;
    @BindView(R.id.button_minus)
    protected View mButtonMinus;
    @BindView(R.id.button_zoom_container)
    protected View mButtonZoomContainer;
    @BindView(io.fruitful.aussiecabs.R.id.map_view)
    protected MapView mMapView;
    @BindView(io.fruitful.aussiecabs.R.id.map_container)
    protected View mMapViewContainer;
    /**
     * Becomes true on the first moveCameraToLocation call that gets past its guards.
     */
    private boolean cameraMoved;
    private int mZoom = ZOOM_DEFAULT;

    /**
     * Handed over by onMapReady and set back to null in onDestroyView.
     */
    private GoogleMap mMap;

    /**
     * Keyed by the caller-supplied markerId; putting an id that is already present replaces the
     * entry without removing the earlier Marker from the map.
     */
    private SparseArray<Marker> markers = new SparseArray<>();
    /**
     * True from onMapReady until onDestroyView; getMap and the helpers treat false as "no map
     * yet".
     */
    private boolean initialized = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logMainFragment("MainFragment onViewCreated");
        // Binding has to come first because mMapView is only set by ButterKnife.bind, and the
        // MapView needs its onCreate before getMapAsync is called.
        ButterKnife.bind(this, view);
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        logMainFragment("MainFragment onResume");
        // The Maps SDK requires the host to forward each lifecycle event to the MapView, as this
        // and the neighbouring callbacks do.
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logMainFragment("MainFragment onDestroy");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logMainFragment("MainFragment onDestroyView");
        // The MapView dies with the view, so the map reference and flag are reset; a recreated
        // view then goes through initializeMap and a fresh getMapAsync instead of reusing a map
        // tied to the old view.
        mMapView.onDestroy();
        mMap = null;
        initialized = false;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        logMainFragment("MainFragment onLowMemory");
        mMapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        logMainFragment("MainFragment onPause");
        // Location updates stop while paused.
        stopLocationUpdates();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logMainFragment("MainFragment onSaveInstanceState");
        // Any failure is only logged, so saving the rest of the fragment state still completes.
        try {
            if (mMapView != null) {
                mMapView.onSaveInstanceState(outState);
            }
        } catch (Exception ex) {
            HLog.e("Map Fragment mMapView.onSaveInstanceState got error " + ex.getMessage());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without Play services the map is never requested, initialized stays false, and every
        // guarded helper becomes a no-op.
        if (!isGMSAvailable()) {
            logMainFragment("MainFragment onActivityCreated isGMSAvailable");
            hideInitializingView();
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        logMainFragment("MainFragment onActivityCreated");
        initializeMap();
    }

    /**
     * Requests the map asynchronously the first time; if a map is already held, replays onMapReady
     * so its UI setup runs again. Does nothing when the fragment has no context.
     */
    private void initializeMap() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (mMap == null) {
            logMainFragment("MainFragment initializeMap map null");
            if (isGMSAvailable()) {
                // Initializing the Maps classes first lets BitmapDescriptorFactory be used once
                // the map is delivered.
                MapsInitializer.initialize(context);
                mMapView.getMapAsync(this);
            }
        } else {
            logMainFragment("MainFragment initializeMap ready");
            onMapReady(mMap);
        }
    }

    /**
     * Returns null before onMapReady, after onDestroyView or while detached; the helpers below
     * check the same two conditions first, so their own getMap() calls receive a non-null map.
     */
    public GoogleMap getMap() {
        if (!initialized) {
            return null;
        }
        if (!isAdded()) {
            return null;
        }
        return mMap;
    }

    public void moveCameraToLocation(LatLng latLng, boolean isAnimate) {
        logMainFragment("MainFragment moveCameraToLocation " + initialized);
        if (!isGMSAvailable()) {
            return;
        }
        if (!initialized) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // The camera is placed north-up with no tilt at the current mZoom, for example 15 unless
        // setZoom changed it.
        CameraPosition.Builder builderCameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(mZoom)
                .bearing(0)
                .tilt(0);
        if (!cameraMoved) {
            cameraMoved = true;
            builderCameraPosition.zoom(mZoom);
        }
        final CameraPosition cameraPosition = builderCameraPosition.build();
        // Animation eases the camera over; moveCamera jumps there at once.
        if (isAnimate) {
            getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            getMap().moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    public void moveCameraToLocation(LatLng latLng, boolean isAnimate, boolean isToThisPositionIfCamera) {
        moveCameraToLocation(latLng, isAnimate);
    }

    public void moveCameraToLocation(LatLng latLng) {
        moveCameraToLocation(latLng, true);
    }

    /**
     * These buttons replace the built-in zoom controls switched off in onMapReady; each click
     * changes the zoom by one level without animation.
     */
    @OnClick(R.id.button_plus)
    protected void zoomIn(View view) {
        if (!initialized) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        getMap().moveCamera(CameraUpdateFactory.zoomIn());
    }

    @OnClick(R.id.button_minus)
    protected void zoomOut(View view) {
        if (!initialized) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        getMap().moveCamera(CameraUpdateFactory.zoomOut());
    }

    public void setZoomButtonVisible(boolean visible) {
        mButtonZoomContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void clearAllMarker() {
        if (!initialized) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (markers.size() < 1) {
            return;
        }
        // Removes the markers from the map and then empties the array, so later lookups by id
        // find nothing.
        for (int i = 0; i < markers.size(); i++) {
            markers.valueAt(i).remove();
        }
        markers.clear();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        logMainFragment("MainFragment onMapReady");
        hideInitializingView();
        initialized = true;
        mMap = googleMap;
        // Built-in zoom controls and the toolbar are disabled because the layout supplies its own
        // plus and minus buttons.
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Without permission the my-location layer stays off here; grantedLocationPermission turns
        // it on later.
        if (hasLocationPermission()) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    @Override
    protected void grantedLocationPermission(boolean isGranted) {
        super.grantedLocationPermission(isGranted);
        logMainFragment("MainFragment grantedLocationPermission");
        if (isGranted) {
            // If the map has not arrived yet nothing is done; onMapReady checks the permission
            // itself when it runs.
            if (!initialized) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    /**
     * Places a resource-icon marker with the icon's bottom centre on the point and stores it under
     * markerId. No tag is set, which updateMarker relies on to tell these markers apart. Returns
     * null when the map is not ready, otherwise the Marker cast to whatever type the caller's
     * assignment asks for.
     */
    public <T> T addMarkerToMap(double _lat, double _lng, int resource, String _title,
                                String _address, int markerId) {
        if (!initialized) {
            return null;
        }
        if (!isAdded()) {
            return null;
        }
        GoogleMap map = getMap();
        if (map == null) {
            return null;
        }
        Marker mMapMarker = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(resource))
                .title(_title)
                .snippet(_address)
                .position(new LatLng(_lat, _lng))
                .anchor(0.5F, 1.0F));
        markers.put(markerId, mMapMarker);
        return (T) mMapMarker;
    }

    public <T> T addMarkerToMap(double _lat, double _lng, Bitmap resource, String _title,
                                String _address, Integer markerId) {
        if (!initialized) {
            return null;
        }
        if (!isAdded()) {
            return null;
        }
        GoogleMap map = getMap();
        if (map == null) {
            return null;
        }
        Marker mMapMarker = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(resource))
                .title(_title)
                .snippet(_address)
                .position(new LatLng(_lat, _lng))
                .anchor(0.5F, 1.0F));
        // The tag marks this as a bitmap-icon marker; updateMarker swaps the icon in place only
        // for tagged markers.
        mMapMarker.setTag(markerId);
        markers.put(markerId, mMapMarker);
        return (T) mMapMarker;
    }

    private void isValidMarker(Marker mMapMarker) {
    }

    /**
     * Ids with no stored marker are skipped; each found marker leaves both the map and the id
     * array.
     */
    public void removeMarker(List<Integer> markerIds) {
        if (markers.size() < 1) {
            return;
        }
        for (Integer id : markerIds) {
            Marker mMapMarker = markers.get(id);
            if (mMapMarker == null) {
                continue;
            }
            mMapMarker.remove();
            markers.remove(id);
        }
    }

    /**
     * The parameter shadows the markers field, so the given markers leave the map only and any
     * id-array entries for them stay.
     */
    public void removeMarkers(Collection<Marker> markers) {
        if (CollectionUtils.isEmpty(markers)) {
            return;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
    }

    /**
     * Jumps the camera to the box spanned by the two points, padded by the padding_map dimension.
     * newLatLngBounds without a size needs the map view to have been laid out.
     */
    public void zoomToBound(double lat1, double lng1, double lat2, double lng2, boolean isAnimate, float paddingTop,
                            float paddingBottom) {
        if (!isAdded()) {
            return;
        }
        if (!initialized) {
            return;
        }
        GoogleMap map = getMap();
        // Taking max and min makes the result independent of which point is passed first.
        double north = Math.max(lat1, lat2);
        double south = Math.min(lat1, lat2);
        double east = Math.min(lng1, lng2);
        double west = Math.max(lng1, lng2);
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(south, east), new LatLng(north, west)), getResources().getDimensionPixelSize(io.fruitful.aussiecabs.R.dimen.padding_map)));
    }

    /**
     * Animates to the two points using the given width and height, so it does not depend on the
     * map view having been laid out.
     */
    public void zoomToBoundWithMapSize(double lat1, double lng1, double lat2, double lng2, int width, int height) {
        if (!isAdded()) {
            return;
        }
        if (!initialized) {
            return;
        }
        GoogleMap map = getMap();
        int defaultPadding = getResources().getDimensionPixelSize(io.fruitful.aussiecabs.R.dimen.padding_map);
        // Padding is capped at a quarter of the smaller map dimension
        int zoomPadding = Math.min(defaultPadding, (int) Math.min(width * 0.25, height * 0.25));
        LatLngBounds bounds = LatLngBounds.builder()
                .include(new LatLng(lat1, lng1))
                .include(new LatLng(lat2, lng2)).build();
        System.out.println(String.format("Default padding: %d, zoomPadding: %d", defaultPadding, zoomPadding));
        // Example: width 400, height 800 and padding_map of 150 px give min(100, 200) = 100, so
        // zoomPadding = min(150, 100) = 100.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, zoomPadding));
    }

    public void zoomToBound(double lat1, double lng1, double lat2, double lng2, boolean isAnimate, float padding) {
        zoomToBound(lat1, lng1, lat2, lng2, isAnimate, padding, padding);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Moves the marker stored under id and, when bitmap is non-null, changes its icon. Does
     * nothing if the fragment is detached or no marker has that id.
     */
    public void updateMarker(int id, double lat, double lng, Bitmap bitmap) {
        if (!isAdded()) {
            return;
        }
        if (markers.size() < 1) {
            return;
        }
        if (markers.get(id) == null) {
            return;
        }
        Marker mMapMarker = markers.get(id);
        mMapMarker.setPosition(new LatLng(lat, lng));
        if (bitmap != null) {
            // Tagged markers get the new icon in place. An untagged marker is replaced by a new
            // tagged one under the same id, reusing the old title and snippet, which are read
            // before the old marker is removed from the map.
            if (mMapMarker.getTag() != null) {
                mMapMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            } else {
                markers.remove(id);
                addMarkerToMap(lat, lng, bitmap, mMapMarker.getTitle(), mMapMarker.getSnippet(), id);
                mMapMarker.remove();
            }
        }
    }

    private void hideInitializingView() {
        mMapInitializingView.setVisibility(View.GONE);
    }

    /**
     * Affects only later moveCameraToLocation calls; the current camera stays where it is.
     */
    public void setZoom(int _zoom) {
        mZoom = _zoom;
    }
}
