// Stand-in for NIM UIKit's RecentContactsCallback: what the recent-contacts list asks of its screen.
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    void avaerClick(RecentContact recent);

    /** Null for the default digest. */
    String getDigestOfTipMsg(RecentContact recent);

    /** Null for the default digest. */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);
}
