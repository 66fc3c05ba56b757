/*
 * Stores the order as one Gson JSON string in a private preferences file; saving null removes the
 * key, after which load returns null.
 */
package app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalnolix.egarage.model.request.PlaceOrderParams;

import app.config.AppContextHolder;

/**
 * Keeps the order being submitted across a process restart.
 */
public class ShopCartCache {
    private static final String KEY = "placeOrderParams";

    private static SharedPreferences prefs() {
        // Needs the application already attached, since the context comes from AppContextHolder.
        return AppContextHolder.getContext().getSharedPreferences("shop_cart", Context.MODE_PRIVATE);
    }

    public static void save(PlaceOrderParams params) {
        prefs().edit().putString(KEY, params == null ? null : new Gson().toJson(params)).apply();
    }

    public static PlaceOrderParams load() {
        String json = prefs().getString(KEY, null);
        // Each load parses a new object, so changing it leaves the stored copy alone until save.
        return json == null ? null : new Gson().fromJson(json, PlaceOrderParams.class);
    }
}
