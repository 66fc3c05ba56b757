/*
 * Both conditions are checked on every call, so it returns false before the application is
 * attached and on any background thread.
 */
package app.device;

import android.os.Looper;

import app.config.AppContextHolder;

/**
 * Image requests are started only on the main thread of a running application, where Glide can
 * bind them to a view.
 */
public class DeviceUtils {
    public static boolean canLoadImages() {
        return AppContextHolder.getContext() != null && Looper.myLooper() == Looper.getMainLooper();
    }
}
