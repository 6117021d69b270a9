// Stand-in for Icepick's Injector: the base of the generated "<Class>$$Icepick" helpers
// (Injector.Object) and the Bundle access they use (Injector.Helper).
package icepick;

import android.os.Bundle;

import java.util.Map;

public class Injector {

    /**
     * Saves and restores the @State fields of T; a generated subclass does the fields of its
     * class and calls super for the rest.
     */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /**
     * Reads and writes state values under the helper's base key plus the field name.
     */
    public static class Helper {
        private final String mBaseKey;
        private final Map<String, Bundler<?>> mBundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            mBaseKey = baseKey;
            mBundlers = bundlers;
        }

        /**
         * Only booleans here; Icepick's Helper also handles other Bundle types and Bundlers.
         */
        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(mBaseKey + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(mBaseKey + key, value);
        }
    }
}
