/*
 * Reads the total unread count from the NIM message service and writes it to a badge through
 * showCount, which CartNumUtil also uses.
 */
package com.zalnolix.egarage.util;

import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The chat badge: unread messages of all conversations.
 */
public class ChatNumUtil {

    public static void getChatNum(TextView badge) {
        // When logged out, the service is not queried and the badge is hidden.
        showCount(badge, LoginUtils.checkIsLogin() ? NIMClient.getService(MsgService.class).getTotalUnreadCount() : 0);
    }

    /**
     * Above 99 shows "99+", 0 hides the badge.
     */
    static void showCount(TextView badge, int count) {
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The text is set even while hidden; for example, 0 leaves a hidden "0".
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
