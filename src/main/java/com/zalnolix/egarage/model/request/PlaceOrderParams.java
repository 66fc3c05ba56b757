/*
 * Gathers what placing an order needs: an address id, an entrance string, cart ids, a nested
 * quotation holder and two more fields. Only the quotation and the cart ids have getters, so code
 * holding the object can read back those two and nothing else.
 */
package com.zalnolix.egarage.model.request;

import java.util.List;

public class PlaceOrderParams {
    private long addressId;
    private String entrance;
    /**
     * Null until setQuotationInfo is called, so getQuotationInfo can return null and a caller must
     * check it before asking for getQuotationId.
     */
    private QuotationInfo quotationInfo;
    private List<Long> shoppingCartIds;
    private boolean stillOrder;
    private int userCartType;

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public QuotationInfo getQuotationInfo() {
        return quotationInfo;
    }

    public void setQuotationInfo(QuotationInfo quotationInfo) {
        this.quotationInfo = quotationInfo;
    }

    public List<Long> getShoppingCartIds() {
        return shoppingCartIds;
    }

    public void setShoppingCartIds(List<Long> shoppingCartIds) {
        this.shoppingCartIds = shoppingCartIds;
    }

    public void setStillOrder(boolean stillOrder) {
        this.stillOrder = stillOrder;
    }

    public void setUserCartType(int userCartType) {
        this.userCartType = userCartType;
    }

    /**
     * Wraps a single quotation id; an instance that was never given one returns 0.
     */
    public static class QuotationInfo {
        private long quotationId;

        public long getQuotationId() {
            return quotationId;
        }

        public void setQuotationId(long quotationId) {
            this.quotationId = quotationId;
        }
    }
}
