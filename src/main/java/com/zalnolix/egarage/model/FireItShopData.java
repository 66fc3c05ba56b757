package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Mutable per-shop order record holding a shop id, an order number, amounts and a coupon string,
 * together with its list of FireItemCarData lines.
 */
public class FireItShopData {
    private long shopId;
    private String orderNo;
    /**
     * orderAmount is boxed and may be null, while tax and shippingFee are primitives that default
     * to 0.0.
     */
    private Double orderAmount;
    private double tax;
    private double shippingFee;
    private String coupon;
    /**
     * Stored by reference. Each FireItemCarData has its own shopId, and nothing here keeps those
     * equal to this record's shopId.
     */
    private List<FireItemCarData> itemCarData;

    public long getShopId() { return shopId; }
    public void setShopId(long shopId) { this.shopId = shopId; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public Double getOrderAmount() { return orderAmount; }
    public void setOrderAmount(Double orderAmount) { this.orderAmount = orderAmount; }
    public double getTax() { return tax; }
    public void setTax(double tax) { this.tax = tax; }
    public double getShippingFee() { return shippingFee; }
    public void setShippingFee(double shippingFee) { this.shippingFee = shippingFee; }
    public String getCoupon() { return coupon; }
    public void setCoupon(String coupon) { this.coupon = coupon; }
    public List<FireItemCarData> getItemCarData() { return itemCarData; }
    public void setItemCarData(List<FireItemCarData> itemCarData) { this.itemCarData = itemCarData; }
}
