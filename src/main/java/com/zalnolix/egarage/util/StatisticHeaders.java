/*
 * Writes the current language, country, platform, app version and session token into the
 * statistics library's header map, replacing earlier values under the same keys.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import com.belveno.eggstatistics.EggStatisticsConfig;

import java.util.Map;

import app.cache.CacheUtil;
import app.config.AppContextHolder;

/**
 * The headers the statistics upload sends, the same as the app's own requests carry. Called
 * again after login and logout, so the token follows the session.
 */
public class StatisticHeaders {

    public static void addHeaders() {
        Map<String, String> headers = EggStatisticsConfig.INSTANCE.getHeaders();
        headers.put("langCode", PrefsUtils.getLanguageCode(AppContextHolder.getContext(), "langCode"));
        // countryId falls back to "1001" when none is stored.
        headers.put("countryId", PrefsUtils.getString("countryId", "1001"));
        headers.put("countryCode", PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode"));
        headers.put("businessPlatform", "EGG_MALL_ANDROID");
        headers.put("userVersion", SystemUtil.getVersion(AppContextHolder.getContext()));
        // After logout the cached token is "", so this header is set to "" rather than removed.
        headers.put("token", CacheUtil.get("userToken"));
    }
}
