/*
 * Type 11 in CustomAttachParser.TYPES; sellOrderNo is null when absent.
 */
package com.zalnolix.egarage.chat.extensions;

/** The supplier's quotation was ordered: the sell order number. */
public class SuccessSupQuoOrderAttachMent extends CustomAttachment {
    private String sellOrderNo;

    public String getSellOrderNo() { return sellOrderNo; }
}
