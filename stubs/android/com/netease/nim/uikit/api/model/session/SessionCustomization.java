// Stand-in for NIM UIKit's SessionCustomization: what a chat session adds to or checks in the default behaviour.
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class SessionCustomization {
    /** Extra actions of the input panel's "more" area. */
    public List<BaseAction> actions;
    public boolean withSticker;
    public String backgroundUri;
    public int backgroundColor;

    public MsgAttachment createStickerAttachment(String sticker) {
        return null;
    }

    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
