/*
 * Static navigation helpers that open the app's screens. Each method builds an explicit Intent for
 * one target screen, puts its arguments in as extras under string keys that the target screen
 * reads, and starts it from the given Context or Activity. The web helpers open a page only when
 * the URL is non-blank and contains "http"; otherwise they do nothing. The chat entry points run
 * either through a chat permission check or through a login-and-token check that picks between
 * fetching a token, starting the conversation, and sending the user to login. The class holds no
 * state of its own; only gotoMineGuideAct reads stored preferences and starts from the application
 * context.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.callback.ConversionCallback;

import com.zalnolix.egarage.activity.AboutUsActivity;
import com.zalnolix.egarage.activity.ActiveWebActivity;
import com.zalnolix.egarage.activity.AllOrderActivity;
import com.zalnolix.egarage.activity.BrowsingHistoryActivity;
import com.zalnolix.egarage.activity.CertificateActivity;
import com.zalnolix.egarage.activity.ChangePayMethodActivity;
import com.zalnolix.egarage.activity.EggProductListActivity;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.activity.EggShopListActivity;
import com.zalnolix.egarage.activity.FeedbackActivity;
import com.zalnolix.egarage.activity.GoodsDetailActivity;
import com.zalnolix.egarage.activity.HisShopDetailSearchActivity;
import com.zalnolix.egarage.activity.HisShopListSearchActivity;
import com.zalnolix.egarage.activity.LargePicActivity;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.activity.OrderDetailActivity;
import com.zalnolix.egarage.activity.PaymentDetailActivity;
import com.zalnolix.egarage.activity.PlaceOrderResultActivity;
import com.zalnolix.egarage.activity.PreciseSearchActivity;
import com.zalnolix.egarage.activity.SearchProductListActivity;
import com.zalnolix.egarage.activity.SearchShopListActivity;
import com.zalnolix.egarage.activity.SelectLanguageActivity;
import com.zalnolix.egarage.activity.ShopSearchResultActivity;
import com.zalnolix.egarage.activity.change.ApplyProductDetailActivity;
import com.zalnolix.egarage.activity.coupon.CouponActivity;
import com.zalnolix.egarage.activity.guide.GuideMineActivity;
import com.zalnolix.egarage.activity.login.LoginWordActivity;
import com.zalnolix.egarage.activity.login.MySalesActivity;
import com.zalnolix.egarage.chat.extensions.CustomerWithoutSkuAttachment;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.chat.extensions.OrderAttachMent;
import com.zalnolix.egarage.chat.ui.ConversionActivity;
import com.zalnolix.egarage.chat.util.Preferences;
import com.zalnolix.egarage.chat.util.TokenUtils;
import com.zalnolix.egarage.model.LargePicData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.AppContextHolder;

/**
 * Stateless holder of static launchers; the extra key strings must match what each target screen
 * reads, so renaming a key here also needs the same change in the receiving screen.
 */
public class UIHelper {

    /**
     * Opens the goods detail screen for an ad. The placement and id travel together: when the
     * placement is null or blank, the id is dropped as well, so the detail screen sees neither.
     */
    public static void AdGotoGoodDetailActivity(Context ctx, String id, String advertisementPlacement, long advertisementId) {
        Intent intent = new Intent(ctx, GoodsDetailActivity.class);
        intent.putExtra("skuOrgId", id);
        // A non-blank placement is what marks the launch as ad-driven; advertisementId is stored
        // as a long extra.
        if (!StringUtils.isBlank(advertisementPlacement)){
            intent.putExtra("advertisementPlacement", advertisementPlacement);
            intent.putExtra("advertisementId", advertisementId);
        }

        ctx.startActivity(intent);
    }

    /**
     * Opens the pay-method change screen, passing the order ids as a String ArrayList under
     * "orderIdList", plus the current pay type, channel, source page and original method name.
     */
    public static void changePayMethod(Context context, ArrayList<String> orderList, int payType, int payChannel, String sourcePage, String originalPaymentMethod) {
        Intent intent = new Intent(context, ChangePayMethodActivity.class);
        intent.putStringArrayListExtra("orderIdList", orderList);
        intent.putExtra("payChannel", payChannel);
        intent.putExtra("payType", payType);
        intent.putExtra("sourcePage", sourcePage);
        intent.putExtra("originalPaymentMethod", originalPaymentMethod);
        context.startActivity(intent);
    }

    /**
     * Opens a URL in the in-app web screen. The check is a plain substring test, so a value with
     * "http" anywhere passes, while null, blank or other URLs are ignored without any message.
     */
    public static void go2Web(Context ctx, String url) {
        if (!StringUtils.isBlank(url) && url.contains("http")) {
            ctx.startActivity(new Intent(ctx, ActiveWebActivity.class).putExtra("activity_url", url));
        }
    }

    /**
     * Same guard as go2Web; the js string is passed through unchanged under "js" for the web
     * screen to use.
     */
    public static void go2WebAndOnJs(Context ctx, String url, String js) {
        if (!StringUtils.isBlank(url) && url.contains("http")) {
            ctx.startActivity(new Intent(ctx, ActiveWebActivity.class).putExtra("activity_url", url).putExtra("js",js));
        }
    }

    /**
     * Opens product search filtered by category and brand id lists. Each list is attached only
     * when non-null and non-empty, and must be a Serializable List such as ArrayList, or the cast
     * below throws ClassCastException.
     */
    public static void goSearchActivity(Context ctx, List<Long> categoryList, List<Long> brandList) {
        Intent intentSearch = new Intent(ctx, SearchProductListActivity.class);
        if (categoryList != null && !GLListUtil.isEmpty(categoryList)) {
            intentSearch.putExtra("categoryList", (Serializable) categoryList);
        }
        if (brandList != null && !GLListUtil.isEmpty(brandList)) {
            intentSearch.putExtra("brandList", (Serializable) brandList);
        }
        // "noticeType" is always set to "notice", whether or not any filter list was attached.
        intentSearch.putExtra("noticeType", "notice");
        ctx.startActivity(intentSearch);
    }

    public static void gotoAboutUsActivity(Context ctx) {
        Intent intent = new Intent(ctx, AboutUsActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * The index is passed as "position", which the order list screen reads to pick its starting
     * tab.
     */
    public static void gotoAllOrders(Context ctx,int index) {
        Intent intent = new Intent(ctx, AllOrderActivity.class);
        intent.putExtra("position",index);
        ctx.startActivity(intent);
    }

    /**
     * The id is passed under "saleReturnOrderId".
     */
    public static void gotoApplyDetailActivity(Context ctx, String id) {
        Intent intent = new Intent(ctx, ApplyProductDetailActivity.class);
        intent.putExtra("saleReturnOrderId", id);
        ctx.startActivity(intent);
    }

    public static void gotoBrowsingHistoryActivity(Context ctx) {
        Intent intent = new Intent(ctx, BrowsingHistoryActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Chat entry that first asks for chat permissions; what happens after the request is left to
     * ChatPermissionCallback, which keeps the activity and callback.
     */
    public static void gotoConversionActivity(Activity activity, ConversionCallback conversionCallback) {
        PermissionUtil.permissionChat(activity, new ChatPermissionCallback(activity, conversionCallback));
    }

    /**
     * Same as gotoConversionActivity but also carries the goods, order and no-SKU attachments and
     * the user id into ChatAttachPermissionCallback.
     */
    public static void gotoConversionActivityAttach(Activity activity, GoodsAttachMent goodsAttachMent, OrderAttachMent orderAttachMent, long userId, ConversionCallback conversionCallback, CustomerWithoutSkuAttachment customerWithoutSkuAttachment) {
        PermissionUtil.permissionChat(activity, new ChatAttachPermissionCallback(activity, goodsAttachMent, orderAttachMent, userId, conversionCallback, customerWithoutSkuAttachment));
    }

    public static void gotoCouponActivity(Context ctx) {
        Intent intent = new Intent(ctx, CouponActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Opens the large picture viewer with the picture data and source page, then replaces the
     * default window animation with the two given animation resource ids.
     * overridePendingTransition must follow startActivity to apply to this launch, which is why
     * this takes an Activity rather than a Context.
     */
    public static void gotoEggPictureActivity(Activity activity, LargePicData picData, String sourcePage) {
        Intent intent = new Intent(activity, LargePicActivity.class);
        intent.putExtra("picData",picData);
        intent.putExtra("sourcePage",sourcePage);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130771980, 2130771981);
    }

    public static void gotoFeedbackActivity(Context ctx) {
        Intent intent = new Intent(ctx, FeedbackActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Opens goods detail for a SKU; the vehicle model id and OE number are optional and attached
     * only when non-null, so an empty string is still passed.
     */
    public static void gotoGoodDetailActivity(Context ctx, String id, String vehicleModelId, String oeNumber) {
        Intent intent = new Intent(ctx, GoodsDetailActivity.class);
        intent.putExtra("skuOrgId", id);
        if (vehicleModelId != null) {
            intent.putExtra("vehicleModelId", vehicleModelId);
        }
        if (oeNumber != null) {
            intent.putExtra("oeNumber", oeNumber);
        }
        ctx.startActivity(intent);
    }

    public static void gotoLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginWordActivity.class);
        context.startActivity(intent);
    }

    public static void gotoMainActivity(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Shows the "mine" guide only when all four stored checks pass: PASSWORDSTATUS is not 2,
     * INVITATION_CODE is not 1, APPLAY_CERTIFICATE is not GLConstant.CUSTOMER, and the MMKV flag
     * "showMineGuide" is true. Missing integer preferences read as 0, which satisfies the first
     * three checks.
     */
    public static void gotoMineGuideAct() {
        if (PrefsUtils.getInt(GLConstant.PASSWORDSTATUS,0) != 2 &&
                PrefsUtils.getInt(GLConstant.INVITATION_CODE,0) != 1 &&
                PrefsUtils.getInt(GLConstant.APPLAY_CERTIFICATE,0) != GLConstant.CUSTOMER &&
                MMKVUtils.getBoolean("showMineGuide")) {
            // No caller Context is taken, so the application context is used. Starting an activity
            // from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, set on the next line.
            Intent intent = new Intent(AppContextHolder.getContext(), GuideMineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        }
    }

    public static void gotoMySalesActivity(Context ctx) {
        Intent intent = new Intent(ctx, MySalesActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * The numeric id is turned into a String extra under "sellOrderId", e.g. 42 becomes "42", so
     * the detail screen reads it as a string.
     */
    public static void gotoOrderDetailActivity(Context ctx, long orderId) {
        Intent intent = new Intent(ctx, OrderDetailActivity.class);
        intent.putExtra("sellOrderId", ""+orderId);
        ctx.startActivity(intent);
    }

    /**
     * Opens product search by category or brand. Both the second and the third category values go
     * under the same "titleName" key, so when both are non-null the third one is written last and
     * wins. The fourth-level id goes under "categoryId". sourcePage is always put, even when null.
     */
    public static void gotoSearchActivity(Context ctx, String secondCategoryId, String thirdCategoryId, String fourCategoryId, String brandId,String sourcePage) {
        Intent intentSearch = new Intent(ctx, SearchProductListActivity.class);
        if (secondCategoryId != null) {
            intentSearch.putExtra("titleName", secondCategoryId);
        }
        if (thirdCategoryId != null) {
            intentSearch.putExtra("titleName", thirdCategoryId);
        }
        if (fourCategoryId != null) {
            intentSearch.putExtra("categoryId", fourCategoryId);
        }
        if (brandId != null) {
            intentSearch.putExtra("brandId", brandId);
        }
        intentSearch.putExtra("sourcePage",sourcePage);
        ctx.startActivity(intentSearch);
    }

    public static void gotoSelectLanguageActivity(Context ctx){
        Intent intent = new Intent(ctx, SelectLanguageActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Opens precise search for an OE number or brand SKU, then reports the search term through
     * FacebookPixelStatisticUtils. The report runs after startActivity queues the launch, so it
     * does not delay the screen.
     */
    public static void homeToPrecisePage(Context context, String oeNumberOrBrandSku,String sourcePage) {
        Intent precisePage = new Intent(context, PreciseSearchActivity.class);
        precisePage.putExtra("oeNumberOrBrandSku", oeNumberOrBrandSku);
        precisePage.putExtra("sourcePage", sourcePage);
        context.startActivity(precisePage);
        FacebookPixelStatisticUtils.searchProductStatistic(oeNumberOrBrandSku);
    }

    /**
     * Reached through checkLoginAndConvert. A logged-out user is sent to login. A logged-in user
     * with a blank stored chat token goes through TokenUtils.getYunToken with the callback. Only a
     * logged-in user with a token opens ConversionActivity directly.
     */
    private static void loginAndConvert(Activity activity, ConversionCallback conversionCallback) {
        if (LoginUtils.checkIsLogin()) {
            if (StringUtils.isBlank(Preferences.getUserToken())) {
                TokenUtils.getYunToken(activity, conversionCallback);
            } else {
                activity.startActivity(new Intent(activity, ConversionActivity.class));
            }
        } else {
            LoginUtils.toLogin(activity);
        }
    }

    /**
     * Attachment variant of loginAndConvert with the same three branches. When a token already
     * exists, the conversation account is resolved through TokenUtils.getConversionAccount instead
     * of starting the chat screen here.
     */
    private static void loginAndConvertAttach(Activity activity, GoodsAttachMent goodsAttachMent, OrderAttachMent orderAttachMent, long userId, ConversionCallback conversionCallback, CustomerWithoutSkuAttachment customerWithoutSkuAttachment) {
        if (LoginUtils.checkIsLogin()) {
            if (StringUtils.isBlank(Preferences.getUserToken())) {
                TokenUtils.getYunTokenAttach(activity, goodsAttachMent, orderAttachMent, userId, conversionCallback, customerWithoutSkuAttachment);
            } else {
                // A userId of 0 means no specific account and is passed as null. Any other value
                // is boxed, e.g. 1234 becomes Long 1234.
                Long account = userId == 0 ? null : userId;
                TokenUtils.getConversionAccount(account, activity, goodsAttachMent, orderAttachMent, conversionCallback, customerWithoutSkuAttachment);
            }
        } else {
            LoginUtils.toLogin(activity);
        }
    }

    /**
     * Opens goods detail with tracking data. sourcePage and shopId are packed into a HashMap
     * passed as "customerData", with shopId turned into text, e.g. 15 becomes "15". The optional
     * vehicle and OE extras follow the same non-null rule as gotoGoodDetailActivity.
     */
    public static void toGoodDetailSource(Context ctx, String id, String sourcePage, long shopId, String vehicleModelId, String oeNumber) {
        Intent intent = new Intent(ctx, GoodsDetailActivity.class);
        intent.putExtra("skuOrgId", id);
        HashMap<String, String> data = new HashMap<>();
        data.put("sourcePage", sourcePage);
        data.put("shopId", shopId + "");
        if (vehicleModelId != null) {
            intent.putExtra("vehicleModelId", vehicleModelId);
        }
        if (oeNumber != null) {
            intent.putExtra("oeNumber", oeNumber);
        }
        intent.putExtra("customerData", data);
        ctx.startActivity(intent);
    }

    /**
     * Goods detail launch that takes a caller-built customerData map. It combines the optional
     * vehicle/OE extras with the ad rule, where the ad id is kept only alongside a non-blank
     * placement. The map is put as given, including null.
     */
    public static void toGoodDetailWithCustom(Context ctx, String id, HashMap<String, String> data, String vehicleModelId, String oeNumber, String advertisementPlacement, long advertisementId) {
        Intent intent = new Intent(ctx, GoodsDetailActivity.class);
        intent.putExtra("skuOrgId", id);
        if (vehicleModelId != null) {
            intent.putExtra("vehicleModelId", vehicleModelId);
        }
        if (oeNumber != null) {
            intent.putExtra("oeNumber", oeNumber);
        }
        if (!StringUtils.isBlank(advertisementPlacement)){
            intent.putExtra("advertisementPlacement", advertisementPlacement);
            intent.putExtra("advertisementId", advertisementId);
        }
        intent.putExtra("customerData", data);
        ctx.startActivity(intent);
    }

    /**
     * 进入商品详情
     */
    public static void toGoodsDetailPage(Context ctx, String id) {
        Intent intent = new Intent(ctx, GoodsDetailActivity.class);
        intent.putExtra("skuOrgId", id);
        ctx.startActivity(intent);
    }

    /**
     * Like toGoodDetailWithCustom, but also puts sourcePage as its own top-level extra, separate
     * from anything inside the customerData map.
     */
    public static void toHomeGoodDetail(Context ctx, String id, HashMap<String, String> data, String vehicleModelId, String oeNumber, String sourcePage, String advertisementPlacement, long advertisementId) {
        Intent intent = new Intent(ctx, GoodsDetailActivity.class);
        intent.putExtra("skuOrgId", id);
        if (vehicleModelId != null) {
            intent.putExtra("vehicleModelId", vehicleModelId);
        }
        if (oeNumber != null) {
            intent.putExtra("oeNumber", oeNumber);
        }
        if (!StringUtils.isBlank(advertisementPlacement)){
            intent.putExtra("advertisementPlacement", advertisementPlacement);
            intent.putExtra("advertisementId", advertisementId);
        }
        intent.putExtra("sourcePage", sourcePage);
        intent.putExtra("customerData", data);
        ctx.startActivity(intent);
    }

    /**
     * Opens login with "home" set to "home"; the login screen can check this marker to know it was
     * opened from the home-return path, unlike gotoLoginActivity.
     */
    public static void toLoginBackHomeActivity(Context context) {
        Intent intent = new Intent(context, LoginWordActivity.class);
        intent.putExtra("home", "home");
        context.startActivity(intent);
    }

    /**
     * Opens the main screen with "indexs" fixed to the string "0". toMainActivityIndex lets the
     * caller choose the value, also passed as a String.
     */
    public static void toMainActivity(Context mContext) {
        Intent intentSearch = new Intent(mContext, MainActivity.class);
        intentSearch.putExtra("indexs", "0");
        mContext.startActivity(intentSearch);
    }

    public static void toMainActivityIndex(Context mContext, String index) {
        Intent intentSearch = new Intent(mContext, MainActivity.class);
        intentSearch.putExtra("indexs", index);
        mContext.startActivity(intentSearch);
    }

    /**
     * The order ids are passed as one Serializable extra "orderIds", so the list must be a
     * Serializable implementation.
     */
    public static void toPayResultAct(Context context, List<Long> orderIdList) {
        Intent intent = new Intent(context, PlaceOrderResultActivity.class);
        intent.putExtra("orderIds", (Serializable) orderIdList);
        context.startActivity(intent);
    }

    /**
     * Opens payment detail with the amount as a double, the orders both as a String ArrayList
     * ("orderList") and as a Serializable List of Longs ("orderIdList"), and whether the pay
     * method may still be changed.
     */
    public static void toPaymentDetail(Context context, ArrayList<String> orderList, double payment, List<Long> orderIdList, int payType, int payChannel, String sourcePage, boolean canUpdatePaymentMethod, String originalPaymentMethod) {
        Intent intent = new Intent(context, PaymentDetailActivity.class);
        intent.putExtra("payment", payment);
        intent.putStringArrayListExtra("orderList", orderList);
        intent.putExtra("orderIdList", (Serializable) orderIdList);
        intent.putExtra("payType", payType);
        intent.putExtra("payChannel", payChannel);
        intent.putExtra("sourcePage", sourcePage);
        intent.putExtra("originalPaymentMethod", originalPaymentMethod);
        intent.putExtra("canUpdatePaymentMethod", canUpdatePaymentMethod);

        context.startActivity(intent);
    }

    /**
     * Opens precise search for a material and vehicle. The tag string is both key and value, so
     * the target screen can check for that key's presence; a different tag gives a different key.
     * Third and fourth category ids and the vehicle data map are attached only when non-null.
     * vinCode, params and vehicleModelId are always put, even when null.
     */
    public static void toPrecisePage(Context context, String materialName, String vehicleModelId, String vehicleName, String params, HashMap<String, String> data, String sourcePage, String vinCode, String tag, String thirdCategoryId, String fourCategoryId) {
        Intent precisePage = new Intent(context, PreciseSearchActivity.class);
        precisePage.putExtra("materialName", materialName);
        precisePage.putExtra("vehicleName", vehicleName);
        precisePage.putExtra("sourcePage", sourcePage);
        if (thirdCategoryId != null) {
            precisePage.putExtra("thirdCategoryId", thirdCategoryId);

        }
        precisePage.putExtra("vinCode", vinCode);
        precisePage.putExtra(tag, tag);
        precisePage.putExtra("params", params);
        if (fourCategoryId != null) {
            precisePage.putExtra("fourCategoryId", fourCategoryId);
        }
        if (data != null) {
            precisePage.putExtra("vehicleAdditionalData", data);
        }
        precisePage.putExtra("vehicleModelId", vehicleModelId);

        context.startActivity(precisePage);
    }

    /**
     * Package-private. Appends the query text in data to url and opens it in the web screen with
     * back navigation disabled through "canDirectBack". url must be non-null, since contains is
     * called on it before the blank check.
     */
    static void toQuotationDetail(Context context, String data, String url) {
        if (data == null) {
            data = "";
        }
        // When url already has a query, each "?" in data becomes "&", so a url ending "?b=1" with
        // data "?c=2" ends "?b=1&c=2". Without a query, data is appended as is, so "/a" plus
        // "?c=2" gives "/a?c=2".
        if (url.contains("?")) {
            url = (url + data.replace("?", "&"));
        } else {
            url = (url + data);
        }
        // The http check runs on the joined string, so a url that only gets "http" from data also
        // passes.
        if (!StringUtils.isBlank(url) && url.contains("http")) {
            Intent intent = new Intent(context, ActiveWebActivity.class);
            intent.putExtra("activity_url", url);
            intent.putExtra("canDirectBack", false);

            context.startActivity(intent);
        }
    }

    /**
     * Opens the product list screen with the same material, vehicle, tag and vehicle-data extras
     * as toPrecisePage, but without the category ids. The tag string is again both key and value.
     */
    public static void toSearchProducts(Context context, String materialName, String vehicleModelId, String vehicleName, String params, HashMap<String, String> data, String sourcePage, String vinCode, String tag) {
        Intent precisePage = new Intent(context, EggProductListActivity.class);
        precisePage.putExtra("materialName", materialName);
        precisePage.putExtra("vehicleName", vehicleName);
        precisePage.putExtra("sourcePage", sourcePage);
        precisePage.putExtra("vinCode", vinCode);
        precisePage.putExtra(tag, tag);
        precisePage.putExtra("params", params);
        if (data != null) {
            precisePage.putExtra("vehicleAdditionalData", data);
        }
        precisePage.putExtra("vehicleModelId", vehicleModelId);
        context.startActivity(precisePage);
        // A main-looper Handler is built here but not kept, and its handleMessage only defers to
        // the base class.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Keyword search into the product list screen, with "showVehicle" always true.
     */
    public static void toSearchResult(Context context, String keyWord) {
        Intent searchResult = new Intent(context, EggProductListActivity.class);
        searchResult.putExtra("keyWords", keyWord);
        searchResult.putExtra("showVehicle", true);
        context.startActivity(searchResult);
    }

    public static void toSearchShop(Context context) {
        context.startActivity(new Intent(context, HisShopListSearchActivity.class));
    }

    /**
     * shopId goes as a long extra "shopId", unlike toGoodDetailSource, which passes it as text
     * inside a map.
     */
    public static void toSearchShopDetail(Context context, long shopId, String sourcePage) {
        Intent intent = new Intent(context, HisShopDetailSearchActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("sourcePage", sourcePage);
        context.startActivity(intent);
    }

    public static void toSearchShopList(Context context, String keywords) {
        Intent intent = new Intent(context, SearchShopListActivity.class);
        intent.putExtra("keywords", keywords);
        context.startActivity(intent);
    }

    /**
     * Searches within a single shop, passing the keywords, the shop id as a long, and the source
     * page.
     */
    public static void toSearchShopResult(Context context, String keyWords, long shopId, String sourcePage) {
        Intent searchShopResult = new Intent(context, ShopSearchResultActivity.class);
        searchShopResult.putExtra("keyWords", keyWords);
        searchShopResult.putExtra("shopId", shopId);
        searchShopResult.putExtra("sourcePage", sourcePage);
        context.startActivity(searchShopResult);
    }

    /**
     * Opens a coupon-share URL with back navigation disabled; the value must be non-blank and
     * contain "http", or nothing happens.
     */
    public static void toShareCoupon(Context context, String data) {
        if (!StringUtils.isBlank(data) && data.contains("http")) {
            Intent intent = new Intent(context, ActiveWebActivity.class);
            intent.putExtra("activity_url", data);
            intent.putExtra("canDirectBack", false);
            context.startActivity(intent);
        }
    }

    public static void toShopDetail(Context context, long shopId, String sourcePage) {
        Intent intent = new Intent(context, EggShopDetailActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("sourcePage", sourcePage);
        context.startActivity(intent);
    }

    public static void toShopList(Context context) {
        context.startActivity(new Intent(context, EggShopListActivity.class));
    }

    /**
     * Opens a terms URL with a title for the web screen, guarded by the same "http" substring test
     * as go2Web.
     */
    public static void toTerms(Context context, String url, String titleName) {
        if (!StringUtils.isBlank(url) && url.contains("http")) {
            Intent intent = new Intent(context, ActiveWebActivity.class);
            intent.putExtra("activity_url", url);
            intent.putExtra("titleName", titleName);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the certificate screen, passing the value as the int extra "status".
     */
    public static void toVertifyAct(Context context, int value) {
        Intent intent = new Intent(context, CertificateActivity.class);
        intent.putExtra("status", value);
        context.startActivity(intent);
    }

    /**
     * Opens an ad URL in the web screen with the ad name and id for the page to use. Nothing
     * happens unless the URL is non-blank and contains "http".
     */
    public static void toWeb(Context ctx, String url, String advName, long advId) {
        if (!StringUtils.isBlank(url) && url.contains("http")) {
            Intent intent = new Intent(ctx, ActiveWebActivity.class);
            intent.putExtra("activity_url", url);
            intent.putExtra("advName", advName);
            intent.putExtra("advId", advId);
            ctx.startActivity(intent);
        }
    }

    /**
     * Public entry to loginAndConvertAttach with no permission request first, unlike
     * gotoConversionActivityAttach.
     */
    public static void checkLoginAndConvertAttach(Activity activity, GoodsAttachMent goodsAttachMent, OrderAttachMent orderAttachMent, long userId, ConversionCallback conversionCallback, CustomerWithoutSkuAttachment customerWithoutSkuAttachment) {
        loginAndConvertAttach(activity, goodsAttachMent, orderAttachMent, userId, conversionCallback, customerWithoutSkuAttachment);
    }

    /**
     * Public entry to loginAndConvert with no permission request first, unlike
     * gotoConversionActivity.
     */
    public static void checkLoginAndConvert(Activity activity, ConversionCallback conversionCallback) {
        loginAndConvert(activity, conversionCallback);
    }
}
