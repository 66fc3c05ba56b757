/*
 * Holds a price amount and the string id of the order it belongs to, filled through setters only.
 */
package com.zalnolix.egarage.model.request;

public class ModifyPriceParameter {
    private double amount;
    private String orderId;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
