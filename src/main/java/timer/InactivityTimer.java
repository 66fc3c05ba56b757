/*
 * The constructor starts the countdown at once on the main looper. Each onActivity call removes
 * the pending finish and schedules it again five minutes ahead. Until shutdown runs, the handler
 * holds a pending call that keeps the activity referenced.
 */
package timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scan screen after five minutes without a scan. onActivity() restarts the wait.
 */
public class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(Activity activity) {
        finisher = activity::finish;
        onActivity();
    }

    public void onActivity() {
        // Removing the pending call first means repeated calls always leave exactly one finish
        // scheduled.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
