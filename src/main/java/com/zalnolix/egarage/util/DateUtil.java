/*
 * Breaks a millisecond duration into whole days, hours, minutes and seconds, dropping the leftover
 * milliseconds.
 */
package com.zalnolix.egarage.util;

import java.util.HashMap;
import java.util.Map;

public class DateUtil {

    /**
     * Splits a duration in milliseconds into "day", "hour", "minute" and "second" parts.
     */
    public static Map<String, Long> calculateDistance(long millis) {
        long seconds = millis / 1000;
        Map<String, Long> map = new HashMap<>();
        // For example, 90061000 ms is 90061 s, which gives 1 day, 1 hour, 1 minute and 1 second.
        map.put("day", seconds / 86400);
        map.put("hour", seconds % 86400 / 3600);
        map.put("minute", seconds % 3600 / 60);
        map.put("second", seconds % 60);
        return map;
    }
}
