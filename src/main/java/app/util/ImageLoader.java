/*
 * Most entry points are aliases. Every Toolbar variant forwards to initToolbar, and loadImage
 * forwards to the ImageView load, so a change in behaviour belongs in those two methods. Only
 * loadToolbarBackground differs, and it touches the background alone.
 */
package app.util;

import android.app.Activity;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

/**
 * Back buttons of the screens' title bars: the icon is set and a tap finishes the activity.
 */
public class ImageLoader {

    public static void initToolbar(Activity activity, Toolbar toolbar, int iconRes) {
        toolbar.setNavigationIcon(iconRes);
        // The listener captures the activity, so the toolbar holds a reference to it while the
        // listener is set.
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }

    public static void setupToolbar(Activity activity, Toolbar toolbar, int iconRes) {
        initToolbar(activity, toolbar, iconRes);
    }

    public static void setToolbarIcon(Activity activity, Toolbar toolbar, int iconRes) {
        initToolbar(activity, toolbar, iconRes);
    }

    public static void load(Activity activity, Toolbar toolbar, int iconRes) {
        initToolbar(activity, toolbar, iconRes);
    }

    /**
     * Same contract as initToolbar, for layouts whose back button is an ImageView. Any earlier
     * click listener on that view is replaced.
     */
    public static void load(Activity activity, ImageView backView, int iconRes) {
        backView.setImageResource(iconRes);
        backView.setOnClickListener(v -> activity.finish());
    }

    public static void loadImage(Activity activity, ImageView backView, int iconRes) {
        load(activity, backView, iconRes);
    }

    public static void loadToolbarBackground(Activity activity, Toolbar toolbar, int backgroundRes) {
        toolbar.setBackgroundResource(backgroundRes);
    }
}
