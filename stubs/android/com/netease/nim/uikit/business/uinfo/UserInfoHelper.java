// Stand-in for NIM UIKit's UserInfoHelper: the title of a contact or team.
package com.netease.nim.uikit.business.uinfo;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {
    /** The team's or the user's name; the id when the IM knows no name. */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        String name = null;
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NimUIKit.getTeamProvider().getTeamById(id);
            name = team == null ? null : team.getName();
        } else {
            UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(id);
            name = info == null ? null : info.getName();
        }
        return name == null || name.isEmpty() ? id : name;
    }
}
