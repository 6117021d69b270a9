// Stand-in for Icepick's Bundler: puts a value of a type Bundle can't hold by itself into a
// Bundle and gets it back.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
