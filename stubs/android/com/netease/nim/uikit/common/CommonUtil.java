// Stand-in for NIM UIKit's CommonUtil: small helpers of the UIKit.
package com.netease.nim.uikit.common;

import android.content.Context;

import java.util.Collection;

public class CommonUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
