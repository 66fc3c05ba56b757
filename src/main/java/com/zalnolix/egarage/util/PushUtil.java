/*
 * Wraps the push SDK's CloudPushService. initPushService calls PushServiceFactory.init and
 * registers the device at startup. bindDeviceId links the device to the user both on the backend
 * and on the push side, and releaseBindTagPushService undoes the push-side link. The channel
 * on/off and status methods pass the caller's callback straight to the service.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import android.app.Application;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.zalnolix.egarage.http.request.BindDeviceIdRequest;

import app.http.ServiceProvider;

/**
 * The push channel of this device and its binding to the logged-in account.
 */
public class PushUtil {

    /**
     * Shared no-op callback for SDK calls whose result the app does not act on, such as
     * registration and account binding.
     */
    private static final CommonCallback IGNORE = new CommonCallback() {
        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
        }
    };

    private static CloudPushService service() {
        return PushServiceFactory.getCloudPushService();
    }

    public static void initPushService(Application application) {
        PushServiceFactory.init(application);
        service().register(application, IGNORE);
    }

    /**
     * Tells the backend which push device belongs to the user, and binds the account on the
     * push side.
     */
    public static void bindDeviceId() {
        // When the service has no device id yet, nothing is bound on either side.
        String deviceId = service().getDeviceId();
        if (StringUtils.isBlank(deviceId)) {
            return;
        }
        // The backend call and the push-side binding are independent: neither result is reported,
        // and one does not wait for the other.
        ServiceProvider.getApiService().bindDeviceId(new BindDeviceIdRequest(deviceId)).enqueue(StatisUtils.QUIET);
        // The account is the stored user id as text, so with no id stored it binds "0".
        service().bindAccount(String.valueOf(PrefsUtils.getLong(GLConstant.USER_ID, 0)), IGNORE);
    }

    /**
     * Unbinds the account at logout; done runs once the push side has answered.
     */
    public static void releaseBindTagPushService(Runnable done) {
        // done runs on success and on failure alike, so logout can go on even when unbinding
        // fails.
        service().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                done.run();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                done.run();
            }
        });
    }

    public static void setPushChannelStatus(boolean on, CommonCallback callback) {
        if (on) {
            service().turnOnPushChannel(callback);
        } else {
            service().turnOffPushChannel(callback);
        }
    }

    /**
     * The callback gets "on" or "off".
     */
    public static void checkPushChannelStatus(CommonCallback callback) {
        service().checkPushChannelStatus(callback);
    }
}
