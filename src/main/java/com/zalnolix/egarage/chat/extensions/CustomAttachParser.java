/*
 * pack, called through CustomAttachment.toJson, wraps an attachment's fields with its type number;
 * parse reverses this when the chat SDK hands back the stored string.
 */
package com.zalnolix.egarage.chat.extensions;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.util.Arrays;
import java.util.List;

/**
 * Turns a received custom message's JSON back into its attachment. The type number is the class's
 * place in TYPES; an unknown type or broken JSON gives a DefaultCustomAttachment.
 */
public class CustomAttachParser implements MsgAttachmentParser {
    private static final Gson GSON = new Gson();
    /**
     * The order is the wire format: type numbers are positions, so reordering or inserting shifts
     * every later number and older messages would decode as the wrong class; new types go at the
     * end.
     */
    private static final List<Class<? extends CustomAttachment>> TYPES = Arrays.asList(GoodsAttachMent.class, OrderAttachMent.class,
            StickerAttachment.class, CustomerWithoutSkuAttachment.class, ClientQuoAttachment.class, CustomerCreateQuoAttachment.class,
            SucessClientQuoAttachMent.class, CancelClientQuoAttachMent.class, SysCancelQuoAttachMent.class, ConvertOrderAttachment.class,
            SupQuoOrderAttachment.class, SuccessSupQuoOrderAttachMent.class, QuotationPointAttachMent.class,
            RecommendProductAttachment.class, RecommendPromotionAttachment.class);

    static String pack(CustomAttachment attachment) {
        JsonObject json = new JsonObject();
        // indexOf matches the exact class, e.g. a StickerAttachment gives 2; a class not in the
        // list gives -1, which parse later rejects.
        json.addProperty("type", TYPES.indexOf(attachment.getClass()));
        json.add("data", GSON.toJsonTree(attachment));
        return json.toString();
    }

    @Override
    public MsgAttachment parse(String attach) {
        try {
            JsonObject json = JsonParser.parseString(attach).getAsJsonObject();
            // A missing "type" or non-object JSON throws a RuntimeException caught below; the
            // range check turns away -1 and numbers past the last entry, e.g. 15.
            int type = json.get("type").getAsInt();
            if (type >= 0 && type < TYPES.size()) {
                return GSON.fromJson(json.get("data"), TYPES.get(type));
            }
        } catch (RuntimeException e) {
            // Not one of the app's messages: shown by the default holder.
        }
        return new DefaultCustomAttachment(attach);
    }
}
