package io.fruitful.aussiecabs.common.utility;

import android.database.Cursor;

/**
 * Null-safe cursor helpers.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    /**
     * True for a null, closed or row-less cursor.
     */
    public static boolean isEmpty(Cursor cursor) {
        // The closed check comes before getCount, so the rows of a closed cursor are never
        // counted.
        return cursor == null || cursor.isClosed() || cursor.getCount() == 0;
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
