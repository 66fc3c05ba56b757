// Stand-in for NIM UIKit's MessageRevokeTip: the tip that replaces a revoked message.
package com.netease.nim.uikit.api.wrapper;

import android.content.Context;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageRevokeTip {
    public static void setContext(Context context) {
        // The tip texts are built in; no resources are read.
    }

    public static String getRevokeTipContent(IMMessage item, String revokeAccount) {
        if (revokeAccount == null || revokeAccount.equals(NIMClient.getCurrentAccount())) {
            return "You recalled a message";
        }
        // Team owners' and managers' recalls get no special tip, unlike NIM UIKit.
        return UserInfoHelper.getUserTitleName(revokeAccount, SessionTypeEnum.P2P) + " recalled a message";
    }
}
