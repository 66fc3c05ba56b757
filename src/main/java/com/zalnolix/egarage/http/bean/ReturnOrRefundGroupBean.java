/*
 * Summarises one return or refund for a list: shop, amount, type and its
 * ReturnOrRefundChildrenBean items, all read-only.
 */
package com.zalnolix.egarage.http.bean;

import java.util.List;

public class ReturnOrRefundGroupBean {
    private long createTime;
    private String fulfillByShopName;
    /**
     * orderAmount is boxed and may be null; unboxing it unchecked throws NullPointerException.
     */
    private Double orderAmount;
    /**
     * orderItems may be null if never assigned, so callers iterating it must check first.
     */
    private List<ReturnOrRefundChildrenBean> orderItems;
    private String returnType;
    private long saleReturnOrderId;
    private String shopLogo;
    private String shopName;
    /**
     * showVatIncl defaults to false.
     */
    private boolean showVatIncl;

    public long getCreateTime() {
        return createTime;
    }

    public String getFulfillByShopName() {
        return fulfillByShopName;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public List<ReturnOrRefundChildrenBean> getOrderItems() {
        return orderItems;
    }

    public String getReturnType() {
        return returnType;
    }

    public long getSaleReturnOrderId() {
        return saleReturnOrderId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public boolean isShowVatIncl() {
        return showVatIncl;
    }
}
