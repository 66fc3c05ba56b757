/*
 * Holds one page of OrderListBean entries plus a total count kept separately from the list size.
 */
package com.zalnolix.egarage.http.response;

import com.zalnolix.egarage.http.bean.OrderListBean;

import java.util.List;

public class OrderListResponse {
    private List<OrderListBean> items;
    private int total;

    public List<OrderListBean> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
