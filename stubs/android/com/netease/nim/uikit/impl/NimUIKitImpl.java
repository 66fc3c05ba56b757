// Stand-in for NIM UIKit's NimUIKitImpl: the options and providers the chat screens read.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class NimUIKitImpl {
    public interface RobotInfoProvider {
        UserInfo getRobotByAccount(String account);
    }

    public interface OnlineStateContentProvider {
        String getDetailDisplay(String account);
    }

    public static UIKitOptions getOptions() {
        return NimUIKit.getOptions();
    }

    /** The app sets no push-content provider, so pushes use the default content. */
    public static CustomPushContentProvider getCustomPushContentProvider() {
        return null;
    }

    /** The local IM has no robot accounts. */
    public static RobotInfoProvider getRobotInfoProvider() {
        return account -> null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        // This always returns a provider that gives an empty string, whereas the UIKit returns the
        // provider the app registered, or null if there is none.
        return account -> "";
    }

    public static boolean enableOnlineState() {
        return NimUIKit.enableOnlineState();
    }
}
