/*
 * Holds one billing month: month amount, optional overdue amount and bill lines whose fields match
 * AccountDetail.ItemsBean, though the two nested types are distinct and cannot be assigned to each
 * other.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class BillDetailMonthListData {
    private double monthAmount;
    /**
     * Boxed, so null marks a missing overdue value instead of 0.0.
     */
    private Double overdueAmount;
    private List<ItemsBean> items;

    public double getMonthAmount() { return monthAmount; }
    public Double getOverdueAmount() { return overdueAmount; }
    public List<ItemsBean> getItems() { return items; }

    public static class ItemsBean {
        private String orderNo;
        private double amount;
        private int billStatus;
        private long invoiceDateStamp;
        private long dueDateStamp;

        public String getOrderNo() { return orderNo; }
        public double getAmount() { return amount; }
        public int getBillStatus() { return billStatus; }
        public long getInvoiceDateStamp() { return invoiceDateStamp; }
        public long getDueDateStamp() { return dueDateStamp; }
    }
}
