/*
 * Every public method funnels into one private show method, and the names differ only in position.
 * Message and warn toasts use the default position; centre, success and point toasts are centred.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts; a null or empty message shows nothing.
 */
public class ToastUtils {

    private static void show(Context context, CharSequence message, boolean centered) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps the toast from holding on to the calling activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        if (centered) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void showMessageToast(Context context, String message) {
        show(context, message, false);
    }

    public static void showWarnToast(Context context, String message) {
        show(context, message, false);
    }

    public static void showToastById(Context context, int resId) {
        // The string is looked up only when a context exists, so a null context shows nothing
        // instead of failing.
        show(context, context == null ? null : context.getString(resId), false);
    }

    public static void showCenterToast(Context context, String message) {
        show(context, message, true);
    }

    public static void showSuccessToast(Context context, String message) {
        show(context, message, true);
    }

    public static void showPointToast(Context context, String message) {
        show(context, message, true);
    }
}
