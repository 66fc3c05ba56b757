/*
 * Type 7 in CustomAttachParser.TYPES; the field has no setter, so it is filled by Gson from the
 * JSON key quotationClientData.
 */
package com.zalnolix.egarage.chat.extensions;

import com.zalnolix.egarage.chat.model.MsgQuotationClientData;

/** A quotation the customer cancelled. */
public class CancelClientQuoAttachMent extends CustomAttachment {
    private MsgQuotationClientData quotationClientData;

    public MsgQuotationClientData getQuotationClientData() { return quotationClientData; }
}
