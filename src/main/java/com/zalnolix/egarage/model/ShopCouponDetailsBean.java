/*
 * Per-shop coupon summary with shop identity and the total, cash, service and expiring coupon
 * amounts. The selected flag is the only field with a setter.
 */
package com.zalnolix.egarage.model;

public class ShopCouponDetailsBean {
    /**
     * shopId is a boxed Long, so it can be null, and unboxing a null one to long throws
     * NullPointerException.
     */
    private Long shopId;
    private String shopName;
    private String shopLogo;
    private double totalCouponAmount;
    private double totalCashCouponAmount;
    private double totalServiceCouponAmount;
    private double totalExpiringCouponAmount;
    private boolean selected;

    public Long getShopId() { return shopId; }
    public String getShopName() { return shopName; }
    public String getShopLogo() { return shopLogo; }
    public double getTotalCouponAmount() { return totalCouponAmount; }
    public double getTotalCashCouponAmount() { return totalCashCouponAmount; }
    public double getTotalServiceCouponAmount() { return totalServiceCouponAmount; }
    public double getTotalExpiringCouponAmount() { return totalExpiringCouponAmount; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
