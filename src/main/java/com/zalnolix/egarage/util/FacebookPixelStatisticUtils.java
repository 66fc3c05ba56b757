/*
 * Sends shopping, search, promotion, one-time-code and registration events to the Facebook App
 * Events logger held by MyApplication. Every public logging method first calls
 * isNotOnlineOrTestAccount and returns without logging when it is true. Otherwise it fills a
 * Bundle of string parameters and passes it to facebookLogger.logEvent. The cart, wishlist, view,
 * purchase and checkout events use the overload that also takes a numeric value to sum, and the
 * rest pass only the Bundle. The currency parameter is read from the static GLConstant.CURRENCY at
 * call time, so it carries whatever that field holds at that moment.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.model.GoogleAnalyticsBean;

import java.util.Map;

public class FacebookPixelStatisticUtils {


    /**点击添加购物车
     *
     * @param number  购物车添加数量
     * @param price   当前项目的价格
     * @param productId productId
     * @param currencyCode 币种
     */
    public static void addCarStatistic(int number,double price,long productId,String currencyCode){
        // For a listed test user or a non-matching domain, nothing is built or sent.
        if(isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,GLConstant.CURRENCY);  //货币
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product"); //产品
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(productId));//id
        // The currencyCode argument is stored under the description key, while the currency key
        // above is filled from GLConstant.CURRENCY.
        parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, currencyCode);
        // An int times a double promotes to double, so 3 items at 12.5 give 37.5. The same total
        // goes into the Bundle as text and into logEvent as the value to sum.
        double value = number * price;//总金额
        parameters.putString(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, String.valueOf(value));
        MyApplication.getInstance().facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,value,parameters);

     }
    /**点击加入收藏
     *
     * @param productId productId
     * @param currencyCode 币种
     * @parem price   当前项目的价格
     */

    public static void detailCollectStatistic(long productId,String currencyCode,double price){
        if(isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,GLConstant.CURRENCY);  //货币
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product"); //商品
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(productId));//id
        parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, currencyCode);
        parameters.putString(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, String.valueOf(price));
        // There is no quantity here, so the single price is both the text parameter and the logged
        // value.
        MyApplication.getInstance().facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST,price,parameters);

    }

    /**点击进入商品详情
     *
     * @param productId productId
     * @param currencyCode 币种
     * @param price 价格
     */
    public static void viewDetailStatistic(long productId,String currencyCode,double price){
        if(isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,GLConstant.CURRENCY);  //货币
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product"); //产品
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(productId));//id
        parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, currencyCode);
        parameters.putString(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, String.valueOf(price));
        MyApplication.getInstance().facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,price,parameters);

    }

    /**下单成功
     *
     * @param price 订单总金额
     * @param orderCode 订单Code
     */
    public static void placeOrderStatistic(double price,String orderCode){
        if(isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,GLConstant.CURRENCY);  //货币
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product"); //产品
        // The order code goes under the order id key, and no product id is sent for purchases.
        parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, orderCode);//订单code
        parameters.putString(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, String.valueOf(price));
        MyApplication.getInstance().facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,price,parameters);

    }

    /**点击进入结算页
     *
     * @param price 当前结算项目的总金额
     */
    public static void toOrderStatistic(double price){
        if(isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,GLConstant.CURRENCY);  //货币
        parameters.putString(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, String.valueOf(price));
        // Only currency and total are sent, with no content type or id, since the checkout may
        // cover several items.
        MyApplication.getInstance().facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,price,parameters);

    }

    /**搜索商品
     *
     * @param searchString searchString
     */
    public static void searchProductStatistic(String searchString){
        if(isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, searchString);
        // The two-argument overload logs the search string with no numeric value.
        MyApplication.getInstance().facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED,parameters);

    }

    /**
     * 首页点击banner活动统计
     * @param url
     */
    public static void activityBuyNow(String url) {
        if (isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        parameters.putString("url", url);
        // 0 is the default returned when no user id is stored, so anonymous sessions send only the
        // url. The preference is read again on the next line.
        if (PrefsUtils.getLong(GLConstant.USER_ID, 0) != 0) {
            parameters.putString("customerId", ""+PrefsUtils.getLong(GLConstant.USER_ID, 0));
        }
        // This is a custom event name rather than an SDK constant, so it appears under this exact
        // string in the analytics data.
        MyApplication.getInstance().facebookLogger.logEvent("HomepageTapPromotion" , parameters);
    }

    /**
     * Returns true, and so suppresses every event in this class, when the stored user id is
     * non-zero and appears in GLConstant.USERID_LIST, or otherwise when the configured network
     * domain differs from the fixed one. For example, user id 0 skips the list check, so the
     * domain comparison alone decides.
     */
    public static boolean isNotOnlineOrTestAccount() {
        boolean result = false;
        long userId = PrefsUtils.getLong(GLConstant.USER_ID, 0);
        // The null check lets USERID_LIST stay unassigned, which counts as having no test users.
        // contains receives the long boxed to a Long, which matches the List<Long> elements by
        // value.
        if(userId != 0 && GLConstant.USERID_LIST != null && GLConstant.USERID_LIST.contains(userId))
            result = true;
        else if(!PrefsUtils.getNetworkDomain().equals("https://www.shop.example"))
            result = true;
        return result;
    }

    /**
     * getVerifyCode
     */
    public static void oPtGetCode(String areaCode,String phone){
        if(isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        parameters.putString("areaCode", areaCode);
        parameters.putString("phone", phone);
        // The raw area code and phone number are sent under custom keys.
        MyApplication.getInstance().facebookLogger.logEvent("OTP_request" , parameters);
    }
    /**
     * fill Verify Code
     */
    public static void optFill(String areaCode,String phone,String optCode){
        if(isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        parameters.putString("areaCode", areaCode);
        parameters.putString("phone", phone);

        MyApplication.getInstance().facebookLogger.logEvent("OTP_fill_in" , parameters);
    }
    /**
     * register success
     */
    public static void oPtRegister(){
        if(isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,GLConstant.CURRENCY);  //货币
        // The value to sum is the string "0", and logEvent is called without a numeric value.
        parameters.putString(AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM, "0");
        MyApplication.getInstance().facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,parameters);
    }

    public static void activityStatistic(GoogleAnalyticsBean bean){
        if(isNotOnlineOrTestAccount())
            return;
        Bundle parameters = new Bundle();
        // Each map entry becomes a string parameter under the same key, and the event name also
        // comes from the bean, so whatever the caller set is sent unchanged.
        for (Map.Entry<String, String> entry : bean.getParams().entrySet()){
            parameters.putString(entry.getKey(),entry.getValue());
        }
        MyApplication.getInstance().facebookLogger.logEvent(bean.getName(),parameters);
    }
}
