/*
 * Vibrates the device for 200 ms when the flag is true, looking up the vibrator service on each
 * call and keeping the last one in a static field.
 */
package com.zalnolix.egarage.zing;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {

    private static Vibrator vibrator;

    /**
     * 震动
     */
    static void vibrateIfEnabled(Activity activity, boolean vibrate) {
        if (vibrate) {
            vibrate(activity, 200);
        }
    }

    private static void vibrate(Context context, int length) {

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(length);
    }

}
