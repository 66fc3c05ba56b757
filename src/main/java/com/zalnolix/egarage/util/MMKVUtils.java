/*
 * Static wrappers over the default MMKV instance for reading and writing booleans and strings.
 */
package com.zalnolix.egarage.util;

import com.tencent.mmkv.MMKV;

/**
 * Flags in the default MMKV store. A flag never written reads true, so every guide shows until
 * it is put false; putString with null removes the value.
 */
public class MMKVUtils {

    public static void putBoolean(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static boolean getBoolean(String key) {
        // The default of true here is what makes an unset key read as true.
        return MMKV.defaultMMKV().decodeBool(key, true);
    }

    public static void putString(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static String getString(String key) {
        // Returns null for a key that was never written.
        return MMKV.defaultMMKV().decodeString(key);
    }
}
