/*
 * Every public method turns one app action into a named UXCam event with fixed property keys and
 * passes it to log. log first asks NetEnvironmentUtil.isOnlineOrNotTest and drops the event when
 * that returns false; otherwise it pairs the arguments into a property map and sends it. Nothing
 * is stored between calls, and no call order is needed: each event is sent or dropped on its own.
 */
package com.zalnolix.egarage.util;

import com.uxcam.UXCam;

import java.util.HashMap;
import java.util.Map;

/**
 * UXCam events, sent only where NetEnvironmentUtil accepts the environment (as the session
 * recording itself).
 */
public class UxCamUtil {

    /**
     * Arguments alternate key, value, key, value, and every key must be a String or the cast
     * throws ClassCastException. With an odd count the last element is ignored: for ("a", 1, "b")
     * the loop runs only at i=0, because at i=2 the test i+1=3 is not below 3.
     */
    private static void log(String event, Object... keyValues) {
        if (!NetEnvironmentUtil.isOnlineOrNotTest()) {
            return;
        }
        // A new map is built for every call, so an event with no arguments, such as
        // view_product_list, is sent with an empty map. If a key repeats, the later value wins.
        Map<String, Object> properties = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            properties.put((String) keyValues[i], keyValues[i + 1]);
        }
        UXCam.logEvent(event, properties);
    }

    public static void viewProductStatistic() {
        log("view_product_list");
    }

    public static void viewDetailStatistic(long skuOrgId, String goodsName, double price) {
        log("view_product_detail", "skuOrgId", skuOrgId, "goodsName", goodsName, "price", price);
    }

    public static void addToCar(int quantity, double price, String goodsName) {
        log("add_to_cart", "quantity", quantity, "price", price, "goodsName", goodsName);
    }

    public static void removeCarStatistic(String shoppingCartIds) {
        log("remove_from_cart", "shoppingCartIds", shoppingCartIds);
    }

    public static void changeShippingMethod(String shippingMethod, double amount) {
        log("change_shipping_method", "shippingMethod", shippingMethod, "amount", amount);
    }

    public static void addPayment(int paymentMethod, double amount) {
        log("add_payment_info", "paymentMethod", paymentMethod, "amount", amount);
    }

    public static void toOrderStatistic(double amount) {
        log("place_order", "amount", amount);
    }

    public static void purchase(double amount, String orderNo) {
        // Every purchase event carries GLConstant.CURRENCY under "currency" alongside the caller's
        // amount and order number.
        log("purchase", "amount", amount, "orderNo", orderNo, "currency", GLConstant.CURRENCY);
    }

    public static void activityStatistic(String activityId, String title) {
        log("view_activity", "activityId", activityId, "title", title);
    }

    public static void oPtGetCode(String areaCode, String phone) {
        log("OTP_request", "areaCode", areaCode, "phone", phone);
    }

    public static void optFill(String areaCode, String phone, String code) {
        log("OTP_fill_in", "areaCode", areaCode, "phone", phone);
    }

    public static void oPtRegister() {
        log("register_success");
    }

    public static void oPtLogin() {
        log("login_success");
    }
}
