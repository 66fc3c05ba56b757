/*
 * Negates FacebookPixelStatisticUtils.isNotOnlineOrTestAccount so callers can ask the positive
 * question.
 */
package com.zalnolix.egarage.util;

public class NetEnvironmentUtil {

    /**
     * True on the production backend with a real (non-test) account.
     */
    public static boolean isOnlineOrNotTest() {
        return !FacebookPixelStatisticUtils.isNotOnlineOrTestAccount();
    }
}
