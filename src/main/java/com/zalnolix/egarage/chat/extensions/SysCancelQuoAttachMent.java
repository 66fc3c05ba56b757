/*
 * Type 8 in CustomAttachParser.TYPES; carries the same data shape as the customer cancel, type 7,
 * under the same key.
 */
package com.zalnolix.egarage.chat.extensions;

import com.zalnolix.egarage.chat.model.MsgQuotationClientData;

/** A quotation the system cancelled (expired). */
public class SysCancelQuoAttachMent extends CustomAttachment {
    private MsgQuotationClientData quotationClientData;

    public MsgQuotationClientData getQuotationClientData() { return quotationClientData; }
}
