/*
 * Type 2 in CustomAttachParser.TYPES; built with its code when sending, refilled by Gson on
 * receipt.
 */
package com.zalnolix.egarage.chat.extensions;

/** A sticker message: the code of the sticker picked in the input panel. */
public class StickerAttachment extends CustomAttachment {
    private String code;

    public StickerAttachment(String code) {
        this.code = code;
    }

    public String getCode() { return code; }
}
