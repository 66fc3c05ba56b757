/*
 * Handles the answer to a recent contacts query for SupplierChatActivity. On success it stores the
 * list on the activity and loads team ait messages for each team session. It then marks the query
 * done and asks the activity to show the list.
 */
package com.zalnolix.egarage.chat.ui;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

class SupplierRecentContactsQueryCallback extends RequestCallbackWrapper<List<RecentContact>> {
    final SupplierChatActivity chatActivity;

    SupplierRecentContactsQueryCallback(SupplierChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onResult(int code, List<RecentContact> recents, Throwable e) {
        // On failure or a null list, queried stays false, so the query can be retried.
        if (code != ResponseCode.RES_SUCCESS || recents == null) {
            return;
        }
        // Replaces any earlier list on the activity; the loop below reads it back through the
        // activity.
        chatActivity.pendingContacts = recents;
        for (RecentContact r : chatActivity.pendingContacts) {
            if (r.getSessionType() == SessionTypeEnum.Team) {
                // Only team sessions get loadTeamAitMessages; other session types are skipped.
                chatActivity.loadTeamAitMessages(r);
            }
        }
        // Set before showPendingContacts, so refreshView can show the empty view for an
        // empty result.
        chatActivity.queried = true;
        chatActivity.showPendingContacts();
    }
}
