/*
 * Type 5 in CustomAttachParser.TYPES; the field, with no setter, is filled by Gson from the JSON
 * key quotationOrderData.
 */
package com.zalnolix.egarage.chat.extensions;

import com.zalnolix.egarage.chat.model.MsgQuotationClientData;

/** A quotation the customer created after a search found no goods. */
public class CustomerCreateQuoAttachment extends CustomAttachment {
    private MsgQuotationClientData quotationOrderData;

    public MsgQuotationClientData getQuotationOrderData() { return quotationOrderData; }
}
