// Stand-in for NIM UIKit's MsgViewHolderFactory: which view holder shows a message (registered per attachment class).
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderFactory {
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();
    private static Class<? extends MsgViewHolderBase> tipHolder = MsgViewHolderTip.class;

    static {
        reset();
    }

    public static void reset() {
        holders.clear();
        holders.put(ImageAttachment.class, MsgViewHolderPicture.class);
        tipHolder = MsgViewHolderTip.class;
    }

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        holders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipHolder = viewHolder;
    }

    /** A tip gets the tip holder; an attachment the holder of its class or nearest superclass; the rest the text holder. */
    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return tipHolder;
        }
        for (Class<?> c = message.getAttachment() == null ? null : message.getAttachment().getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = holders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return MsgViewHolderText.class;
    }
}
