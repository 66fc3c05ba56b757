/*
 * Updates only the badge; the null background leaves any background as it was.
 */
package com.zalnolix.egarage.util;

import android.widget.TextView;

/**
 * The cart count on the main tab bar, by the same rule as CartNumUtil.
 */
public class CarNumUtil {

    public static void getCarNum(TextView badge) {
        CartNumUtil.getCarNum(badge, null);
    }
}
