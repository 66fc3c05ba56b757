/*
 * Holds two helpers: finding a view's activity through wrapped contexts, and formatting playback
 * times.
 */
package videoutil;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Locale;

/**
 * Helpers of the video banner controls.
 */
public class VideoUtils {

    /**
     * The activity a view's context belongs to, or null.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps one layer per step and returns null once it reaches a base context that is
            // not a ContextWrapper without having found an Activity.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(int millis) {
        // Partial seconds are dropped, so 59,999 ms shows "00:59". 3,725,000 ms is 3725 s, which
        // shows as "1:02:05".
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
