/*
 * Serializable list of sell orders with a total count; total is a separate field, so it need not
 * equal the size of sellOrderList.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;
import java.util.List;

public class OrderInfoData implements Serializable {
    private int total;
    private List<SellOrderListBean> sellOrderList;

    public int getTotal() { return total; }
    public List<SellOrderListBean> getSellOrderList() { return sellOrderList; }

    /**
     * The nested entries must also be Serializable, because Java serialization of the outer object
     * walks into the list elements.
     */
    public static class SellOrderListBean implements Serializable {
        private String sellOrderNo;
        private String goodsName;
        private String thumb;
        private int quantity;
        private long confirmTimeStamp;
        /**
         * select has a getter but no setter, so it keeps its default or deserialized value.
         */
        private boolean select;

        public String getSellOrderNo() { return sellOrderNo; }
        public String getGoodsName() { return goodsName; }
        public String getThumb() { return thumb; }
        public int getQuantity() { return quantity; }
        public long getConfirmTimeStamp() { return confirmTimeStamp; }
        public boolean isSelect() { return select; }
    }
}
