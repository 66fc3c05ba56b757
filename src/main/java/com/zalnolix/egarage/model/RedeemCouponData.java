/*
 * Read-only holder for one coupon redemption's coupon id, shop id, int shop range and amount;
 * nothing here assigns the fields, so they keep Java defaults unless filled reflectively.
 */
package com.zalnolix.egarage.model;

public class RedeemCouponData {
    private long myCouponId;
    private long shopId;
    private int shopRange;
    private double couponAmount;

    public long getMyCouponId() { return myCouponId; }
    public long getShopId() { return shopId; }
    public int getShopRange() { return shopRange; }
    public double getCouponAmount() { return couponAmount; }
}
