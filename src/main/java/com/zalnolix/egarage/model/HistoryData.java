package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Groups MonthBillListBean entries under a year. Each entry has its own year, month, timestamp,
 * date range text and a double monthAmount.
 */
public class HistoryData {
    private int year;
    private List<MonthBillListBean> monthBillList;

    public int getYear() { return year; }
    public List<MonthBillListBean> getMonthBillList() { return monthBillList; }

    public static class MonthBillListBean {
        private int year;
        private int month;
        private long monthTimeStamp;
        private String dateRange;
        private double monthAmount;

        public int getYear() { return year; }
        /**
         * The only setter in the entry; nothing here keeps an entry's year equal to the outer
         * year.
         */
        public void setYear(int year) { this.year = year; }
        public int getMonth() { return month; }
        public long getMonthTimeStamp() { return monthTimeStamp; }
        public String getDateRange() { return dateRange; }
        public double getMonthAmount() { return monthAmount; }
    }
}
