/*
 * Holds one order's review state: order and shop identity, a list of ids, the reviewed int,
 * whether the review can be modified and whether logistics can be rated, three integer ratings
 * with a comment, and the per-item review list.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ReviewListData {
    private long orderId;
    private String orderNo;
    private List<Long> idList;
    private long shopId;
    private String shopName;
    private String shopLogo;
    private int reviewed;
    private boolean canModify;
    private boolean canReviewLogisticsService;
    /**
     * The three ratings are primitive ints, so an unset rating reads 0 rather than null.
     */
    private int productQuality;
    private int logisticsService;
    private int customerService;
    private String comment;
    /**
     * Both list getters return the stored reference, not a copy, and give null when unset.
     */
    private List<ItemReviewProductBean> itemList;

    public long getOrderId() { return orderId; }
    public String getOrderNo() { return orderNo; }
    public List<Long> getIdList() { return idList; }
    public long getShopId() { return shopId; }
    public String getShopName() { return shopName; }
    public String getShopLogo() { return shopLogo; }
    public int getReviewed() { return reviewed; }
    public boolean isCanModify() { return canModify; }
    public boolean isCanReviewLogisticsService() { return canReviewLogisticsService; }
    public int getProductQuality() { return productQuality; }
    public int getLogisticsService() { return logisticsService; }
    public int getCustomerService() { return customerService; }
    public String getComment() { return comment; }
    public List<ItemReviewProductBean> getItemList() { return itemList; }
}
