/*
 * Thin wrappers over DateForMateUtils.getTimeRule, so the same parsing, default time zone and
 * empty-on-failure rule apply. The long overload is turned into its decimal string first.
 */
package com.zalnolix.egarage.util;

/**
 * Epoch-millisecond timestamps as local dates; an unparsable value gives "".
 */
public class DateFormatUtil {

    public static String parseFormatGMTDate(String time, String pattern) {
        return DateForMateUtils.getTimeRule(time, pattern);
    }

    /**
     * e.g. "05.03.2024 14:30".
     */
    public static String parseFormatGMTDate(String time) {
        return parseFormatGMTDate(time, "dd.MM.yyyy HH:mm");
    }

    public static String parseFormatGMTDate(long time) {
        return parseFormatGMTDate(String.valueOf(time));
    }
}
