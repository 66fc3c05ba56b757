/*
 * Holds one return or refund record's detail: statuses, cause, amount, logistics steps and two
 * item lists. dealGiftList moves items flagged as gifts from saleReturnOrderItems into
 * freeGiftSkuList, the same split that OrderDetailBean performs for orders.
 */
package com.zalnolix.egarage.http.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReturnOrRefundDetailBean {
    private String auditStatus;
    private String cause;
    private String deliveryStatus;
    private List<ReturnOrRefundDetailItemBean> freeGiftSkuList;
    private String logisticsNo;
    private String qualityStatus;
    private String receivedStatus;
    /**
     * returnOrderAmount is boxed and may be null; unboxing it without a check throws
     * NullPointerException.
     */
    private Double returnOrderAmount;
    private String returnOrderStatus;
    private String returnType;
    private long saleReturnOrderId;
    private List<ReturnOrRefundDetailItemBean> saleReturnOrderItems;
    private String saleReturnOrderNo;
    private String settlementStatus;
    /**
     * showStatuses holds ReturnOrRefundDetailLogisticsBean steps in the order they were assigned;
     * nothing here sorts them.
     */
    private List<ReturnOrRefundDetailLogisticsBean> showStatuses;

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getCause() {
        return cause;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public List<ReturnOrRefundDetailItemBean> getFreeGiftSkuList() {
        return freeGiftSkuList;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public String getQualityStatus() {
        return qualityStatus;
    }

    public String getReceivedStatus() {
        return receivedStatus;
    }

    public Double getReturnOrderAmount() {
        return returnOrderAmount;
    }

    public String getReturnOrderStatus() {
        return returnOrderStatus;
    }

    public String getReturnType() {
        return returnType;
    }

    public long getSaleReturnOrderId() {
        return saleReturnOrderId;
    }

    public List<ReturnOrRefundDetailItemBean> getSaleReturnOrderItems() {
        return saleReturnOrderItems;
    }

    public String getSaleReturnOrderNo() {
        return saleReturnOrderNo;
    }

    public String getSettlementStatus() {
        return settlementStatus;
    }

    public List<ReturnOrRefundDetailLogisticsBean> getShowStatuses() {
        return showStatuses;
    }

    /**
     * Example: items [X, G], with G a gift, leave saleReturnOrderItems as [X] and append G to
     * freeGiftSkuList. A null item list returns early without creating freeGiftSkuList. The item
     * list must be mutable, because removal happens in place.
     */
    public void dealGiftList() {
        if (saleReturnOrderItems == null) {
            return;
        }
        if (freeGiftSkuList == null) {
            freeGiftSkuList = new ArrayList<>();
        }
        // Removing through the iterator keeps the loop valid while the list shrinks.
        for (Iterator<ReturnOrRefundDetailItemBean> it = saleReturnOrderItems.iterator(); it.hasNext(); ) {
            ReturnOrRefundDetailItemBean item = it.next();
            if (item.isGift()) {
                freeGiftSkuList.add(item);
                it.remove();
            }
        }
    }
}
