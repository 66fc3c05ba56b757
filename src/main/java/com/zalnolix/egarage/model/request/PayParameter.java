/*
 * Pairs one amount with a list of order ids, which are Long values here, unlike the String order
 * id of ModifyPriceParameter.
 */
package com.zalnolix.egarage.model.request;

import java.util.List;

public class PayParameter {
    private double amount;
    private List<Long> orderIdList;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setOrderIdList(List<Long> orderIdList) {
        this.orderIdList = orderIdList;
    }
}
