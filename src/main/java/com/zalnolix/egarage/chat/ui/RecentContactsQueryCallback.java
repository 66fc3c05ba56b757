/*
 * On a successful query, filters the result, starts the at-mention scans and reloads the result
 * into ConversionActivity's list.
 */
package com.zalnolix.egarage.chat.ui;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

class RecentContactsQueryCallback extends RequestCallbackWrapper<List<RecentContact>> {
    final ConversionActivity conversionActivity;

    RecentContactsQueryCallback(ConversionActivity c) {
        conversionActivity = c;
    }

    @Override
    public void onResult(int code, List<RecentContact> recents, Throwable e) {
        if (code == 200 && recents != null) {
            conversionActivity.loadedRecentContacts = recents;
            // Filters in place, so the removed teams never reach the rows copied by
            // reloadFromCache.
            conversionActivity.removeDisbandedTeams(conversionActivity.loadedRecentContacts);
            for (RecentContact r : conversionActivity.loadedRecentContacts) {
                if (r.getSessionType() == SessionTypeEnum.Team) {
                    conversionActivity.loadAitMessagesFor(r);
                }
            }
            // Cleared before the reload so new queries can be scheduled again.
            conversionActivity.querying = false;
            conversionActivity.reloadFromCache();
        }
    }
}
