/*
 * Holds a chat search result as two lists: sellers (shopId, name, icon) and conversations, which
 * add the last message and its timestamp. Both entry types carry a bottom flag set through
 * setBottom, the only writable field in either.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ChatSearchData {
    /**
     * Getters return the stored lists, so calling setBottom on an entry changes the object held
     * here.
     */
    private List<SellerListBean> sellerList;
    private List<ConversationListBean> conversationList;

    public List<SellerListBean> getSellerList() { return sellerList; }
    public List<ConversationListBean> getConversationList() { return conversationList; }

    public static class SellerListBean {
        private long shopId;
        private String name;
        private String icon;
        private boolean bottom;

        public long getShopId() { return shopId; }
        public String getName() { return name; }
        public String getIcon() { return icon; }
        public boolean isBottom() { return bottom; }
        public void setBottom(boolean bottom) { this.bottom = bottom; }
    }

    public static class ConversationListBean {
        private long shopId;
        private String name;
        private String icon;
        private String message;
        /**
         * Plain long stamp; no unit or conversion is applied in this class.
         */
        private long msgTimestamp;
        private boolean bottom;

        public long getShopId() { return shopId; }
        public String getName() { return name; }
        public String getIcon() { return icon; }
        public String getMessage() { return message; }
        public long getMsgTimestamp() { return msgTimestamp; }
        public boolean isBottom() { return bottom; }
        public void setBottom(boolean bottom) { this.bottom = bottom; }
    }
}
