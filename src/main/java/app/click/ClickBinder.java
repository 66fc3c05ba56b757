/*
 * Two debounce styles: bind gives each view's listener its own last-tap time, while isFastClick
 * keeps one static time shared by every caller; the remaining methods only forward to these two.
 */
package app.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that drop a tap coming within MIN_INTERVAL ms of the last accepted one.
 */
public class ClickBinder {
    private static final long MIN_INTERVAL = 1000;
    /**
     * Starting at minus the interval lets the first check pass even when elapsedRealtime is still
     * small after boot.
     */
    private static long lastClick = -MIN_INTERVAL;

    public interface NoFastClickListener {
        void onNoFastClick(View v);
    }

    /**
     * Each bound view keeps its own last-tap time.
     */
    public static void bind(View view, NoFastClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -MIN_INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - last >= MIN_INTERVAL) {
                    // Only an accepted tap moves the time, so taps at 0, 600 and 1100 ms run the
                    // listener at 0 and 1100.
                    last = now;
                    listener.onNoFastClick(v);
                }
            }
        });
    }

    public static void bindClick(View view, NoFastClickListener listener) {
        bind(view, listener);
    }

    public static void setOnNoFastClickListener(View view, NoFastClickListener listener) {
        bind(view, listener);
    }

    /**
     * True when called again within MIN_INTERVAL ms of the last call that returned false.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The time is shared, so a tap on one button within the interval also blocks a different
        // button.
        if (now - lastClick < MIN_INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
