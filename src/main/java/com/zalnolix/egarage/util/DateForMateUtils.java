/*
 * All formatting goes through format, which parses the string as epoch milliseconds and formats it
 * in the device's default time zone. A new SimpleDateFormat is built for each call, so no
 * formatter is shared between threads.
 */
package com.zalnolix.egarage.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch-millisecond timestamps given as decimal strings; an unparsable value gives "".
 */
public class DateForMateUtils {

    public static SimpleDateFormat getFormater(String pattern) {
        // The English locale keeps month names and digits the same whatever the device language.
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    private static String format(String time, SimpleDateFormat format) {
        // A bad number and a null time both throw RuntimeException subclasses, so both give "".
        try {
            return format.format(new Date(Long.parseLong(time.trim())));
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getTimeRule(String time, String pattern) {
        return format(time, getFormater(pattern));
    }

    /**
     * e.g. "05 Mar 2024 14:30", month names in Thai when thai is set.
     */
    public static String getDateFormat(String time, boolean thai) {
        // Thai changes only the month names; the pattern stays the same.
        return format(time, new SimpleDateFormat("dd MMM yyyy HH:mm", thai ? new Locale("th", "TH") : Locale.ENGLISH));
    }

    public static String getTimeFormat(String time) {
        return getTimeRule(time, "dd/MM/yyyy");
    }

    public static String getMonth(String time) {
        return getTimeRule(time, "MMM yyyy");
    }

    public static String getApplyTimeFormat(String time) {
        return getTimeRule(time, "dd/MM/yyyy HH:mm");
    }

    public static String getStandardTimeFormat(String time) {
        return getTimeRule(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A remaining duration as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String getCancelReasonTime(long millis) {
        // Negative durations show as zero. For example, 3725000 ms is 3725 s and gives "1:02:05";
        // 65000 ms gives "01:05".
        long s = Math.max(0, millis / 1000);
        return s >= 3600 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
                : String.format(Locale.ENGLISH, "%02d:%02d", s / 60, s % 60);
    }
}
