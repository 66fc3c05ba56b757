/*
 * Holds a price calculation for an order, with totals, discounts, coupons, fees and the final
 * customer amount at order level, then a per-shop breakdown that repeats those figures with coupon
 * id lists, delivery and shipping choices, and per-cart-line discounted unit prices. The class
 * only stores and returns values; it does no arithmetic between fields, so nothing here checks
 * order totals against the sum of the shop rows.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class CalcPriceData {
    private double totalOrderAmount;
    private double promotionDiscount;
    private double cashCouponAmount;
    private double shippingCouponAmount;
    private double deliveryFee;
    private double paymentFee;
    private String paymentFeeContent;
    private double paymentMethodDiscount;
    private double customerPayAmount;
    /**
     * Boxed Long, so null means no points figure; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long canGetPoints;
    private int paymentMethod;
    /**
     * Boxed Integer, unlike paymentMethod, so a missing channel reads null while a missing method
     * reads 0.
     */
    private Integer paymentChannel;
    private List<PayMethodItemData> paymentMethodAndChannelList;
    private List<ShopListDTO> shopList;

    public double getTotalOrderAmount() { return totalOrderAmount; }
    public double getPromotionDiscount() { return promotionDiscount; }
    public double getCashCouponAmount() { return cashCouponAmount; }
    public double getShippingCouponAmount() { return shippingCouponAmount; }
    public double getDeliveryFee() { return deliveryFee; }
    public double getPaymentFee() { return paymentFee; }
    public String getPaymentFeeContent() { return paymentFeeContent; }
    public double getPaymentMethodDiscount() { return paymentMethodDiscount; }
    public double getCustomerPayAmount() { return customerPayAmount; }
    public Long getCanGetPoints() { return canGetPoints; }
    public int getPaymentMethod() { return paymentMethod; }
    public Integer getPaymentChannel() { return paymentChannel; }
    public List<PayMethodItemData> getPaymentMethodAndChannelList() { return paymentMethodAndChannelList; }
    public List<ShopListDTO> getShopList() { return shopList; }

    /**
     * Per-shop figures: each row repeats the order-level amount fields for one shopId and adds
     * coupon counts with their id lists plus delivery and shipping details.
     */
    public static class ShopListDTO {
        private long shopId;
        private double totalOrderAmount;
        private double promotionDiscount;
        private double cashCouponAmount;
        /**
         * Kept beside cashCouponIdList; nothing here keeps the count and the list size in step,
         * and the same holds for the shipping coupon pair.
         */
        private int cashCouponCount;
        private List<Long> cashCouponIdList;
        private double shippingCouponAmount;
        private int shippingCouponCount;
        private List<Long> shippingCouponIdList;
        /**
         * Primitive flag, so when absent it reads false and shipping fee coupons count as not
         * usable.
         */
        private boolean canUseShippingFeeCoupon;
        /**
         * Boxed, so null means no maximum was given; treat null separately from 0.0.
         */
        private Double maxReductionAmount;
        private double deliveryFee;
        /**
         * A second fee value beside deliveryFee; deliveryFeeSavedTips is free text and is not
         * derived from the two here.
         */
        private double listDeliveryFee;
        private String deliveryFeeSavedTips;
        private int deliveryType;
        /**
         * An int code whose display text sits in shipByTypeName, while shipByTypeList holds
         * ShipByTypeAndShippingFeeData entries.
         */
        private int shipByType;
        private String shipByTypeName;
        private List<ShipByTypeAndShippingFeeData> shipByTypeList;
        private String shippingFeePolicy;
        private List<ShippingTimeOption> shippingTimeOptionList;
        private double paymentFee;
        private String paymentFeeContent;
        private double paymentMethodDiscount;
        private double customerPayAmount;
        private List<ShoppingCartListDTO> shoppingCartList;

        public long getShopId() { return shopId; }
        public double getTotalOrderAmount() { return totalOrderAmount; }
        public double getPromotionDiscount() { return promotionDiscount; }
        public double getCashCouponAmount() { return cashCouponAmount; }
        public int getCashCouponCount() { return cashCouponCount; }
        public List<Long> getCashCouponIdList() { return cashCouponIdList; }
        public double getShippingCouponAmount() { return shippingCouponAmount; }
        public int getShippingCouponCount() { return shippingCouponCount; }
        public List<Long> getShippingCouponIdList() { return shippingCouponIdList; }
        public boolean isCanUseShippingFeeCoupon() { return canUseShippingFeeCoupon; }
        public Double getMaxReductionAmount() { return maxReductionAmount; }
        public double getDeliveryFee() { return deliveryFee; }
        public double getListDeliveryFee() { return listDeliveryFee; }
        public String getDeliveryFeeSavedTips() { return deliveryFeeSavedTips; }
        public int getDeliveryType() { return deliveryType; }
        public int getShipByType() { return shipByType; }
        public String getShipByTypeName() { return shipByTypeName; }
        public List<ShipByTypeAndShippingFeeData> getShipByTypeList() { return shipByTypeList; }
        public String getShippingFeePolicy() { return shippingFeePolicy; }
        public List<ShippingTimeOption> getShippingTimeOptionList() { return shippingTimeOptionList; }
        public double getPaymentFee() { return paymentFee; }
        public String getPaymentFeeContent() { return paymentFeeContent; }
        public double getPaymentMethodDiscount() { return paymentMethodDiscount; }
        public double getCustomerPayAmount() { return customerPayAmount; }
        public List<ShoppingCartListDTO> getShoppingCartList() { return shoppingCartList; }

        /**
         * One cart line inside a shop, identified by skuOrgId and activityId.
         */
        public static class ShoppingCartListDTO {
            private long skuOrgId;
            private long activityId;
            /**
             * Boxed Double, null when no discounted unit price is present; CartListBean keeps a
             * field of the same name as a primitive double, which reads 0.0 instead.
             */
            private Double afterDiscountPerPrice;

            public long getSkuOrgId() { return skuOrgId; }
            public long getActivityId() { return activityId; }
            public Double getAfterDiscountPerPrice() { return afterDiscountPerPrice; }
        }
    }
}
