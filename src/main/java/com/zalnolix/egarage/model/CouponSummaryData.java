package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Holds three coupon amount totals as doubles plus a list of ShopCouponDetailsBean entries. All
 * fields are read-only, and the doubles read as 0.0 when not filled.
 */
public class CouponSummaryData {
    private double totalCashCouponAmount;
    private double totalServiceCouponAmount;
    private double expiringCouponAmount;
    private List<ShopCouponDetailsBean> shopCouponDetails;

    public double getTotalCashCouponAmount() { return totalCashCouponAmount; }
    public double getTotalServiceCouponAmount() { return totalServiceCouponAmount; }
    public double getExpiringCouponAmount() { return expiringCouponAmount; }
    public List<ShopCouponDetailsBean> getShopCouponDetails() { return shopCouponDetails; }
}
