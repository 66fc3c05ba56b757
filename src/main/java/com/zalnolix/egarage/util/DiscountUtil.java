/*
 * Zero-pads a number to at least two digits.
 */
package com.zalnolix.egarage.util;

public class DiscountUtil {

    /**
     * Two digits at least, e.g. 5 gives "05" and 42 gives "42".
     */
    public static String formatNum00(long number) {
        // Negative values keep the sign within the width; for example, -5 gives "-5".
        return String.format(java.util.Locale.ENGLISH, "%02d", number);
    }
}
