// Stand-in for NIM UIKit's TeamMemberAitHelper: team messages that mention the user, and the mark they leave on the conversation.
package com.netease.nim.uikit.business.recent;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TeamMemberAitHelper {
    /** Key of the conversation extension that marks a mention. */
    public static final String AIT = "ait";

    /** A received team message whose text contains "@" and the user's name (or account). */
    public static boolean isAitMessage(IMMessage message) {
        String me = NIMClient.getCurrentAccount();
        if (me == null || message.getSessionType() != SessionTypeEnum.Team || message.getDirect() != MsgDirectionEnum.In
                || message.getContent() == null) {
            return false;
        }
        // Matches on message text; NIM UIKit's helper reads the member push option's force-push
        // list, where a null list means everyone.
        return message.getContent().contains("@" + UserInfoHelper.getUserTitleName(me, SessionTypeEnum.P2P)) || message.getContent().contains("@" + me);
    }

    public static void setRecentContactAited(RecentContact recent, Set<IMMessage> aitMessages) {
        if (aitMessages == null || aitMessages.isEmpty()) {
            return;
        }
        Map<String, Object> extension = recent.getExtension() == null ? new HashMap<>() : new HashMap<>(recent.getExtension());
        extension.put(AIT, true);
        recent.setExtension(extension);
    }
}
