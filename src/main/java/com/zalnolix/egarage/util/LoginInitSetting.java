/*
 * Resets session state across three stores: the cache, PrefsUtils and the chat Preferences. It
 * then rebuilds the statistics headers so they match the logged-out state.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import android.content.Context;

import com.zalnolix.egarage.chat.util.Preferences;

import app.cache.CacheUtil;

/**
 * Ends the session on this device: the token, the account data saved at login and the chat
 * credentials are cleared. Country and language stay.
 */
public class LoginInitSetting {

    public static void initSetting(Context context) {
        // The empty token is what LoginUtils.checkIsLogin reads as logged out.
        CacheUtil.put("userToken", "");
        SPManage.saveLoginStatus(false);
        // User id 0 is the same default that other readers of USER_ID use, such as the statistics
        // reports and the push account binding.
        PrefsUtils.putLong(GLConstant.USER_ID, 0);
        for (String key : new String[]{GLConstant.PHONE, GLConstant.PRICEID, GLConstant.SUPPLIER, GLConstant.SELECT_IDENTITY,
                GLConstant.CUSTOMER_TYPE_NAME, GLConstant.LOGIN_STATUS, GLConstant.BOSCH_LOGIN}) {
            PrefsUtils.saveString(key, null);
        }
        PrefsUtils.putInt(GLConstant.PASSWORDSTATUS, 0);
        PrefsUtils.putInt(GLConstant.INVITATION_CODE, 0);
        PrefsUtils.putInt(GLConstant.APPLAY_CERTIFICATE, 0);
        PrefsUtils.putBoolean("canDrict", false);
        Preferences.saveUserToken("");
        Preferences.saveUserAccount("");
        // Runs last so the statistics headers pick up the now-empty token.
        StatisticHeaders.addHeaders();
    }
}
