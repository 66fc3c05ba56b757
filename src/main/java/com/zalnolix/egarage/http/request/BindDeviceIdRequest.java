/*
 * Wraps a device id in a request object; the field has no getter.
 */
package com.zalnolix.egarage.http.request;

public class BindDeviceIdRequest {
    private String deviceId;

    public BindDeviceIdRequest(String deviceId) {
        this.deviceId = deviceId;
    }
}
