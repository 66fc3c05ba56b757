/*
 * Names the orders that a payment method and channel apply to. Both codes are Integer, so either
 * one left unset stays null rather than 0.
 */
package com.zalnolix.egarage.model.request;

import java.util.List;

public class PaymentMethodParameter {
    private List<Long> orderIdList;
    private Integer paymentMethod;
    private Integer paymentChannel;

    public void setOrderIdList(List<Long> orderIdList) { this.orderIdList = orderIdList; }
    public void setPaymentMethod(Integer paymentMethod) { this.paymentMethod = paymentMethod; }
    public void setPaymentChannel(Integer paymentChannel) { this.paymentChannel = paymentChannel; }
}
