/*
 * Makes the tourist id on first run and reads the stored one on every later run.
 */
package com.zalnolix.egarage.config;

import java.util.UUID;

import app.cache.CacheUtil;

/**
 * Values fixed for the whole run. touristId names this installation to the backend before and
 * without a login; it is made once and kept.
 */
public class ConstantConfig {
    public static String touristId;

    /**
     * Needs CacheUtil initialised.
     */
    public static void init() {
        touristId = CacheUtil.get("touristId");
        // A missing key must come back as an empty string; a null here would throw.
        if (touristId.isEmpty()) {
            // A random UUID with its four dashes removed: 32 hex characters.
            touristId = UUID.randomUUID().toString().replace("-", "");
            CacheUtil.put("touristId", touristId);
        }
    }
}
