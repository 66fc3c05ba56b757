/*
 * Saves and reads app state in shared preferences through PrefsUtils: whole model objects under
 * fixed string keys, plus a login flag. Each save pairs with a read on the same key, except the
 * country object, which is only written here.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import com.zalnolix.egarage.model.CountryData;
import com.zalnolix.egarage.model.SearchCategoryListData;
import com.zalnolix.egarage.model.SearchShopListData;
import com.zalnolix.egarage.model.SubstationData;

public class SPManage {

    //login
    public static final String SP_LOGIN = "isLogin";

    public static void saveSubstaion(SubstationData info) {
        // Stored under the key "substation"; readSubstaion rebuilds it from the same key as
        // SubstationData.
        PrefsUtils.putObject("substation", info);
    }

    public static SubstationData readSubstaion() {
        return PrefsUtils.getObject("substation", SubstationData.class);
    }

    public static void saveCategoryList(SearchCategoryListData categoryListData) {
        PrefsUtils.putObject("categoryList", categoryListData);
    }

    public static SearchCategoryListData getSearchCategory() {
        return PrefsUtils.getObject("categoryList", SearchCategoryListData.class);
    }

    public static void saveShopList(SearchShopListData shopListData) {
        PrefsUtils.putObject("shopList", shopListData);
    }

    public static SearchShopListData getShopList() {
        return PrefsUtils.getObject("shopList", SearchShopListData.class);
    }

    public static void saveShopInnerList(SearchShopListData shopListData) {
        // Uses its own key "shopInnerList", so it does not overwrite what saveShopList stored,
        // even though both hold SearchShopListData.
        PrefsUtils.putObject("shopInnerList", shopListData);
    }

    public static SearchShopListData getShopInnerList() {
        return PrefsUtils.getObject("shopInnerList", SearchShopListData.class);
    }

    /**
     * 读取登录信息
     */
    public static boolean readLoginStatus() {
        // Returns false when no login status has been saved yet.
        return PrefsUtils.getBoolean(SP_LOGIN, false);
    }

    public static void saveLoginStatus(boolean status) {
        PrefsUtils.putBoolean(SP_LOGIN, status);
    }

    public static void saveCountry(CountryData country) {
        // Stored under the key "country".
        PrefsUtils.putObject("country", country);
    }

}
