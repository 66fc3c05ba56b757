/*
 * Write-only coupon list request: coupon type, CouponInfo entries, quotation, redeemed coupon and
 * shop ids, and sku ids.
 */
package com.zalnolix.egarage.model.request;

import com.zalnolix.egarage.model.CouponInfo;

import java.util.List;

public class CouponListParameter {
    private String couponType;
    private List<CouponInfo> info;
    private long quotationId;
    /**
     * The long ids here are primitives, so an unset id reads 0, not null.
     */
    private long redeemedCouponId;
    private long shopId;
    /**
     * Both lists keep the caller's references, so changing them after setting also changes this
     * request.
     */
    private List<Long> skuOrgIdList;

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setInfo(List<CouponInfo> info) {
        this.info = info;
    }

    public void setQuotationId(long quotationId) {
        this.quotationId = quotationId;
    }

    public void setRedeemedCouponId(long redeemedCouponId) {
        this.redeemedCouponId = redeemedCouponId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setSkuOrgIdList(List<Long> skuOrgIdList) {
        this.skuOrgIdList = skuOrgIdList;
    }
}
