// Stand-in for NIM's StatusBarNotificationConfig: how an incoming message is notified in the status bar.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int notificationColor;
    public boolean vibrate = true;
    public boolean titleOnlyShowAppName;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean showBadge = true;
}
