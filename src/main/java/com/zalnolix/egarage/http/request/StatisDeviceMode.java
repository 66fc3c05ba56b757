/*
 * Holds device details (deviceNo, userId, phone model, OS and app versions, notification flag),
 * all fixed in the constructor, with no getters or setters.
 */
package com.zalnolix.egarage.http.request;

public class StatisDeviceMode {
    private String deviceNo;
    private long userId;
    private String phoneModel;
    private String osVersion;
    private String appVersion;
    private boolean notificationEnabled;

    public StatisDeviceMode(String deviceNo, long userId, String phoneModel, String osVersion, String appVersion, boolean notificationEnabled) {
        this.deviceNo = deviceNo;
        this.userId = userId;
        this.phoneModel = phoneModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.notificationEnabled = notificationEnabled;
    }
}
