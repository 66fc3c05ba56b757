/*
 * Carries a check result string, a reminder string and a list of GoodsInfo entries, each pairing a
 * skuOrgId with a qty.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;
import java.util.List;

public class CheckGoodsStockResult implements Serializable {
    private String checkResult;
    private String reminder;
    private List<GoodsInfo> goodsList;

    public String getCheckResult() { return checkResult; }
    public String getReminder() { return reminder; }
    public List<GoodsInfo> getGoodsList() { return goodsList; }

    /**
     * Serializable like its outer class, so a serialized result can include the goods list
     * elements.
     */
    public static class GoodsInfo implements Serializable {
        private long skuOrgId;
        private int qty;

        public long getSkuOrgId() { return skuOrgId; }
        public int getQty() { return qty; }
    }
}
