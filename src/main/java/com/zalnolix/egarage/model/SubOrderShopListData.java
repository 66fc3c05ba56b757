/*
 * Write-only bundle of per-shop choices for a sub-order: coupon ids and amounts, shipping fee and
 * method, delivery and time options, and a remark. Only setters exist, so values leave the object
 * through reflection alone.
 */
package com.zalnolix.egarage.model;

import java.util.HashMap;
import java.util.List;

public class SubOrderShopListData {
    private long shopId;
    private List<Long> myCouponIdList;
    private double couponAmount;
    private double shippingCouponAmount;
    private double specialProductCouponAmount;
    /**
     * Keyed by sku id as a Long. The setter keeps the caller's map reference, so later changes to
     * that map show here.
     */
    private HashMap<Long, Double> skuToSpecialCouponAmountMap;
    private double shippingFee;
    private int shipByType;
    private String shippingMethod;
    /**
     * A primitive int, unlike the nullable shippingTimeOption below, so it cannot express unset
     * and defaults to 0.
     */
    private int exceptedDeliveryType;
    /**
     * Boxed, so it may stay null. A null value passed on to ShopListDTO.setShippingTimeOption(int)
     * throws NullPointerException when it unboxes.
     */
    private Integer shippingTimeOption;
    private String remark;

    public void setShopId(long shopId) { this.shopId = shopId; }
    public void setMyCouponIdList(List<Long> myCouponIdList) { this.myCouponIdList = myCouponIdList; }
    public void setCouponAmount(double couponAmount) { this.couponAmount = couponAmount; }
    public void setShippingCouponAmount(double shippingCouponAmount) { this.shippingCouponAmount = shippingCouponAmount; }
    public void setSpecialProductCouponAmount(double specialProductCouponAmount) { this.specialProductCouponAmount = specialProductCouponAmount; }
    public void setSkuToSpecialCouponAmountMap(HashMap<Long, Double> skuToSpecialCouponAmountMap) { this.skuToSpecialCouponAmountMap = skuToSpecialCouponAmountMap; }
    public void setShippingFee(double shippingFee) { this.shippingFee = shippingFee; }
    public void setShipByType(int shipByType) { this.shipByType = shipByType; }
    public void setShippingMethod(String shippingMethod) { this.shippingMethod = shippingMethod; }
    public void setExceptedDeliveryType(int exceptedDeliveryType) { this.exceptedDeliveryType = exceptedDeliveryType; }
    public void setShippingTimeOption(Integer shippingTimeOption) { this.shippingTimeOption = shippingTimeOption; }
    public void setRemark(String remark) { this.remark = remark; }
}
