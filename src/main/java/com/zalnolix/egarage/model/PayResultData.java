/*
 * Holds salesOrderIds as one string; no splitting or parsing of several ids happens here.
 */
package com.zalnolix.egarage.model;

public class PayResultData {
    private String salesOrderIds;

    public String getSalesOrderIds() { return salesOrderIds; }
    public void setSalesOrderIds(String salesOrderIds) { this.salesOrderIds = salesOrderIds; }
}
