/*
 * Summarises one order for a list: amounts, payment, shop and status fields, plus its
 * OrderItemBean list. Unlike OrderDetailBean it has no dealGiftList, so gift items stay mixed in
 * orderItemList and callers must check each item's gift flag themselves.
 */
package com.zalnolix.egarage.http.bean;

import java.util.List;

public class OrderListBean {
    /**
     * canReview and orderAmount are boxed and may be null; unboxing a null throws
     * NullPointerException.
     */
    private Integer canReview;
    private long createTime;
    private int expectedDeliveryType;
    private String fulfillByShopName;
    private Double orderAmount;
    /**
     * orderItemList uses the same OrderItemBean type as the detail bean, so each entry carries the
     * gift and showLine fields.
     */
    private List<OrderItemBean> orderItemList;
    private String orderStatusShowName;
    private String payStatus;
    private int paymentChannel;
    private int paymentMethod;
    private String paymentMethodChannelName;
    /**
     * sellOrderId is a long, and sellOrderNo is kept separately as a String.
     */
    private long sellOrderId;
    private String sellOrderNo;
    private String shopLogo;
    private String shopName;
    private boolean canUpdatePaymentMethod;
    private boolean showVatIncl;

    public Integer getCanReview() {
        return canReview;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getExpectedDeliveryType() {
        return expectedDeliveryType;
    }

    public String getFulfillByShopName() {
        return fulfillByShopName;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public List<OrderItemBean> getOrderItemList() {
        return orderItemList;
    }

    public String getOrderStatusShowName() {
        return orderStatusShowName;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public int getPaymentChannel() {
        return paymentChannel;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentMethodChannelName() {
        return paymentMethodChannelName;
    }

    public long getSellOrderId() {
        return sellOrderId;
    }

    public String getSellOrderNo() {
        return sellOrderNo;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public boolean isCanUpdatePaymentMethod() {
        return canUpdatePaymentMethod;
    }

    public boolean isShowVatIncl() {
        return showVatIncl;
    }
}
