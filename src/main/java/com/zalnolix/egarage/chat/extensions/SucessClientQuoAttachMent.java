/*
 * Type 6 in CustomAttachParser.TYPES; Gson fills quotationClientData, which has no setter, from
 * the JSON key of that name.
 */
package com.zalnolix.egarage.chat.extensions;

import com.zalnolix.egarage.chat.model.MsgQuotationClientData;

/** A quotation the supplier confirmed. */
public class SucessClientQuoAttachMent extends CustomAttachment {
    private MsgQuotationClientData quotationClientData;

    public MsgQuotationClientData getQuotationClientData() { return quotationClientData; }
}
