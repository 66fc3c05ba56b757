/*
 * Both methods always return null, so callers get no key or server list from here.
 */
package com.zalnolix.egarage.chat.util;

import com.netease.nimlib.sdk.ServerAddresses;

/** A private IM deployment's key and servers; this app uses the public one, so there are none. */
public class PrivatizationConfig {
    public static String getAppKey() {
        return null;
    }

    public static ServerAddresses getServerAddresses() {
        return null;
    }
}
