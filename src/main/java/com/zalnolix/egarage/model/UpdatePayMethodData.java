/*
 * Read-only payment-method update info: order numbers, total amount, whether the method can
 * change, and the channel name.
 */
package com.zalnolix.egarage.model;

import java.util.ArrayList;

public class UpdatePayMethodData {
    private ArrayList<String> orderNos;
    /**
     * A double, so the amount is binary floating point rather than an exact decimal.
     */
    private double orderTotalAmount;
    private boolean canUpdatePaymentMethod;
    private String paymentMethodChannelName;

    public ArrayList<String> getOrderNos() { return orderNos; }
    public double getOrderTotalAmount() { return orderTotalAmount; }
    public boolean isCanUpdatePaymentMethod() { return canUpdatePaymentMethod; }
    public String getPaymentMethodChannelName() { return paymentMethodChannelName; }
}
