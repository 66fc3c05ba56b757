package com.zalnolix.egarage.model;

import java.io.Serializable;
import java.util.List;

/**
 * Pairs a shop id with a list of coupon ids. It exposes setters only, and the list is stored as
 * given.
 */
public class CouponInfo implements Serializable {
    private long shopId;
    private List<Long> couponIdList;

    public void setShopId(long shopId) { this.shopId = shopId; }
    public void setCouponIdList(List<Long> couponIdList) { this.couponIdList = couponIdList; }
}
