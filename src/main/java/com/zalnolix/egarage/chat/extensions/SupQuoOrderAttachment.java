/*
 * Type 10 in CustomAttachParser.TYPES; quotationOrderData has no setter and is filled by Gson from
 * the key of that name.
 */
package com.zalnolix.egarage.chat.extensions;

import com.zalnolix.egarage.chat.model.MsgQuotationOrderData;

/** The supplier's quotation reply, with its vehicles and parts, to be confirmed. */
public class SupQuoOrderAttachment extends CustomAttachment {
    private MsgQuotationOrderData quotationOrderData;

    public MsgQuotationOrderData getQuotationOrderData() { return quotationOrderData; }
}
