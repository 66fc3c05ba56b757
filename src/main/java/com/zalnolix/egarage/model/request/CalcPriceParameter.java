/*
 * Write-only request for a price calculation: operation type, payment method and channel,
 * quotation and address ids, and one ShopListDTO per shop. Each setter stores its argument as
 * given, so lists stay shared with the caller. Values leave the object only through reflection.
 */
package com.zalnolix.egarage.model.request;

import java.util.List;

public class CalcPriceParameter {
    private String operationType;
    /**
     * Boxed, so null can mean no channel chosen, while paymentMethod is a primitive that reads 0
     * when unset.
     */
    private Integer paymentChannel;
    private int paymentMethod;
    private long quotationId;
    private long receiveAddressId;
    private List<ShopListDTO> shopList;

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setPaymentChannel(Integer paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setQuotationId(long quotationId) {
        this.quotationId = quotationId;
    }

    public void setReceiveAddressId(long receiveAddressId) {
        this.receiveAddressId = receiveAddressId;
    }

    public void setShopList(List<ShopListDTO> shopList) {
        this.shopList = shopList;
    }

    /**
     * Per-shop section: coupon ids, delivery fee, delivery type, ship-by type, time option, cart
     * ids, shop id and sku ids.
     */
    public static class ShopListDTO {
        private List<Long> couponIdList;
        private double deliveryFee;
        /**
         * An Integer here but an int named exceptedDeliveryType in SubOrderShopListData, so
         * copying between the two is done by hand.
         */
        private Integer expectedDeliveryType;
        private int shipByType;
        /**
         * A primitive int that reads 0 when unset. A null Integer passed to the setter throws
         * NullPointerException while unboxing.
         */
        private int shippingTimeOption;
        private List<Long> shopCartIdList;
        private long shopId;
        private List<Long> skuOrgIdList;

        public void setCouponIdList(List<Long> couponIdList) {
            this.couponIdList = couponIdList;
        }

        public void setDeliveryFee(double deliveryFee) {
            this.deliveryFee = deliveryFee;
        }

        public void setExpectedDeliveryType(Integer expectedDeliveryType) {
            this.expectedDeliveryType = expectedDeliveryType;
        }

        public void setShipByType(int shipByType) {
            this.shipByType = shipByType;
        }

        public void setShippingTimeOption(int shippingTimeOption) {
            this.shippingTimeOption = shippingTimeOption;
        }

        public void setShopCartIdList(List<Long> shopCartIdList) {
            this.shopCartIdList = shopCartIdList;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public void setSkuOrgIdList(List<Long> skuOrgIdList) {
            this.skuOrgIdList = skuOrgIdList;
        }
    }
}
