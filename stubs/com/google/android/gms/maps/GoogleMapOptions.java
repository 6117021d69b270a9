// Stand-in for Google Maps' GoogleMapOptions: the first camera of a MapView made in code.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {
    private CameraPosition mCamera;

    public GoogleMapOptions camera(CameraPosition camera) {
        mCamera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return mCamera;
    }
}
