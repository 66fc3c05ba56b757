/*
 * Read-only summary of a placed order: status text, payment method and channel, order ids and
 * numbers, the per-order PlaceOrderInfoData list, goods count, a breakdown of amounts, delivery
 * contact details, notices and lucky-draw information. Every getter returns its field unchanged,
 * and none of them computes or checks anything.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class OrderSucessData {
    private String successTitle;
    private String payStatus;
    private int paymentMethod;
    /**
     * Boxed Integer, unlike the int paymentMethod, so a missing channel reads as null; unboxing it
     * without a check throws.
     */
    private Integer paymentChannel;
    private String paymentMethodChannelName;
    private boolean canUpdatePaymentMethod;
    /**
     * orderIdList holds Long ids while orderNos holds strings; the class does not require these
     * lists, or orderList, to line up by index or size.
     */
    private List<Long> orderIdList;
    private List<String> orderNos;
    private List<PlaceOrderInfoData> orderList;
    private int orderGoodsNumber;
    /**
     * The amount parts are stored separately from orderTotalAmount, and no method here adds or
     * subtracts them, so getOrderTotalAmount returns the given total rather than a recomputed one.
     */
    private double subTotalAmount;
    private double shippingFee;
    private double activityDiscountTotal;
    private double couponAmount;
    private double shippingCouponAmount;
    private double paymentFee;
    private double paymentMethodDiscount;
    private double orderTotalAmount;
    private boolean showVatIncl;
    private String address;
    private String contact;
    private String contactNumber;
    private String deliveryTypeNotice;
    private String businessHoursReminder;
    private String quotationPoints;
    private boolean canLuckyDraw;
    /**
     * Boxed and nullable, and independent of canLuckyDraw; nothing here requires a count when the
     * flag is true.
     */
    private Integer luckyDrawCount;
    private String luckyDrawLink;

    public String getSuccessTitle() { return successTitle; }
    public String getPayStatus() { return payStatus; }
    public int getPaymentMethod() { return paymentMethod; }
    public Integer getPaymentChannel() { return paymentChannel; }
    public String getPaymentMethodChannelName() { return paymentMethodChannelName; }
    public boolean isCanUpdatePaymentMethod() { return canUpdatePaymentMethod; }
    public List<Long> getOrderIdList() { return orderIdList; }
    public List<String> getOrderNos() { return orderNos; }
    public List<PlaceOrderInfoData> getOrderList() { return orderList; }
    public int getOrderGoodsNumber() { return orderGoodsNumber; }
    public double getSubTotalAmount() { return subTotalAmount; }
    public double getShippingFee() { return shippingFee; }
    public double getActivityDiscountTotal() { return activityDiscountTotal; }
    public double getCouponAmount() { return couponAmount; }
    public double getShippingCouponAmount() { return shippingCouponAmount; }
    public double getPaymentFee() { return paymentFee; }
    public double getPaymentMethodDiscount() { return paymentMethodDiscount; }
    public double getOrderTotalAmount() { return orderTotalAmount; }
    public boolean isShowVatIncl() { return showVatIncl; }
    public String getAddress() { return address; }
    public String getContact() { return contact; }
    public String getContactNumber() { return contactNumber; }
    public String getDeliveryTypeNotice() { return deliveryTypeNotice; }
    public String getBusinessHoursReminder() { return businessHoursReminder; }
    public String getQuotationPoints() { return quotationPoints; }
    public boolean isCanLuckyDraw() { return canLuckyDraw; }
    public Integer getLuckyDrawCount() { return luckyDrawCount; }
    public String getLuckyDrawLink() { return luckyDrawLink; }
}
