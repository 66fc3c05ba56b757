/*
 * Builds Firebase Analytics events for shopping, login, sharing, banner, payment and shipping
 * actions, and sends them through the shared firebaseAnalytics instance held by MyApplication.
 * Every event method first asks isNotOnlineOrTestAccount and returns without logging when it
 * answers true. Otherwise the method fills a Bundle of parameters, often packing per-item bundles
 * from getItemBundle or getProductItemBundle into a Parcelable array under "items". It then calls
 * insertBundle to add the customer and attribution fields, and finally logs the event. The static
 * SOURCE, MEDIUM and CAMPAIGN fields are shared mutable state that insertBundle reads on every
 * call.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import android.os.Bundle;
import android.os.Parcelable;

import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.GoodsShareData;
import com.zalnolix.egarage.model.GoogleAnalyticsBean;
import com.zalnolix.egarage.model.PromotionShareData;
import com.zalnolix.egarage.model.ShopShareData;

import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; everything is static, so events can be logged from anywhere without
 * creating an object.
 */
public class FireBaseStatisticUtils {

    /**
     * Parameter key that insertBundle fills with the stored user id, written as text.
     */
    private static final String CUSTOMER_ID = "customerId";

    /**
     * Parameter key that insertBundle fills with the stored customer type, or "Consumer" when none
     * is stored.
     */
    private static final String CUSTOMER_TYPE = "customerType";

    /**
     * Parameter key for the screen label that most events carry; each method sets its own fixed or
     * caller-given value.
     */
    private static final String PAGE_TITLE = "page_title";

    /**
     * Parameter key for a shop id; callers turn numeric ids into strings with string concatenation
     * before storing them here.
     */
    private static final String SHOP_ID = "shopId";

    /**
     * Public so that callers and this class write the source page under the same key.
     */
    public static final String SOURCE_PAGE = "sourcePage";

    public static final String ORDER_STATUS_PAY_BUTTON = "Order Status Pay button";

    public static final String ORDER_DETAIL = "ORDER DETAIL";

    public static final String ORDER_LIST_PAY_BUTTON = "Order List Pay button";

    /**
     * Read by insertBundle each time an event is built, so an event carries whatever values are
     * set at the moment of logging. A null or blank value is left out of the event rather than
     * sent empty.
     */
    public static String SOURCE;
    public static String MEDIUM;
    public static String CAMPAIGN;

    /**
     * Logs add_to_cart for one item. The item parameters sit inside a one-element "items" array,
     * and the top level carries the total value, currency and shop.
     */
    public static void addCarStatistic(FireItemCarData fireItemCarData, String sourcePage) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        // Wraps the item parameters in a new Bundle before quantity is added; getItemBundle itself
        // sends no quantity.
        Bundle bundle1 = new Bundle(getItemBundle(fireItemCarData));
        bundle1.putLong("quantity", fireItemCarData.getQty());
        Bundle bundle = new Bundle();
        // Total value is quantity times unit price, computed here and not taken from the caller.
        // For example, quantity 3 at price 12.5 gives 37.5.
        bundle.putDouble("value", (fireItemCarData.getQty() * fireItemCarData.getPrice()));
        bundle.putString("currency", GLConstant.CURRENCY);
        // A one-element array keeps the same "items" shape used by the multi-item cart and
        // checkout events.
        Parcelable[] bundles = new Parcelable[1];
        bundles[0] = bundle1;
        bundle.putParcelableArray("items", bundles);
        bundle.putString(SHOP_ID, "" + fireItemCarData.getShopId());
        bundle.putString(PAGE_TITLE, "Add To Cart");
        // Sends only the matching prefix constant, not the full source page. A value that starts
        // with SEARCH_PRODUCT and has any suffix is reported as plain SEARCH_PRODUCT. The search
        // prefix is tested first, so it wins if both prefixes match. Any other page, or a blank
        // one, sends no sourcePage at all. The blank check also stops startsWith from running on
        // null.
        if (!StringUtils.isBlank(sourcePage) && sourcePage.startsWith(GLConstant.SEARCH_PRODUCT)) {
            bundle.putString(SOURCE_PAGE, GLConstant.SEARCH_PRODUCT);
        } else if (!StringUtils.isBlank(sourcePage) && sourcePage.startsWith(GLConstant.OE_BRAND_SKU)) {
            bundle.putString(SOURCE_PAGE, GLConstant.OE_BRAND_SKU);
        }
        // Runs after all event-specific keys are set, so the shared customer and attribution
        // fields overwrite any earlier key with the same name.
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("add_to_cart", bundle);
    }

    /**
     * Builds the standard item parameters shared by the cart, checkout, purchase, select and
     * detail events. It always returns a new Bundle, and it adds neither quantity nor index;
     * callers append those.
     */
    public static Bundle getItemBundle(FireItemCarData fireItemCarData) {
        Bundle bundle1 = new Bundle();
        String itemName = fireItemCarData.getItemName();
        // Item name is capped at its first 100 characters, so a 130-character name is sent as its
        // first 100. A null name is stored as null.
        if (itemName != null && itemName.length() > 100) {
            itemName = itemName.substring(0, 100);
        }
        bundle1.putString("item_id", "" + fireItemCarData.getItemId());
        bundle1.putString("item_name", itemName);
        bundle1.putString("item_brand", fireItemCarData.getBrandName());
        bundle1.putDouble("price", fireItemCarData.getPrice());
        bundle1.putString("currency", GLConstant.CURRENCY);
        String variant = fireItemCarData.getBuryPointDescription();
        if (variant != null && variant.length() > 100) {
            variant = variant.substring(0, 100);
        }
        // A null or blank variant becomes an empty string, so "item_variant" is always present.
        // Variants longer than 100 characters are cut to 100 first.
        bundle1.putString("item_variant", StringUtils.isBlank(variant) ? "" : variant);
        bundle1.putString("item_category", fireItemCarData.getThirdCategoryNameBuried());
        // The second category slot carries the shop id as text rather than a category name.
        bundle1.putString("item_category2", fireItemCarData.getShopId() + "");
        // Category slots three to five are added only when the item has a non-blank value. An
        // empty value leaves the key absent instead of sending an empty string.
        if (!StringUtils.isBlank(fireItemCarData.getEggSku())) {
            bundle1.putString("item_category3", fireItemCarData.getEggSku());
        }
        if (!StringUtils.isBlank(fireItemCarData.getBrandSku())) {
            bundle1.putString("item_category4", fireItemCarData.getBrandSku());
        }
        if (!StringUtils.isBlank(fireItemCarData.getOeNumber())) {
            bundle1.putString("item_category5", fireItemCarData.getOeNumber());
        }
        return bundle1;
    }

    /**
     * Logs OTP_request with the area code and phone number exactly as given.
     */
    public static void oPtGetCode(String areaCode, String phone) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phone", phone);
        bundle.putString(PAGE_TITLE, "OTP Login");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("OTP_request", bundle);
    }

    /**
     * Logs OTP_fill_in with the area code and phone number under the same page title as the
     * request event.
     */
    public static void optFill(String areaCode, String phone, String otpCode) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", areaCode);
        bundle.putString("phone", phone);

        bundle.putString(PAGE_TITLE, "OTP Login");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("OTP_fill_in", bundle);
    }

    /**
     * Logs a login event that carries only the page title and the fields added by insertBundle.
     */
    public static void oPtLogin() {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TITLE, "Login");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("login", bundle);
    }

    /**
     * Logs sign_up with the same minimal payload as the login event.
     */
    public static void oPtRegister() {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TITLE, "Register");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("sign_up", bundle);
    }

    /**
     * Logs select_item for one tapped product. The list id and list name come from the item's own
     * id and name, not from a separate list.
     */
    public static void selectProductStatistic(FireItemCarData item, String pageTitle) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle1 = new Bundle();
        Bundle bundle = getItemBundle(item);
        bundle1.putString("item_list_id", item.getItemId() + "");
        bundle1.putString("item_list_name", item.getItemName());
        bundle1.putString(SHOP_ID, "" + item.getShopId());
        Parcelable[] bundles = new Parcelable[1];
        bundles[0] = bundle;
        bundle1.putParcelableArray("items", bundles);
        // A null or blank page title falls back to "Product List". Any other title is sent
        // unchanged, with no 100-character cap.
        if (StringUtils.isBlank(pageTitle)) {
            bundle1.putString(PAGE_TITLE, "Product List");
        } else {
            bundle1.putString(PAGE_TITLE, pageTitle);
        }
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("select_item", bundle1);
    }

    /**
     * Logs view_item_list for every item in dataList, in list order. An empty list still logs the
     * event with a zero-length "items" array. dataList must not be null, because size() is called
     * on it before anything else.
     */
    public static void viewProductStatistic(List<FireItemCarData> dataList, String sourcePage, String pageTitle) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Parcelable[] bundles = new Parcelable[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            FireItemCarData item = dataList.get(i);
            // Positions are 1-based, so the first item gets index 1 and the third gets index 3.
            Bundle bundle = new Bundle(getProductItemBundle(item));
            bundle.putLong("index", i + 1);
            bundles[i] = bundle;
        }
        Bundle bundle1 = new Bundle();
        bundle1.putParcelableArray("items", bundles);
        // Unlike addCarStatistic, the full source page is sent as given, with no prefix
        // normalising.
        if (!StringUtils.isBlank(sourcePage)) {
            bundle1.putString(SOURCE_PAGE, sourcePage);
        }
        if (StringUtils.isBlank(pageTitle)) {
            bundle1.putString(PAGE_TITLE, "Product List");
        } else {
            bundle1.putString(PAGE_TITLE, pageTitle);
        }
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("view_item_list", bundle1);
    }

    /**
     * Builds item parameters for list views. It sends the id and the capped name under both the
     * item keys and the list keys. Unlike getItemBundle, it has no "item_variant".
     */
    public static Bundle getProductItemBundle(FireItemCarData fireItemCarData) {
        Bundle bundle1 = new Bundle();
        String itemName = fireItemCarData.getItemName();
        // Same 100-character cap as getItemBundle; the capped name is reused for both
        // "item_list_name" and "item_name".
        if (itemName != null && itemName.length() > 100) {
            itemName = itemName.substring(0, 100);
        }
        bundle1.putString("item_list_id", "" + fireItemCarData.getItemId());
        bundle1.putString("item_id", "" + fireItemCarData.getItemId());
        bundle1.putString("item_list_name", itemName);
        bundle1.putString("item_name", itemName);
        bundle1.putString("currency", GLConstant.CURRENCY);
        bundle1.putString("item_brand", fireItemCarData.getBrandName());
        bundle1.putDouble("price", fireItemCarData.getPrice());
        bundle1.putString("item_category", fireItemCarData.getThirdCategoryNameBuried());
        bundle1.putString("item_category2", fireItemCarData.getShopId() + "");
        if (!StringUtils.isBlank(fireItemCarData.getEggSku())) {
            bundle1.putString("item_category3", fireItemCarData.getEggSku());
        }
        if (!StringUtils.isBlank(fireItemCarData.getBrandSku())) {
            bundle1.putString("item_category4", fireItemCarData.getBrandSku());
        }
        if (!StringUtils.isBlank(fireItemCarData.getOeNumber())) {
            bundle1.putString("item_category5", fireItemCarData.getOeNumber());
        }
        return bundle1;
    }

    /**
     * Logs view_item for a product detail page, with one item in "items" plus the shop id and the
     * optional source page.
     */
    public static void viewDetailStatistic(FireItemCarData item, String sourcePage, String pageTitle) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle1 = new Bundle();
        Bundle bundle = getItemBundle(item);
        Parcelable[] bundles = new Parcelable[1];
        bundles[0] = bundle;
        bundle1.putParcelableArray("items", bundles);
        bundle1.putString(SHOP_ID, "" + item.getShopId());
        if (!StringUtils.isBlank(sourcePage)) {
            bundle1.putString(SOURCE_PAGE, sourcePage);
        }
        String pageTitle1 = pageTitle;
        // Page titles over 100 characters are cut to their first 100. A null title is stored as
        // null here; there is no "Product List" default in this method.
        if (pageTitle != null && pageTitle.length() > 100) {
            pageTitle1 = pageTitle1.substring(0, 100);
        }
        bundle1.putString(PAGE_TITLE, pageTitle1);
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("view_item", bundle1);
    }

    /**
     * Logs click_my_favorite, sending the same caller string as both source page and page title.
     */
    public static void clickFavorite(String pageTitle) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_PAGE, pageTitle);
        bundle.putString(PAGE_TITLE, pageTitle);
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_my_favorite", bundle);
    }

    /**
     * Logs a tap on a suggested spelling, recording both the typed text and the suggested text.
     */
    public static void clickMisspellingText(String inputText, String correctiveText) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("input_text", inputText);
        bundle.putString("corrective_text", correctiveText);
        bundle.putString(PAGE_TITLE, "Search Product List");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_misspelling_text", bundle);
    }

    /**
     * Carries the same payload as clickMisspellingText and differs only in the event name, so
     * showing and tapping a suggestion can be counted apart.
     */
    public static void showMisspellingText(String inputText, String correctiveText) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("input_text", inputText);
        bundle.putString("corrective_text", correctiveText);
        bundle.putString(PAGE_TITLE, "Search Product List");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("show_misspelling_text", bundle);
    }

    /**
     * Logs view_cart. The "value" is the price passed by the caller, not a sum over the items.
     * Each item gets its quantity and a 1-based index.
     */
    public static void viewCarStatistic(List<FireItemCarData> dataList, double price) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Parcelable[] bundles = new Parcelable[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            FireItemCarData item = dataList.get(i);
            Bundle bundle = new Bundle(getItemBundle(item));
            bundle.putLong("quantity", item.getQty());
            bundle.putLong("index", i + 1);
            bundles[i] = bundle;
        }
        Bundle bundle1 = new Bundle();
        bundle1.putString("currency", GLConstant.CURRENCY);
        bundle1.putDouble("value", price);
        bundle1.putParcelableArray("items", bundles);
        bundle1.putString(PAGE_TITLE, "Cart");
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("view_cart", bundle1);
    }

    /**
     * Logs remove_from_cart with quantity and 1-based index per item. Unlike view_cart, there is
     * no top-level value or currency.
     */
    public static void removeCarStatistic(List<FireItemCarData> dataList) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Parcelable[] bundles = new Parcelable[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            FireItemCarData item = dataList.get(i);
            Bundle bundle = new Bundle(getItemBundle(item));
            bundle.putLong("quantity", item.getQty());
            bundle.putLong("index", i + 1);
            bundles[i] = bundle;
        }
        Bundle bundle1 = new Bundle();
        bundle1.putParcelableArray("items", bundles);
        bundle1.putString(PAGE_TITLE, "Cart");
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("remove_from_cart", bundle1);
    }

    /**
     * Logs a tap on a product card shown inside chat, using the caller's raw id, name, price and
     * brand; the name is not capped.
     */
    public static void clickProductInChat(String itemId, String itemName, double prices, String itemBrand, String sourcePage) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle1 = new Bundle();
        bundle1.putString("item_id", itemId);
        bundle1.putString("item_name", itemName);
        bundle1.putString("currency", GLConstant.CURRENCY);
        bundle1.putDouble("price", prices);
        bundle1.putString("item_brand", itemBrand);
        bundle1.putString(SOURCE_PAGE, sourcePage);
        bundle1.putString("item_brand", itemBrand);
        bundle1.putString(PAGE_TITLE, "Chat Sku");
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_product_of_highlight_sku_in_chat", bundle1);
    }

    /**
     * Logs a tap on "more" in the chat product area; the caller string is sent as the source page
     * and the page title is fixed.
     */
    public static void clickMoreInChat(String pageTitle) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_PAGE, pageTitle);
        bundle.putString(PAGE_TITLE, "Chat Sku");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_more_of_highlight_sku_in_chat", bundle);
    }

    /**
     * Logs a product tap in the highlighted promotion list with raw caller values and a fixed
     * "Product List" title.
     */
    public static void clickProductInSkuList(String itemId, String itemName, double price, String itemBrand) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putString("currency", GLConstant.CURRENCY);
        bundle.putDouble("price", price);
        bundle.putString("item_brand", itemBrand);
        bundle.putString(PAGE_TITLE, "Product List");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_product_in_highligh_promo_sku_list", bundle);
    }

    /**
     * Logs a tap on a promotion label; the shopId argument is sent as text under "promotion_id".
     */
    public static void clickPromotionInSkuList(long shopId) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("promotion_id", shopId + "");
        bundle.putString(PAGE_TITLE, "Shop Sku List");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_promo_label_in_high_promo_sku_list", bundle);
    }

    /**
     * Logs a shop tap in the highlighted promotion list with the shop name and the shop id as
     * text.
     */
    public static void clickShopInSkuList(String shopName, long shopId) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("shop_name", shopName);
        bundle.putString(SHOP_ID, shopId + "");
        bundle.putString(PAGE_TITLE, "Shop Sku List");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_shop_in_highlight_promo_sku_list", bundle);
    }

    /**
     * Same payload as clickProductInSkuList, but with the "Home Page" title and a home-page event
     * name.
     */
    public static void clickProductInHomeSku(String itemId, String itemName, double price, String itemBrand) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putString("currency", GLConstant.CURRENCY);
        bundle.putDouble("price", price);
        bundle.putString("item_brand", itemBrand);
        bundle.putString(PAGE_TITLE, "Home Page");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_product_in_highligh_promo_sku_home", bundle);
    }

    /**
     * Logs the home page "more" tap with only the page title and the common fields.
     */
    public static void clickMoreSkuInHome() {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TITLE, "Home Page");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_more_in_highligh_promo_sku_home", bundle);
    }

    /**
     * Logs a product tap in the new-arrivals list with raw caller values; the name is not capped
     * here.
     */
    public static void clickProductNewSkuList(String itemId, String itemName, double price, String itemBrand) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putString("currency", GLConstant.CURRENCY);
        bundle.putDouble("price", price);
        bundle.putString("item_brand", itemBrand);
        bundle.putString(PAGE_TITLE, "Product List");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_product_in_new_arrivals_list", bundle);
    }

    /**
     * Same payload as clickProductNewSkuList; only the event name marks it as a buy-button tap.
     */
    public static void clickBuyInSkuList(String itemId, String itemName, double price, String itemBrand) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putString("currency", GLConstant.CURRENCY);
        bundle.putDouble("price", price);
        bundle.putString("item_brand", itemBrand);
        bundle.putString(PAGE_TITLE, "Product List");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_buy_button_in_new_arrivals_list", bundle);
    }

    /**
     * The only one of the home and list product-tap methods that caps the item name, at 100
     * characters.
     */
    public static void clickNewSkuInHomepage(String itemId, String itemName, double price, String itemBrand) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        String itemName1 = itemName;
        if (itemName != null && itemName.length() > 100) {
            itemName1 = itemName1.substring(0, 100);
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName1);
        bundle.putString("currency", GLConstant.CURRENCY);
        bundle.putDouble("price", price);
        bundle.putString("item_brand", itemBrand);
        bundle.putString(PAGE_TITLE, "Home Page");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_product_in_new_arrivals_homepage", bundle);
    }

    /**
     * Logs the new-arrivals "more" tap on the home page with only the page title and the common
     * fields.
     */
    public static void clickMoreNewSkuHomepage() {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TITLE, "Home Page");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_more_in_new_arrivals_homepage", bundle);
    }

    /**
     * Logs purchase with the order id, value, tax, shipping fee, coupon text and shop id exactly
     * as passed, plus each ordered item with its quantity and 1-based index.
     */
    public static void placeOrderStatistic(List<FireItemCarData> dataList, double value, double tax, String orderId, double fee, String coupons, long shopId) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Parcelable[] bundles = new Parcelable[dataList.size()];
        // For an empty list the loop is skipped, and the event is sent with a zero-length "items"
        // array.
        if (!GLListUtil.isEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                FireItemCarData item = dataList.get(i);
                Bundle bundle = new Bundle(getItemBundle(item));
                bundle.putLong("quantity", item.getQty());
                bundle.putLong("index", i + 1);
                bundles[i] = bundle;
            }
        }
        Bundle bundle1 = new Bundle();
        bundle1.putString("transaction_id", orderId);
        bundle1.putString("currency", GLConstant.CURRENCY);
        bundle1.putDouble("value", value);
        bundle1.putDouble("tax", tax);
        bundle1.putString("affiliation", "Storefront App");
        bundle1.putDouble("shipping", fee);
        bundle1.putString("coupon", coupons);
        bundle1.putString(SHOP_ID, shopId + "");
        bundle1.putParcelableArray("items", bundles);
        bundle1.putString(PAGE_TITLE, "Place Order");
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("purchase", bundle1);
    }

    /**
     * Logs begin_checkout with the caller's order value and every item with its quantity and
     * 1-based index.
     */
    public static void toOrderStatistic(double value, List<FireItemCarData> dataList) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Parcelable[] bundles = new Parcelable[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            FireItemCarData item = dataList.get(i);
            Bundle bundle = new Bundle(getItemBundle(item));
            bundle.putLong("quantity", item.getQty());
            bundle.putLong("index", i + 1);
            bundles[i] = bundle;
        }
        Bundle bundle1 = new Bundle();
        bundle1.putString("currency", GLConstant.CURRENCY);
        bundle1.putDouble("value", value);
        bundle1.putString(PAGE_TITLE, "Place Order");
        bundle1.putParcelableArray("items", bundles);
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("begin_checkout", bundle1);
    }

    /**
     * Logs a generic event whose name and string parameters both come from the bean, so new events
     * can be added without a dedicated method.
     */
    public static void activityStatistic(GoogleAnalyticsBean googleAnalyticsBean) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        Map<String, String> params = googleAnalyticsBean.getParams();
        // Each map entry becomes a string parameter. Because insertBundle runs afterwards, a bean
        // key equal to a common key such as "customerType" or "source" is overwritten whenever
        // insertBundle writes that key.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent(googleAnalyticsBean.getName(), bundle);
    }

    /**
     * Logs a home page call-us tap with only the page title and the common fields.
     */
    public static void homeClickCallUs() {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TITLE, "Home Page");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_call_us", bundle);
    }

    /**
     * Logs click_inquire with the caller string as source page. Unlike most events here, it sets
     * no page title.
     */
    public static void clickInquire(String pageTitle) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_PAGE, pageTitle);
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_inquire", bundle);
    }

    /**
     * Logs a home banner tap, sending the banner id under the generic "id" key.
     */
    public static void clickHomeBanner(String homeBannerId) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", homeBannerId);
        bundle.putString(PAGE_TITLE, "Home Page");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("index_banner_ad", bundle);
    }

    /**
     * Logs a shop banner tap with the banner id and the shop id as text.
     */
    public static void clickShopBanner(String bannerId, long shopId) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", bannerId);
        bundle.putString(SHOP_ID, shopId + "");
        bundle.putString(PAGE_TITLE, "ShopDetail Home");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("shop_promotion_ad", bundle);
    }

    /**
     * Logs a tap on the get-points prompt, sending the caller string as both source page and page
     * title.
     */
    public static void getPoints(String pageTitle) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_PAGE, pageTitle);
        bundle.putString(PAGE_TITLE, pageTitle);
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_place_order_to_get_points", bundle);
    }

    /**
     * Logs that the user opened the payment-method change, recording the page it came from and the
     * current method.
     */
    public static void changeOrderPaymentMethod(String orderPage, String paymentMethod) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_PAGE, orderPage);
        bundle.putString("original_payment_method", paymentMethod);
        bundle.putString(PAGE_TITLE, "Change Payment Method");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("click_change_payment_method", bundle);
    }

    /**
     * Logs a confirmed payment-method change with the new and the original method side by side.
     */
    public static void confirmPaymentMethod(String pageTitle, String method, String originMethod) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_PAGE, pageTitle);
        bundle.putString("new_payment_method", method);
        bundle.putString("original_payment_method", originMethod);
        bundle.putString(PAGE_TITLE, "Change Payment Method");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("confirm_change_payment_method", bundle);
    }

    /**
     * Shares of a named promotion and shares of a promotion landing page are logged as two
     * different events. Both names are capped at 100 characters before the choice is made.
     */
    public static void sharePromotion(PromotionShareData shareData) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        String promotionName = shareData.getPromotionName();
        String promotionLanding = shareData.getPromotionLandingPageName();
        if (promotionName != null && promotionName.length() > 100) {
            promotionName = promotionName.substring(0, 100);
        }
        if (promotionLanding != null && promotionLanding.length() > 100) {
            promotionLanding = promotionLanding.substring(0, 100);
        }
        Bundle bundle = new Bundle();
        bundle.putString("shared_channel", shareData.getChannel());
        // Decides on the capped promotion name. A null or blank name, for example "", sends
        // share_promotion_landing_page with the landing page id and name instead. The chosen name
        // also becomes the page title.
        if (!StringUtils.isBlank(promotionName)) {
            bundle.putString("promotion_id", shareData.getPromotionId());
            bundle.putString("promotion_name", promotionName);
            bundle.putString(PAGE_TITLE, promotionName);
            insertBundle(bundle);
            MyApplication.getInstance().firebaseAnalytics.logEvent("share_promotion", bundle);
        } else {
            bundle.putString("promotion_landing_page_id", shareData.getPromotionLandingPageId());
            bundle.putString("promotion_landing_page_name", promotionLanding);
            bundle.putString(PAGE_TITLE, promotionLanding);
            insertBundle(bundle);
            MyApplication.getInstance().firebaseAnalytics.logEvent("share_promotion_landing_page", bundle);
        }
    }

    /**
     * Logs share_product with the sku id, the capped name, the channel and the price. The capped
     * name is also used as the page title.
     */
    public static void shareGoodsProduct(GoodsShareData shareData) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        String name = shareData.getName();
        if (name != null && name.length() > 100) {
            name = name.substring(0, 100);
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "" + shareData.getSkuOrgId());
        bundle.putString("item_name", name);
        bundle.putString("shared_channel", shareData.getChannel());
        bundle.putString("currency", GLConstant.CURRENCY);
        // Brand is added only when non-blank, so the key is absent rather than empty.
        if (!StringUtils.isBlank(shareData.getBrandName())) {
            bundle.putString("item_brand", shareData.getBrandName());
        }
        bundle.putDouble("price", shareData.getPrice());
        bundle.putString(PAGE_TITLE, name);
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("share_product", bundle);
    }

    /**
     * Logs share_shop_product. Brand and category are capped at 100 characters, but the shop name
     * and the share title are sent in full.
     */
    public static void shareShop(ShopShareData shareData) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        String brand = shareData.getBrand();
        if (brand != null && brand.length() > 100) {
            brand = brand.substring(0, 100);
        }
        String category = shareData.getCategory();
        if (category != null && category.length() > 100) {
            category = category.substring(0, 100);
        }
        Bundle bundle = new Bundle();
        bundle.putString("shared_channel", shareData.getChannel());
        // The shop id from the share data is put in directly, with no string conversion, unlike
        // the other shop id writes.
        bundle.putString(SHOP_ID, shareData.getShopId());
        bundle.putString("shopName", shareData.getShopName());
        bundle.putString("brand", brand);
        bundle.putString("category", category);
        bundle.putString(PAGE_TITLE, shareData.getShareTitle());
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("share_shop_product", bundle);
    }

    /**
     * Logs a recommendation event whose name is chosen by the caller, so one method serves several
     * recommendation slots. It also records which algorithm rule produced the item.
     */
    public static void youMayAlsoLike(long itemId, String itemName, double price, String itemBrand, String pageTitle, String algorithmRulesSource, String eventName) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        String itemName1 = itemName;
        if (itemName != null && itemName.length() > 100) {
            itemName1 = itemName.substring(0, 100);
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "" + itemId);
        bundle.putString("item_name", itemName1);
        bundle.putString("currency", GLConstant.CURRENCY);
        bundle.putString("algorithm_rules_source", algorithmRulesSource);
        // Brand is omitted when blank, and a blank page title falls back to "Product List", the
        // same fallback as the list events.
        if (!StringUtils.isBlank(itemBrand)) {
            bundle.putString("item_brand", itemBrand);
        }
        bundle.putDouble("price", price);
        if (StringUtils.isBlank(pageTitle)) {
            bundle.putString(PAGE_TITLE, "Product List");
        } else {
            bundle.putString(PAGE_TITLE, pageTitle);
        }
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Logs add_payment_info with the order value, items with quantity and 1-based index, and the
     * numeric pay type sent as text, so 2 becomes "2".
     */
    public static void changePaymentMethod(List<FireItemCarData> dataList, double value, int payType) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Parcelable[] bundles = new Parcelable[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            FireItemCarData item = dataList.get(i);
            Bundle bundle = new Bundle(getItemBundle(item));
            bundle.putLong("quantity", item.getQty());
            bundle.putLong("index", i + 1);
            bundles[i] = bundle;
        }
        Bundle bundle1 = new Bundle();
        bundle1.putString("currency", GLConstant.CURRENCY);
        bundle1.putDouble("value", value);
        bundle1.putString("payment_type", "" + payType);
        bundle1.putParcelableArray("items", bundles);
        bundle1.putString(PAGE_TITLE, "Place Order");
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("add_payment_info", bundle1);
    }

    /**
     * Logs a tap on the launch screen ad, sending the ad id under the generic "id" key.
     */
    public static void clickAd(String adId) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", adId);
        bundle.putString(PAGE_TITLE, "Boot Page");
        insertBundle(bundle);
        MyApplication.getInstance().firebaseAnalytics.logEvent("boot_page_ad", bundle);
    }

    /**
     * Logs add_shipping_info with the caller's shipping tier string, the order value and every
     * item with its quantity and 1-based index.
     */
    public static void changeShippingMethod(List<FireItemCarData> dataList, String shipping, double value) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Parcelable[] bundles = new Parcelable[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            FireItemCarData item = dataList.get(i);
            Bundle bundle = new Bundle(getItemBundle(item));
            bundle.putLong("quantity", item.getQty());
            bundle.putLong("index", i + 1);
            bundles[i] = bundle;
        }
        Bundle bundle1 = new Bundle();
        bundle1.putString("currency", GLConstant.CURRENCY);
        bundle1.putDouble("value", value);
        bundle1.putString("shipping_tier", shipping);
        bundle1.putParcelableArray("items", bundles);
        bundle1.putString(PAGE_TITLE, "Place Order");
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("add_shipping_info", bundle1);
    }

    /**
     * Overload of activityStatistic that logs view_promotion. It caps the promotion name at 100
     * characters and sends the type argument under "bannerId".
     */
    public static void activityStatistic(String id, String name, String type) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        Bundle bundle1 = new Bundle();
        if (name != null && name.length() > 100) {
            name = name.substring(0, 100);
        }
        bundle1.putString("promotion_id", id);
        bundle1.putString("promotion_name", name);
        bundle1.putString("bannerId", type);
        bundle1.putString("promotion_name", name);
        bundle1.putString(PAGE_TITLE, "View Promotion");
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("view_promotion", bundle1);
    }

    /**
     * Logs a home promotion tap with the URL capped at its first 100 characters; a null URL is
     * stored as null.
     */
    public static void activityBuyNow(String url) {
        if (isNotOnlineOrTestAccount()) {
            return;
        }
        if (url != null && url.length() > 100) {
            url = url.substring(0, 100);
        }
        Bundle bundle1 = new Bundle();
        bundle1.putString("url", url);
        bundle1.putString(PAGE_TITLE, "Homepage Promotion");
        insertBundle(bundle1);
        MyApplication.getInstance().firebaseAnalytics.logEvent("HomepageTapPromotion", bundle1);
    }

    /**
     * Gate used by every event method; true means the event is not sent. A stored user id of 0
     * means no user, and it skips the list check. A non-zero id found in GLConstant.USERID_LIST
     * blocks logging even on the production domain. Otherwise, logging happens only when the
     * stored network domain equals the fixed domain string exactly.
     */
    public static boolean isNotOnlineOrTestAccount() {
        long userId = PrefsUtils.getLong("userId", 0L);
        if (userId != 0 && GLConstant.USERID_LIST != null && GLConstant.USERID_LIST.contains(userId)) {
            return true;
        }
        // A different string, including one with a different trailing slash or letter case, counts
        // as not online and suppresses the event.
        return !PrefsUtils.getNetworkDomain().equals("https://www.storefront.example");
    }

    /**
     * Adds shared fields to the given bundle in place and returns nothing, so it must be called
     * before logEvent for them to be sent. The customer id is added only when a non-zero user id
     * is stored, and the customer type falls back to "Consumer" when none is stored.
     */
    public static void insertBundle(Bundle bundle) {
        if (PrefsUtils.getLong("userId", 0L) != 0L) {
            bundle.putString(CUSTOMER_ID, "" + PrefsUtils.getLong("userId", 0L));
        }
        bundle.putString(CUSTOMER_TYPE, PrefsUtils.getString(GLConstant.CUSTOMER_TYPE_NAME, "Consumer"));
        // Each attribution value is sent only when non-blank. These keys overwrite any same-named
        // parameter the event method set earlier.
        if (!StringUtils.isBlank(SOURCE)) {
            bundle.putString("source", SOURCE);
        }
        if (!StringUtils.isBlank(MEDIUM)) {
            bundle.putString("medium", MEDIUM);
        }
        if (!StringUtils.isBlank(CAMPAIGN)) {
            bundle.putString("campaign", CAMPAIGN);
        }
    }
}
