/*
 * Static helpers that read colors, drawables and strings from the application context of
 * MyApplication.getInstance, so callers need no Context. It also offers a typed findViewById that
 * throws NullPointerException for a null parent.
 */
package com.zalnolix.egarage.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalnolix.egarage.MyApplication;

import java.util.Objects;

/**
 * 资源获取类
 */
public class ResourcesUtil {
    private ResourcesUtil() {
    }

    public static <T extends View> T findView(View parent, int viewId) {
        Objects.requireNonNull(parent, "parent is not null!");
        // The found view is cast to whichever View type the caller assigns it to.
        return parent.findViewById(viewId);
    }

    public static int getColor(int id) {
        return MyApplication.getInstance().getApplicationContext().getResources().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return MyApplication.getInstance().getApplicationContext().getResources().getDrawable(id);
    }

    public static String getString(int id) {
        return MyApplication.getInstance().getApplicationContext().getResources().getString(id);
    }
}
