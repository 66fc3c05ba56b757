/*
 * Mutable carrier that pairs PlaceOrderParams with SubOrderData so both can travel together. Each
 * side is set and read separately, and either may be null.
 */
package com.zalnolix.egarage.model;

import com.zalnolix.egarage.model.request.PlaceOrderParams;

public class OrderTranserData {
    private PlaceOrderParams shopcarIds;
    private SubOrderData subOrderData;

    public PlaceOrderParams getShopcarIds() { return shopcarIds; }
    public void setShopcarIds(PlaceOrderParams shopcarIds) { this.shopcarIds = shopcarIds; }
    public SubOrderData getSubOrderData() { return subOrderData; }
    public void setSubOrderData(SubOrderData subOrderData) { this.subOrderData = subOrderData; }
}
