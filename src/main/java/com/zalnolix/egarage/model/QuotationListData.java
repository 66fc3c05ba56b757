/*
 * Read-only list of quotations, each with ids, a number, a status code, inquiry time, send time,
 * payable amount, and lists of car brand and model names.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class QuotationListData {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() { return items; }

    public static class ItemsBean {
        private long quotationId;
        private long quotationCustomerId;
        private String quotationNo;
        private int quotationStatus;
        /**
         * inquiryTime is a long while sendTime is an int, so the two should not be assumed to
         * share a unit or scale.
         */
        private long inquiryTime;
        private int sendTime;
        private double payableAmount;
        /**
         * carBrandList and carModelList are separate lists, and nothing here pairs them by index.
         */
        private List<String> carBrandList;
        private List<String> carModelList;

        public long getQuotationId() { return quotationId; }
        public long getQuotationCustomerId() { return quotationCustomerId; }
        public String getQuotationNo() { return quotationNo; }
        public int getQuotationStatus() { return quotationStatus; }
        public long getInquiryTime() { return inquiryTime; }
        public int getSendTime() { return sendTime; }
        public double getPayableAmount() { return payableAmount; }
        public List<String> getCarBrandList() { return carBrandList; }
        public List<String> getCarModelList() { return carModelList; }
    }
}
