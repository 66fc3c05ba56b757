/*
 * Sends registration and purchase events to the AppsFlyer SDK, always logging with the application
 * instance from MyApplication.
 */
package com.zalnolix.egarage.util;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.zalnolix.egarage.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerUtil {

    public static void register(String userId) {
        // The id is set on the SDK itself and is also sent among the event's parameters.
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.CUSTOMER_USER_ID, userId);
        AppsFlyerLib.getInstance().logEvent(MyApplication.getInstance(), AFInAppEventType.COMPLETE_REGISTRATION, values);
    }

    public static void purchase(double amount, String orderNo) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.REVENUE, amount);
        // Revenue is the raw, unrounded amount, in the fixed GLConstant.CURRENCY code.
        values.put(AFInAppEventParameterName.CURRENCY, GLConstant.CURRENCY);
        values.put(AFInAppEventParameterName.ORDER_ID, orderNo);
        AppsFlyerLib.getInstance().logEvent(MyApplication.getInstance(), AFInAppEventType.PURCHASE, values);
    }
}
