package com.zalnolix.egarage.model.request;

import java.util.List;

/**
 * Holds one review: a comment, three int scores, an entrance code, the shop id, a list of ids, and
 * the source order given both as a long id and as a string number.
 */
public class SubReviewParameter {
    private String comment;
    /**
     * The scores are plain ints with no range check here, so any value the caller passes is
     * stored, negative values included.
     */
    private int customerService;
    private List<Long> idList;
    private int logisticsService;
    private int productQuality;
    private int reviewEntrance;
    private long shopId;
    /**
     * sourceOrderId and sourceOrderNo are set independently; nothing here ties the two together.
     */
    private long sourceOrderId;
    private String sourceOrderNo;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCustomerService(int customerService) {
        this.customerService = customerService;
    }

    public void setIdList(List<Long> idList) {
        this.idList = idList;
    }

    public void setLogisticsService(int logisticsService) {
        this.logisticsService = logisticsService;
    }

    public void setProductQuality(int productQuality) {
        this.productQuality = productQuality;
    }

    public void setReviewEntrance(int reviewEntrance) {
        this.reviewEntrance = reviewEntrance;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setSourceOrderId(long sourceOrderId) {
        this.sourceOrderId = sourceOrderId;
    }

    public void setSourceOrderNo(String sourceOrderNo) {
        this.sourceOrderNo = sourceOrderNo;
    }
}
