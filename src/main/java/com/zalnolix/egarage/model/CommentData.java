/*
 * Holds a list of ItemsBean entries, each recording a customer name, content text, an int
 * starLevel and a long ratingTimeStamp.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class CommentData {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() { return items; }

    /**
     * Has no setters, so entries keep their values once filled.
     */
    public static class ItemsBean {
        private String customerName;
        private String content;
        private int starLevel;
        private long ratingTimeStamp;

        public String getCustomerName() { return customerName; }
        public String getContent() { return content; }
        public int getStarLevel() { return starLevel; }
        public long getRatingTimeStamp() { return ratingTimeStamp; }
    }
}
