/*
 * Holds one order's full detail: amounts, discounts, fees, payment, shipping, shop and
 * cancellation data, plus two lists of OrderItemBean. dealGiftList is the only logic. It moves
 * every item whose gift flag is set out of orderItemList and into freeGiftSkuList, so afterwards
 * gift items live only in freeGiftSkuList. Callers that show items and gifts separately must run
 * it first, since until then gifts sit mixed among the ordinary items. The nested CancelStatus
 * holds the cancellation progress as a list of steps.
 */
package com.zalnolix.egarage.http.bean;

import com.zalnolix.egarage.model.TaxInvoiceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderDetailBean {
    private String calculateNonVatDescription;
    /**
     * canReview, orderAmount and serviceFeeInvoice are boxed and may be null. Unboxing a null from
     * their getters throws NullPointerException, so check them before use.
     */
    private Integer canReview;
    private CancelStatus cancelHistory;
    private int confirmModifyPrice;
    private String contact;
    private String contactNumber;
    private double couponDiscount;
    private long createTime;
    private String deliveryDate;
    private String eggOrderType;
    private int expectedDeliveryType;
    /**
     * freeGiftSkuList holds whatever was assigned. dealGiftList creates an empty list when it is
     * null and appends moved gifts after any entries already there.
     */
    private List<OrderItemBean> freeGiftSkuList;
    private double goodsTogether;
    private TaxInvoiceInfo invoiceInfo;
    private String newOrderStatus;
    private String officialShopOrderDescription;
    private Double orderAmount;
    /**
     * orderItemList must be mutable before dealGiftList runs, because gifts are removed from it in
     * place. An unmodifiable list throws UnsupportedOperationException on the first gift.
     */
    private List<OrderItemBean> orderItemList;
    private String orderStatusShowName;
    private String payStatus;
    private int paymentChannel;
    private double paymentFee;
    private String paymentFeeContent;
    private int paymentMethod;
    private String paymentMethodChannelName;
    private double paymentMethodDiscount;
    /**
     * points is stored as a String, not as a number.
     */
    private String points;
    private double promotionDiscount;
    private String receiveFullAddressShow;
    private String remark;
    private long sellOrderId;
    private String sellOrderNo;
    private Boolean serviceFeeInvoice;
    /**
     * shipByType is an int code and shipByTypeName a separate string. Both are set independently,
     * and nothing here keeps them consistent.
     */
    private int shipByType;
    private String shipByTypeName;
    private double shippingCouponAmount;
    private double shippingFee;
    private String shippingFeePolicy;
    private String shippingFeePolicyLink;
    private String shippingTimeOptionText;
    private String shippingTimeTips;
    private long shopId;
    private String shopLogo;
    private String shopName;
    private int shopType;
    private String thirdOrderStatus;
    private String trackingNo;
    /**
     * These boolean flags default to false when never assigned.
     */
    private boolean availableSellerChat;
    private boolean canUpdatePaymentMethod;
    private boolean definedBySeller;
    private boolean shopEnable;
    private boolean showVatIncl;

    public String getCalculateNonVatDescription() {
        return calculateNonVatDescription;
    }

    public Integer getCanReview() {
        return canReview;
    }

    public CancelStatus getCancelHistory() {
        return cancelHistory;
    }

    public int getConfirmModifyPrice() {
        return confirmModifyPrice;
    }

    public String getContact() {
        return contact;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public double getCouponDiscount() {
        return couponDiscount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getEggOrderType() {
        return eggOrderType;
    }

    public int getExpectedDeliveryType() {
        return expectedDeliveryType;
    }

    public List<OrderItemBean> getFreeGiftSkuList() {
        return freeGiftSkuList;
    }

    public double getGoodsTogether() {
        return goodsTogether;
    }

    public TaxInvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public String getNewOrderStatus() {
        return newOrderStatus;
    }

    public String getOfficialShopOrderDescription() {
        return officialShopOrderDescription;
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

    public double getPaymentFee() {
        return paymentFee;
    }

    public String getPaymentFeeContent() {
        return paymentFeeContent;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentMethodChannelName() {
        return paymentMethodChannelName;
    }

    public double getPaymentMethodDiscount() {
        return paymentMethodDiscount;
    }

    public String getPoints() {
        return points;
    }

    public double getPromotionDiscount() {
        return promotionDiscount;
    }

    public String getReceiveFullAddressShow() {
        return receiveFullAddressShow;
    }

    public String getRemark() {
        return remark;
    }

    public long getSellOrderId() {
        return sellOrderId;
    }

    public String getSellOrderNo() {
        return sellOrderNo;
    }

    public Boolean getServiceFeeInvoice() {
        return serviceFeeInvoice;
    }

    public int getShipByType() {
        return shipByType;
    }

    public String getShipByTypeName() {
        return shipByTypeName;
    }

    public double getShippingCouponAmount() {
        return shippingCouponAmount;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public String getShippingFeePolicy() {
        return shippingFeePolicy;
    }

    public String getShippingFeePolicyLink() {
        return shippingFeePolicyLink;
    }

    public String getShippingTimeOptionText() {
        return shippingTimeOptionText;
    }

    public String getShippingTimeTips() {
        return shippingTimeTips;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public int getShopType() {
        return shopType;
    }

    public String getThirdOrderStatus() {
        return thirdOrderStatus;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public boolean isAvailableSellerChat() {
        return availableSellerChat;
    }

    public boolean isCanUpdatePaymentMethod() {
        return canUpdatePaymentMethod;
    }

    public boolean isDefinedBySeller() {
        return definedBySeller;
    }

    public boolean isShopEnable() {
        return shopEnable;
    }

    public boolean isShowVatIncl() {
        return showVatIncl;
    }

    /**
     * Example: orderItemList [A, G1, B, G2], where G1 and G2 are gifts, becomes [A, B], and
     * freeGiftSkuList gains G1 then G2 in their original order. Running it again moves nothing,
     * because no gifts remain.
     */
    public void dealGiftList() {
        // With no item list there is nothing to split, so freeGiftSkuList is left as it was,
        // possibly still null.
        if (orderItemList == null) {
            return;
        }
        // The list is created here so the loop can add to it; a null list would throw on the first
        // add.
        if (freeGiftSkuList == null) {
            freeGiftSkuList = new ArrayList<>();
        }
        // Removal goes through the iterator, because removing from the list directly during
        // iteration makes fail-fast iterators such as ArrayList's throw
        // ConcurrentModificationException. A null element would throw NullPointerException at
        // isGift.
        for (Iterator<OrderItemBean> it = orderItemList.iterator(); it.hasNext(); ) {
            OrderItemBean item = it.next();
            if (item.isGift()) {
                freeGiftSkuList.add(item);
                it.remove();
            }
        }
    }

    /**
     * Groups the cancellation state: the current status string, an overTime value and the ordered
     * list of steps.
     */
    public static class CancelStatus {
        private List<CancelStatusListDTO> cancelStatusList;
        private String currentCancelStatus;
        private long overTime;

        public List<CancelStatusListDTO> getCancelStatusList() {
            return cancelStatusList;
        }

        public String getCurrentCancelStatus() {
            return currentCancelStatus;
        }

        public long getOverTime() {
            return overTime;
        }

        /**
         * One step in the cancellation history. remainTime is its only mutable field, so a caller
         * can rewrite it in place without rebuilding the step; the other values stay fixed.
         */
        public static class CancelStatusListDTO {
            private String cancelStatus;
            private long createTime;
            private String description;
            private long overTime;
            private long remainTime;
            private boolean current;

            public String getCancelStatus() {
                return cancelStatus;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getDescription() {
                return description;
            }

            public long getOverTime() {
                return overTime;
            }

            public long getRemainTime() {
                return remainTime;
            }

            public void setRemainTime(long remainTime) {
                this.remainTime = remainTime;
            }

            public boolean isCurrent() {
                return current;
            }
        }
    }
}
