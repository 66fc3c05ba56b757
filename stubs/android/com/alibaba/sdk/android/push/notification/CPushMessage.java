// Stand-in for Alibaba Cloud push's com.alibaba.sdk.android.push.notification.CPushMessage (not served): one pushed message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String messageId, title, content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
