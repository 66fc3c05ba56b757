/*
 * Holds app-wide preference keys, labels and numeric codes as static fields. Some of them, such as
 * USER_ID, SYMBOL and PRECISION, are passed as keys to PrefsUtils. Fields not marked final, such
 * as CURRENCY, QUOTATION_NUM, UNPAID_NUM and USERID_LIST, can be reassigned at run time and act as
 * state shared across the app. CURRENCY_SYMBOL and CURRENCY_PRECISION are computed once from
 * stored preferences when the class is first initialized.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import java.util.List;

public class GLConstant {
    /**
     * Preference key for the user id. The analytics helpers read it as a long with default 0 and
     * treat 0 as no id stored.
     */
    public final static String USER_ID = "userId";
    public static final String PHONE = "phone";
    public static final String VIN_CODE = "VIN_CODE";
    public static final String VEHICLE_TYPE = "VEHICLE_TYPE";
    public static final String SOURCE_PAGE = "sourcePage";
    public static final String VEHICLE_MODEL_PAGE = "vehicle model page";
    public static final String CANNCELLED_DUE_TO_TIME_OUT = "CANNCELLED_DUE_TO_TIME_OUT";
    public static final String CANNCELLED_BY_EGGMALL = "CANNCELLED_BY_EGGMALL";
    public static final String CANNCELLED_BY_MYSELF = "CANNCELLED_BY_MYSELF";
    public static final String ORDER_CONVERTED = "ORDER_CONVERTED";
    public static final String PENDING ="PENDING";
    public static final String CONFIRMED ="CONFIRMED";
    public final static String IS_FIRST = "isFirst";
    public final static String PRICEID = "priceId";
    public static final String SEARCH_RESULTS_LIST_PAGE = "Search Results List Page";
    public static final String YOU_MAY_LIKE_IN_HOMEPAGE = "You may like in homepage";
    public static final String YOU_MAY_ALSO_LIKE_IN_SEARCH_RESULT_PAGE = "You may also like in search result list";
    public static final String SEARCH_NO_RESULT_PAGE = "search no result page";
    public static String BOSCH_LOGIN = "boschLogin";
    public final static String SHOW_HOME_GUIDE_VEHICLE = "showHomeVehicleGuide";
    public final static String SHOW_HOME_GUIDE_OE = "showHomeOEGuide";
    public final static String SHOW_HOME_GUIDE_CHAT = "showHomeChatGuide";
    public final static String SHOW_HOME_GUIDE_PRODUCT = "showHomeProductGuide";
    public final static String SHOW_GOODS_DETAIL_GUIDE = "showGoodsDetailGuide";
    public final static String SHOW_MINE_GUIDE = "showMineGuide";
    public final static String ADVERTISEMENT_NOTICE = "ADVERTISEMENT_NOTICE";
    public static final String APPLICATION_UPDATE = "APPLICATION_UPDATE";
    public static final String ACTIVITY_APPLICATION_UPDATE = "activity_app_update";
    public final static String SHOW_SEARCH_GUIDE = "showSearchGuide";
    public final static String SHOW_SEARCH_GUIDE_MATH = "showSearchGuideMath";
    public final static String SHOW_SUB_ORDER_GUIDE = "showSubOrderGuide";

    public final static String SHOP_ADDRESS = "ShopAddress";
    public final static String CUSTOMER_DATA = "customerData";
    public final static String SHOW_CONTACT_US = "CONTACT_US";


    public final static int NONE = 0;
    public final static int TWO = 2;
    public final static int THREE = 3;
    public final static int NEGATIVE = -1;


    public static String EMAIL_ADDRESS = "emailAddress";
    public static String FILE_URL = "fileUrl";
    public static String MOBILE ="mobile";
    public static String PREFIX ="prefix";
    public static String DES_KEY ="DES_KEY_PLACEHOLDER";
    public static final String SUPPLIER ="supplier";
    public static final String SELECT_LANGUAGE_AND_COUNTRY ="selectLanguageAndCountry";
    public static final String SELECT_IDENTITY ="selectIdentity";
    public static final String WEB_VIEW_INQUIRE ="webViewInquire";
    public static final String IS_FIRST_SEARCH_GUIDE ="firstGuide";
    public static final int BANNER_TIMER_TASK = 3000;
    /**
     * Codes in the following groups overlap across groups: ACOM_MERCE and SUBTRACTION are both 3,
     * and FULL_DISCOUNT and SHIP_BY_SUPPLIER are both 5. A value therefore only has meaning
     * together with the field it is compared against.
     */
    public final static int EGG_Mall = 1;
    public final static int SELLER = 2;
    public final static int ACOM_MERCE = 3;
    public final static int SUBTRACTION = 3;
    public final static int DISCOUNT = 2;
    public final static int FULL_DISCOUNT = 5;
    public final static int FREE_COUPON = 4;
    public final static int SHIP_BY_SUPPLIER = 5;
    public final static int CUSTOMER_PICK_UP = 4;
    public final static int BUSINESS_IDEA = 6;
    public final static int LALAMOVE = 7;
    public final static int ONE = 1;
    public final static int SINGLE = 1;
    //货币符号
    public static String CURRENCY;
    //货币小数点显示位数
    public static String PRECISION = "precision";
    public static String SYMBOL = "symbol";
    /**
     * Static fields initialize in textual order, so when getCurrency runs CURRENCY_SYMBOL is still
     * null and the stored SYMBOL preference is read, defaulting to ฿. SYMBOL is declared above, so
     * its key is already set. The result is fixed at class load and does not follow later
     * preference changes unless the field is reassigned.
     */
    public static String CURRENCY_SYMBOL = getCurrency();
    /**
     * The same ordering applies here: PRECISION is already set and the stored precision is read,
     * defaulting to "2".
     */
    public static String CURRENCY_PRECISION = getPrecision();
    public static String CONTACT_US = "contactUs";
    public static String TELEPHONE_RULE = "telephoneRule";
    public static String UPLOAD_LIMIT = "uploadLimit";
    public static String LOGIN_STATUS = "loginStatus";
    public static String PASSWORDSTATUS = "passwordStatus";
    public static String APPLAY_CERTIFICATE ="certificate";
    public static String INVITATION_CODE ="invitation_code";
    public static boolean QUOTATION_REQUEST = true;
    //消息center报价的URL跳转
    public static String QUOTATION_URL = "";
    public static String CUSTOMER_TYPE = "customerType";
    public static String SEARCH_PRODUCT = "Search Product";
    public static String OE_BRAND_SKU = "OE No. & Brand SKU";
    public static String CUSTOMER_TYPE_NAME = "CustomerTypeName";
    public static boolean SHOW_QUOTATION_NUM = true;
    /**
     * These are mutable counters shared through this class. Any code can overwrite them, and they
     * start at 0 in each process.
     */
    public static int QUOTATION_NUM = 0;
    public static int UNPAID_NUM = 0;

    public static int OWN_SHOP=1;
    public static int OTHER_SHOP=2;
    public static int TWO_HOUR = 1;
    public static int FOUR_HOUR = 2;
    public static int NEXT_DAY = 3;
    public static int DECIMAL_NONE = 0;
    public static int DECIMAL_TWO = 2;
    public static int MATERIALTYPE_OE = 1;
    public static int MATERIALTYPE_IAM = 2;
    /**
     * Credit status codes are 0, 1 and 2. The PAY_* codes below reuse 1 for credit payment, so
     * keep the groups apart.
     */
    public static int CREDIT_INVALID = 0;
    public static int CREDIT_OPEN = 1;
    public static int CREDIT_CLOSE = 2;
    public static int PAY_CREDIT = 1;
    public static int PAY_CASH = 5;
    public static int PAY_PRE = 6;
    public static int PAY_ONLINE = 7;
    public static int PAY_CUSTOMER_PICK_UP = 8;

    public static String SEARCH_TYPE ="searchType";
    /**
     * These are the values stored under the SEARCH_TYPE key, each a distinct upper-case token.
     */
    public static String SEARCH_BY_VEHICLE_PARAMETER ="SEARCH_BY_VEHICLE";
    public static String ACCURATE_SEARCH_PARAMETER ="ACCURATE_SEARCH";
    public static String SEARCH_PRODUCT_PARAMETER ="SEARCH_PRODUCT";
    public static String SHOP_PRODUCT_LIST_PARAMETER ="SHOP_PRODUCT_LIST";
    public static String SEARCH_IN_SHOP_PARAMETER ="SEARCH_IN_SHOP";
    public static String SEARCH_BY_BRAND_PARAMETER ="SEARCH_BY_BRAND";
    public static String SEARCH_BY_CATEGORY_PARAMETER ="SEARCH_BY_CATEGORY";
    public static String FAST_MOVING_SEARCH_PARAMETER ="FAST_MOVING_SEARCH";

    /**
     * Payment-channel codes run from 1 to 5. BANK_TRANSFER is 5, the same as PAY_CASH, which is
     * another overlap across groups.
     */
    public static int SCB_QR_PAYMENT_CURRENT_OR_SAVINGS = 1;
    public static int SCB_QR_PAYMENT_CREDIT_CARDS = 2;
    public static int CREDIT_CARD = 3;
    public static int OVER_THE_COUNTER = 4;
    public static int BANK_TRANSFER = 5;

    public static int PLATFORM_COUPON = 1;
    public static int SHOP_COUPON = 2;

    public static int CUSTOMER = 1;
    public static int APPLAYING = 2;

    /**
     * Quotation states are not consecutive: created is 1, converted 5, cancelled 7 and quoted 8.
     */
    public static int QUO_CREATED = 1;
    public static int QUO_QUOTED = 8;
    public static int QUO_CANCELLED = 7;
    public static int QUO_ORDER_CONVERTED = 5;
    public static boolean VERIFY_CODE_SWITCH = true;
    /**
     * It has no initializer, so it stays null until assigned. FacebookPixelStatisticUtils checks
     * for null before calling contains.
     */
    public static List<Long> USERID_LIST;
    /**
     * The null branch is the one taken during class initialization. The non-null branch ignores
     * preferences and returns ฿.
     */
    private static String getCurrency(){
        return CURRENCY_SYMBOL == null ? PrefsUtils.getString(SYMBOL, "฿") : "฿";
    }

    /**
     * Mirrors getCurrency for precision: it returns the stored value while CURRENCY_PRECISION is
     * still null, and "2" otherwise.
     */
    private static String getPrecision(){
        return CURRENCY_PRECISION == null ? PrefsUtils.getString(PRECISION,"2") : "2";
    }

    private static String getCurrentCurrency(){
        return CURRENCY_SYMBOL == null ? PrefsUtils.getString(SYMBOL, "฿") : "฿";
    }
}
