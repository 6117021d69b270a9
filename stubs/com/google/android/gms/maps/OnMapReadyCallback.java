// Stand-in for Google Maps' OnMapReadyCallback: handed the map once a MapView has it ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
