/*
 * Null-safe helpers: a null string becomes "", and a null or empty collection counts as empty.
 */
package com.zalnolix.egarage.util;

import java.util.Collection;

public class CommonUtil {

    public static String checkNull(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmpty(Collection<?> list) {
        return GLListUtil.isEmpty(list);
    }
}
