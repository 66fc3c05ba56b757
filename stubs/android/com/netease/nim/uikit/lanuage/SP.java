// Stand-in for the app's UIKit lanuage.SP: the language and country the chat uses, kept in preferences.
package com.netease.nim.uikit.lanuage;

import android.content.Context;

public class SP {
    private static final String NAME = "uikit_language";

    public static void putLanguage(Context context, String key, String language) {
        put(context, key, language);
    }

    public static void putCountryCode(Context context, String key, String countryCode) {
        put(context, key, countryCode);
    }

    public static String get(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    private static void put(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
