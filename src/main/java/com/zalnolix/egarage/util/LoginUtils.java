/*
 * Login gate for screens. checkLogin lets an action go ahead when a token is cached; otherwise it
 * opens LoginWordActivity and returns false so the caller stops.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;
import android.content.Intent;

import com.zalnolix.egarage.activity.login.LoginWordActivity;

import app.cache.CacheUtil;

/**
 * The user counts as logged in while a user token is cached.
 */
public class LoginUtils {

    public static boolean checkIsLogin() {
        // Blank covers null, empty and whitespace, so a token cleared to "" at logout counts as
        // logged out.
        return !StringUtils.isBlank(CacheUtil.get("userToken"));
    }

    /**
     * Opens the login screen when logged out.
     */
    public static boolean checkLogin(Activity activity) {
        if (checkIsLogin()) {
            return true;
        }
        toLogin(activity);
        return false;
    }

    public static void toLogin(Activity activity) {
        // A null activity just skips navigation; checkLogin still returns false in that case.
        if (activity != null) {
            activity.startActivity(new Intent(activity, LoginWordActivity.class));
        }
    }
}
