// Stand-in for NIM's CustomMessageConfig: per-message options.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Holds only the unread-count switch; NIM's CustomMessageConfig also has switches such as
 * enableHistory, enableRoaming and enablePush.
 */
public class CustomMessageConfig implements Serializable {
    /** Whether the message raises the receiver's unread count. */
    public boolean enableUnreadCount = true;
}
