/*
 * Stores the account and token in the private "chat_login" SharedPreferences file. The file is
 * looked up on every call through AppContextHolder, whose context must be set first.
 */
package com.zalnolix.egarage.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.AppContextHolder;

/**
 * The IM account and token of the last chat login, kept for the automatic login at start.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("chat_login", Context.MODE_PRIVATE);
    }

    public static String getUserAccount() {
        // Null until saveUserAccount has run.
        return prefs().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserAccount(String account) {
        // apply writes to disk in the background, but the new value can be read back at once.
        prefs().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserToken() {
        return prefs().getString(KEY_USER_TOKEN, null);
    }

    public static void saveUserToken(String token) {
        // Saving null removes the key, so getUserToken returns null again.
        prefs().edit().putString(KEY_USER_TOKEN, token).apply();
    }
}
