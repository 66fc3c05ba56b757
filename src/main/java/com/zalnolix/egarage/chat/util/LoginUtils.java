/*
 * Logs the current user in to the NIM chat service with the account and token saved in Preferences
 * and the app key from PrefsUtils. On success it stores the account in DemoCache, applies the
 * notification settings, opens ConversionActivity and closes the progress dialog. A failed or
 * thrown login only closes the dialog.
 */
package com.zalnolix.egarage.chat.util;

import app.util.PrefsUtils;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zalnolix.egarage.chat.ChatSettings;
import com.zalnolix.egarage.chat.ui.ConversionActivity;

public class LoginUtils {

    /**
     * Holds the future returned by NimUIKit.login. Each call overwrites it, and only a successful
     * login sets it back to null.
     */
    private static AbortableFuture<LoginInfo> loginRequest;

    /**
     * First syncs the SDK notification switch with ChatSettings, then applies the saved status bar
     * config. When nothing is saved, the DemoCache default is used and persisted so later calls
     * find it.
     */
    private static void initNotificationConfig() {
        // 同步通知栏消息开关
        NIMClient.toggleNotification(ChatSettings.isNotificationEnabled());
        // 初始化消息提醒配置
        StatusBarNotificationConfig config = ChatSettings.getNotificationConfig();
        if (config == null) {
            config = DemoCache.getNotificationConfig();
            ChatSettings.setNotificationConfig(config);
        }
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    public static void login(Context mContext) {
        final String account = Preferences.getUserAccount();
        final String token = Preferences.getUserToken();
        LoginInfo loginInfo = new LoginInfo(account, token, PrefsUtils.getChatKey());
        loginRequest = NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                onLoginDone();
                DemoCache.setAccount(account);
                // 初始化消息提醒
                initNotificationConfig();
                mContext.startActivity(new Intent(mContext, ConversionActivity.class));
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onFailed(int code) {
                // Failure and exception paths show no message and leave loginRequest holding the
                // last future.
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Called only from onSuccess.
     */
    private static void onLoginDone() {
        loginRequest = null;
    }
}
