/*
 * Mutable holder of order ids as strings; the getter and setter pass the same ArrayList reference
 * without copying it.
 */
package com.zalnolix.egarage.model;

import java.util.ArrayList;

public class PayMethodOrderListData {
    private ArrayList<String> orderIdList;

    public ArrayList<String> getOrderIdList() { return orderIdList; }
    public void setOrderIdList(ArrayList<String> orderIdList) { this.orderIdList = orderIdList; }
}
