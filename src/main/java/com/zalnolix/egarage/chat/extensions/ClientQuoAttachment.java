/*
 * Type 4 in CustomAttachParser.TYPES; Gson reads the field under the JSON key quotationOrderData,
 * the field's own name.
 */
package com.zalnolix.egarage.chat.extensions;

import com.zalnolix.egarage.chat.model.MsgQuotationClientData;

/** A quotation request the customer sent, shown as a card with its vehicles and parts. */
public class ClientQuoAttachment extends CustomAttachment {
    private MsgQuotationClientData quotationOrderData;

    public MsgQuotationClientData getQuotationOrderData() { return quotationOrderData; }
}
