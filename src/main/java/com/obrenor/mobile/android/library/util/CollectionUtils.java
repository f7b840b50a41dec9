/*
 * Null-tolerant check: a null collection counts as empty, the same as an empty one.
 */
package com.obrenor.mobile.android.library.util;

import java.util.Collection;

/** Checks on collections. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
