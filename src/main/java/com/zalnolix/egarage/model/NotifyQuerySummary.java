/*
 * Read-only unread counters for three notice kinds: order, promotion and additional. They are
 * separate ints that each default to 0, and no total is computed here.
 */
package com.zalnolix.egarage.model;

public class NotifyQuerySummary {
    private int orderNoticeUnReadCount;
    private int promotionUnReadCount;
    private int additionalNoticeUnReadCount;

    public int getOrderNoticeUnReadCount() { return orderNoticeUnReadCount; }
    public int getPromotionUnReadCount() { return promotionUnReadCount; }
    public int getAdditionalNoticeUnReadCount() { return additionalNoticeUnReadCount; }
}
