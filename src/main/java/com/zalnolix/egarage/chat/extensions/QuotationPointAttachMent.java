/*
 * Type 12 in CustomAttachParser.TYPES; an absent quotationPoint reads 0.
 */
package com.zalnolix.egarage.chat.extensions;

/** The points the customer earned for a quotation request. */
public class QuotationPointAttachMent extends CustomAttachment {
    private int quotationPoint;

    public int getQuotationPoint() { return quotationPoint; }
}
