/*
 * Linear scans for the largest and smallest int in an array.
 */
package com.zalnolix.egarage.util;

public class GLNumberUtils {

    public static int findMax(int[] values) {
        // values must hold at least one element: values[0] seeds the scan, and an empty array
        // throws.
        int max = values[0];
        for (int v : values) {
            max = Math.max(max, v);
        }
        return max;
    }

    public static int findMin(int[] values) {
        int min = values[0];
        for (int v : values) {
            min = Math.min(min, v);
        }
        return min;
    }
}
