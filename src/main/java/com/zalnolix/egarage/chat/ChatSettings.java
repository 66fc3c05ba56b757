/*
 * All members are static, so every caller shares one notification config.
 */
package com.zalnolix.egarage.chat;

import androidx.core.app.NotificationManagerCompat;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import app.config.AppContextHolder;

/**
 * Chat settings: notifications follow the system setting of the app; team icon updates are always
 * filtered out of the message list; the notification config in force is kept for the run.
 */
public class ChatSettings {
    /**
     * Null until setNotificationConfig is first called.
     */
    private static StatusBarNotificationConfig notificationConfig;

    public static boolean isNotificationEnabled() {
        // Asked on every call, so a change in the system settings shows without a restart.
        return NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled();
    }

    public static boolean isFilterEnabled() {
        // Constant; no setting can turn the filter off.
        return true;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }
}
