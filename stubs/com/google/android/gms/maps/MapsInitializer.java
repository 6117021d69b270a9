// Stand-in for Google Maps' MapsInitializer: nothing needs loading here, so it answers SUCCESS.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
