package io.fruitful.aussiecabs.common.utility;

import android.database.Cursor;

import androidx.loader.app.LoaderManager;

/**
 * Starting cursor loaders.
 */
public final class LoaderUtils {

    private LoaderUtils() {
    }

    /**
     * Starts the loader, or reconnects to it if it already exists (its data is kept).
     */
    public static void startLoaderIfNeeded(LoaderManager loaderManager, int id,
                                           LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        // If a loader with this id exists, the new callbacks take over and get its last data
        // without a new query. args is null, so the callbacks must build the query from their own
        // state.
        loaderManager.initLoader(id, null, callbacks);
    }

    /**
     * Starts the loader afresh, dropping an existing one, so the data is queried again.
     */
    public static void forceStartLoader(LoaderManager loaderManager, int id,
                                        LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        // The existing loader with this id is dropped and a new query runs.
        loaderManager.restartLoader(id, null, callbacks);
    }
}
