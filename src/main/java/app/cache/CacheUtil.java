/*
 * A static wrapper over a private preferences file that init must open first; before that, get
 * falls back to its default and put drops the write.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent string values of the session (userToken, image hosts ...), read on every request.
 * get returns "" for a key never put.
 */
public class CacheUtil {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Taking the application context keeps the static field from holding an activity.
        prefs = context.getApplicationContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public static void put(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
