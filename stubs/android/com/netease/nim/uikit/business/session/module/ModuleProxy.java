// Stand-in for NIM UIKit's ModuleProxy (as the app's UIKit has it): what the session panels ask of the chat fragment.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    boolean sendMessage(IMMessage msg);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);

    /** Quotes a message's text into the input box. */
    void replay(String text);
}
