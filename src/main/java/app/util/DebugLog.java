/*
 * Writes debug-level logcat lines under one fixed tag. A null message is logged as the text
 * "null".
 */
package app.util;

import android.util.Log;

public class DebugLog {

    public static void debug(String message) {
        Log.d("egarage", String.valueOf(message));
    }
}
