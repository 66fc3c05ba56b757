// Stand-in for the NetEase IM SDK entry point: one local client whose IM state is kept in memory.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static SDKOptions options = new SDKOptions();
    private static StatusBarNotificationConfig notificationConfig;
    private static NimStrings strings = new NimStrings();
    private static boolean notificationEnabled = true;

    /**
     * Starts a fresh client (the services and their state are new) and logs in with the saved
     * login info, when there is one.
     */
    public static synchronized void init(Context c, LoginInfo info, SDKOptions o) {
        context = c.getApplicationContext();
        options = o == null ? new SDKOptions() : o;
        notificationConfig = options.statusBarNotificationConfig;
        services.clear();
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static synchronized <T> T getService(Class<T> c) {
        Object s = services.get(c);
        if (s == null) {
            try {
                // Here services are plain classes, built once by their no-argument constructor and
                // cached, so their fields hold the client's state until the next init. The SDK
                // instead returns proxies for its service interfaces.
                s = c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(c.getName(), e);
            }
            services.put(c, s);
        }
        return c.cast(s);
    }

    public static String getCurrentAccount() {
        return getService(AuthService.class).getAccount();
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static void toggleRevokeMessageNotification(boolean on) {
        // Revoked messages never raise a status-bar notification in the local client.
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static void updateStrings(NimStrings s) {
        strings = s;
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    /** The status-bar config in force, or null while notifications are switched off. */
    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationEnabled ? notificationConfig : null;
    }

    public static NimStrings getStrings() {
        return strings;
    }

    /** Observers and callbacks of the SDK always run on the main thread, after the current call. */
    public static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
