/*
 * Sets the icon resource and a click listener that finishes the given activity, so the toolbar's
 * back control closes the screen directly instead of going through onBackPressed.
 */
package ui;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Gives a screen's toolbar its back icon; a tap on it finishes the screen.
 */
public class ToolbarHelper {
    public static void setNavigationIcon(Activity activity, Toolbar toolbar, int iconRes) {
        toolbar.setNavigationIcon(iconRes);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }
}
