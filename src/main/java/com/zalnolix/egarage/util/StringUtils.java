/*
 * Blank-text test used across these helpers for tokens, ids and links.
 */
package com.zalnolix.egarage.util;

public class StringUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
