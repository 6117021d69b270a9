// Stand-in for Google Maps' BitmapDescriptor: the image of a marker, a drawable resource or a
// bitmap (kept, never drawn).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int mResourceId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    /** The drawable resource, or 0 for a bitmap. */
    public int getResourceId() {
        return mResourceId;
    }

    /** The bitmap, or null for a resource. */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
