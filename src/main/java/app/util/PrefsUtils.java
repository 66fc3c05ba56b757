/*
 * A typed wrapper over one private SharedPreferences file. Every write goes through edit, which
 * picks the stored type from the value's runtime class. Every read resolves the context anew
 * through prefs. Objects are kept as JSON strings, so getObject and getString read the same
 * entries. The network domain and chat key getters read fixed keys, while their savers take the
 * key as a parameter.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.config.AppContextHolder;

/**
 * The app's settings, kept in one SharedPreferences file. Methods without a Context use the
 * application; before it exists they return the default and store nothing. A null string value
 * removes the key. Country codes default to "TH", languages to "en".
 */
public class PrefsUtils {
    /**
     * Reads and writes both open only this name, so renaming it makes previously saved settings
     * unreadable.
     */
    private static final String FILE = "egarage_prefs";
    private static final String NETWORK_DOMAIN = "network_domain";
    private static final String CHAT_KEY = "chat_key";
    public static String versionKey = "rateVersion";

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the application context. If that is null too, reads return
        // their defaults and writes are skipped.
        Context c = context != null ? context : AppContextHolder.getContext();
        return c == null ? null : c.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Boolean, Integer and Long keep their types; anything else is stored through toString. A key
     * must therefore be read back with the matching getter, or SharedPreferences throws
     * ClassCastException. For example, a Double 1.5 is stored as the string "1.5".
     */
    private static void edit(Context context, String key, Object value) {
        SharedPreferences p = prefs(context);
        if (p == null) {
            return;
        }
        SharedPreferences.Editor e = p.edit();
        if (value == null) {
            e.remove(key);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else {
            e.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a write already sees the new value.
        e.apply();
    }

    private static String read(Context context, String key, String defValue) {
        SharedPreferences p = prefs(context);
        return p == null ? defValue : p.getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        edit(null, key, value);
    }

    public static String getString(String key, String defValue) {
        return read(null, key, defValue);
    }

    public static String getStringFallback(String key, String defValue) {
        return read(null, key, defValue);
    }

    public static void putInt(String key, int value) {
        edit(null, key, value);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences p = prefs(null);
        return p == null ? defValue : p.getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        edit(null, key, value);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences p = prefs(null);
        return p == null ? defValue : p.getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        edit(null, key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences p = prefs(null);
        return p == null ? defValue : p.getBoolean(key, defValue);
    }

    /**
     * Stored as JSON; getObject gives null when nothing is stored.
     */
    public static void putObject(String key, Object value) {
        // A null value removes the key instead of storing a JSON null.
        edit(null, key, value == null ? null : new Gson().toJson(value));
    }

    public static <T> T getObject(String key, Class<T> type) {
        // The read has no default, so an absent key yields null and nothing is parsed.
        String json = read(null, key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    /**
     * The backend root, e.g. "http://127.0.0.1:8080"; null until saved.
     */
    public static String getNetworkDomain() {
        return read(null, NETWORK_DOMAIN, null);
    }

    /**
     * getNetworkDomain reads only "network_domain", and getChatKey reads only "chat_key". Values
     * saved under any other key are not seen by them.
     */
    public static void saveNetworkDomain(String key, String domain) {
        edit(null, key, domain);
    }

    public static String getChatKey() {
        return read(null, CHAT_KEY, null);
    }

    public static void saveChatKey(String key, String value) {
        edit(null, key, value);
    }

    public static String getLanguageOrEnglish(Context context, String key) {
        return read(context, key, "en");
    }

    /**
     * Falls back to the chosen UI language ("language"), then "en".
     */
    public static String getLanguageCode(Context context, String key) {
        // The fallback is computed before the read. For example, with the key unset and "language"
        // set to "th", the result is "th"; with both unset, it is "en".
        return read(context, key, getLanguageOrEnglish(context, "language"));
    }

    public static String getLanguageOrDefault(Context context, String key) {
        return read(context, key, "TH");
    }

    public static String getCountryOrDefault(Context context, String key) {
        return read(context, key, "TH");
    }

    /**
     * saveLanguage and setLanguage write identically, through the caller's context when one is
     * given.
     */
    public static void saveLanguage(Context context, String key, String value) {
        edit(context, key, value);
    }

    public static void setLanguage(Context context, String key, String value) {
        edit(context, key, value);
    }
}
