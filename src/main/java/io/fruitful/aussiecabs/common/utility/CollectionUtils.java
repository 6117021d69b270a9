/*
 * Static null-or-empty checks, so callers need no separate null test.
 */
package io.fruitful.aussiecabs.common.utility;

import java.util.Collection;
import java.util.Map;

/**
 * Null-or-empty checks for collections, maps and arrays.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Null and empty give the same answer.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        // Only the length counts; an array of nulls is not empty.
        return array == null || array.length == 0;
    }
}
