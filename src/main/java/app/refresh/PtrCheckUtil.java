/*
 * Delegates to the library's default check, so every screen shares one rule for when a pull may
 * begin; the three views pass through unchanged.
 */
package app.refresh;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The pull-down check shared by the RefreshHandler screens.
 */
public class PtrCheckUtil {
    /**
     * True when the content is scrolled to its top, so a pull starts a refresh.
     */
    public static boolean canPullDown(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
