// Stand-in for NIM UIKit's BaseAction: an action of the input panel's "more" area, sending into the current session.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ExtensionMessageUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class BaseAction {
    private final String title;
    private Container container;
    private int index;

    protected BaseAction(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    /** A request code that the input panel routes back to this action: (index + 1) in the high byte. */
    protected int makeRequestCode(int requestCode) {
        // Bits above the low eight are silently dropped; NIM UIKit's BaseAction throws
        // IllegalArgumentException for such a request code.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    protected void sendMessage(IMMessage message) {
        ExtensionMessageUtils.attach(getActivity(), message);
        container.proxy.sendMessage(message);
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
