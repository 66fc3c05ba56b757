// Stand-in for the app's UIKit ExtensionMessageUtil: the remote extension a message carries (shop, assignment, language, country).
package com.netease.nim.uikit.business.session.module;

import android.content.Context;

import com.netease.nim.uikit.lanuage.SP;

import java.util.HashMap;
import java.util.Map;

public class ExtensionMessageUtil {
    public static Map<String, Object> getExtensionMessage(Context context, ExtensionMessageData data) {
        Map<String, Object> map = new HashMap<>();
        if (data != null) {
            map.put("shopId", data.getShopId());
            map.put("shopName", data.getShopName());
            map.put("assignRecordId", data.getAssignRecordId());
        }
        if (context != null) {
            map.put("language", SP.get(context, "language"));
            map.put("countryCode", SP.get(context, "countryCode"));
        }
        map.values().removeIf(v -> v == null);
        return map;
    }
}
