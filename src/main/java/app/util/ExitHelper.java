/*
 * Double-press-to-exit logic, shared by every activity through one static timestamp.
 */
package app.util;

import android.app.Activity;
import android.os.SystemClock;

import com.zalnolix.egarage.R;

/**
 * Back on the main screen: the first press asks for a second one, a second press within 2 s
 * finishes the activity.
 */
public class ExitHelper {
    /**
     * Time of the pending first press in elapsedRealtime milliseconds; 0 means no press is
     * pending.
     */
    private static long lastPress;

    public static void handleBackExit(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        // Example: a first press at 10000 ms and a second at 11500 ms gives 1500 < 2000, so the
        // activity finishes and the state resets. A second press at 12500 ms would instead start a
        // new wait.
        if (lastPress != 0 && now - lastPress < 2000) {
            lastPress = 0;
            activity.finish();
        } else {
            lastPress = now;
            ToastUtils.showToastById(activity, R.string.exit_app_tip);
        }
    }
}
