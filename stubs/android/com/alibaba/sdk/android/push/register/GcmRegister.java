// Stand-in for Alibaba Cloud push's com.alibaba.sdk.android.push.register.GcmRegister (not served): the FCM channel, which has nothing to register with here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class GcmRegister {
    public static boolean register(Context context, String sendId, String applicationId) {
        return false;
    }
}
