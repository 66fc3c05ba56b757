// Stand-in for the app's UIKit ExtensionMessageUtils: the extension data of the session on screen, for the messages the UIKit sends.
package com.netease.nim.uikit.business.session.module;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ExtensionMessageUtils {
    private static ExtensionMessageData extensionData;

    public static void setExtensionData(ExtensionMessageData data) {
        extensionData = data;
    }

    public static ExtensionMessageData getExtensionData() {
        return extensionData;
    }

    /** Gives a message the UIKit builds (text, picture) the same remote extension as the app's cards. */
    public static void attach(Context context, IMMessage message) {
        message.setRemoteExtension(ExtensionMessageUtil.getExtensionMessage(context, extensionData));
    }
}
