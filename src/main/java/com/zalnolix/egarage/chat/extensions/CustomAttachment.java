/*
 * Subclasses declare only fields; toJson ignores the send flag and packs every subclass the same
 * way.
 */
package com.zalnolix.egarage.chat.extensions;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The payload of one of the app's custom chat messages. It travels as {"type":N,"data":{its fields}};
 * CustomAttachParser gives each class its type and rebuilds it on receipt.
 */
public abstract class CustomAttachment implements MsgAttachment {
    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.pack(this);
    }
}
