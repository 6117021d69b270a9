/*
 * Loads asset fonts by name and caches each in a static map, so a font already loaded is not read
 * from its file again.
 */
package io.fruitful.aussiecabs.common.utility;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the app's assets, "fonts/&lt;name&gt;.ttf", loaded once and cached by name.
 */
public final class Typefaces {

    private static final Map<String, Typeface> sCache = new HashMap<>();

    private Typefaces() {
    }

    public static Typeface get(Context context, String name) {
        // Locking the cache keeps the check and the insert together, so concurrent callers never
        // load one font twice.
        synchronized (sCache) {
            Typeface typeface = sCache.get(name);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
                sCache.put(name, typeface);
            }
            return typeface;
        }
    }
}
