/*
 * Not in CustomAttachParser.TYPES, so packing would give type -1; toJson instead returns the
 * received string unchanged, which keeps the original message when it is stored or sent again.
 */
package com.zalnolix.egarage.chat.extensions;

/** A custom message this app version does not know; keeps the JSON it came as. */
public class DefaultCustomAttachment extends CustomAttachment {
    private final String content;

    public DefaultCustomAttachment(String content) {
        this.content = content;
    }

    public String getContent() { return content; }

    @Override
    public String toJson(boolean send) {
        return content;
    }
}
