// Stand-in for Fabric's entry point: Fabric.with keeps the application context and the kits
// that were started.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static final String TAG = "Fabric";
    private static Fabric sInstance;

    private final Context mContext;
    private final List<Kit> mKits = new ArrayList<>();

    private Fabric(Context context) {
        mContext = context;
    }

    /**
     * Starts the kits; a later call adds the kits that were not there yet.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric(context.getApplicationContext());
        }
        // Kits are only recorded and logged here; the real Fabric.with also initializes each kit,
        // which this stub never does.
        for (Kit kit : kits) {
            if (getKit(kit.getClass()) == null) {
                sInstance.mKits.add(kit);
                Log.i(TAG, "Started kit " + kit.getClass().getSimpleName());
            }
        }
        return sInstance;
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        if (sInstance == null) {
            return null;
        }
        for (Kit kit : sInstance.mKits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    public List<Kit> getKits() {
        return Collections.unmodifiableList(mKits);
    }
}
