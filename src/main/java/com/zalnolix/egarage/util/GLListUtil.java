/*
 * Treats null and an empty collection alike, so callers need no separate null check.
 */
package com.zalnolix.egarage.util;

import java.util.Collection;

public class GLListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
