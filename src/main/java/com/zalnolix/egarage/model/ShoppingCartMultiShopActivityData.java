/*
 * Read-only view of one activity that spans several shops. There are no setters or constructor, so
 * fields keep Java defaults unless reflection fills them.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ShoppingCartMultiShopActivityData {
    private long activityId;
    private String multiplePromotionTitle;
    private String multiplePromotionTips;
    private String linkUrl;
    private int productRange;
    /**
     * Returned by reference and null when never filled, so check it before iterating.
     */
    private List<Long> shopIdList;

    public long getActivityId() { return activityId; }
    public String getMultiplePromotionTitle() { return multiplePromotionTitle; }
    public String getMultiplePromotionTips() { return multiplePromotionTips; }
    public String getLinkUrl() { return linkUrl; }
    public int getProductRange() { return productRange; }
    public List<Long> getShopIdList() { return shopIdList; }
}
