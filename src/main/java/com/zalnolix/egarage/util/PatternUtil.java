/*
 * Digit check that SchemeUtils runs on shopId before handing it to Long.parseLong.
 */
package com.zalnolix.egarage.util;

public class PatternUtil {

    /**
     * True for a non-empty run of digits, e.g. "1001"; false for null, "", "-1" or "1.5".
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }
}
