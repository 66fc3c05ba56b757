/*
 * Type 9 in CustomAttachParser.TYPES; Gson reads and writes quotationOrderData under that field
 * name, and nothing here sets it.
 */
package com.zalnolix.egarage.chat.extensions;

import com.zalnolix.egarage.chat.model.MsgQuotationOrderData;

/** A quotation turned into an order: its quotation and order numbers. */
public class ConvertOrderAttachment extends CustomAttachment {
    private MsgQuotationOrderData quotationOrderData;

    public MsgQuotationOrderData getQuotationOrderData() { return quotationOrderData; }
}
