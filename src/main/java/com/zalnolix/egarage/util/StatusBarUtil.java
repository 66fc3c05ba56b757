/*
 * Adjusts an activity window's status bar: its background color, whether its icons are light or
 * dark, and edge-to-edge drawing behind it.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

public class StatusBarUtil {

    /**
     * alpha 0..255 darkens the color towards black; 0 keeps it as it is.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // The translucent flag would override the color, and drawing system bar backgrounds is
        // what lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // blendARGB mixes toward black by alpha/255: alpha 51 gives 0.2, which is 80 % of the
        // color and 20 % black, and 255 gives pure black.
        window.setStatusBarColor(ColorUtils.blendARGB(color, Color.BLACK, alpha / 255f));
    }

    /**
     * Dark status bar icons, for light bars.
     */
    public static void setLightMode(Activity activity) {
        // A light appearance means dark icons; setDarkMode switches back to light icons.
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightStatusBars(true);
    }

    public static void setDarkMode(Activity activity) {
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightStatusBars(false);
    }

    /**
     * The content draws behind a transparent status bar.
     */
    public static void setTranslucent(Activity activity) {
        // The decor no longer pads for the status bar, so layouts must handle the status bar inset
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
