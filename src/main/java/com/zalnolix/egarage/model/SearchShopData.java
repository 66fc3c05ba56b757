/*
 * Holds shop search results as a total count and a list of HomeShopListData shops. The total is
 * stored apart from the list and may differ from its size.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class SearchShopData {
    private int total;
    private List<HomeShopListData> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<HomeShopListData> getItems() {
        return items;
    }

    public void setItems(List<HomeShopListData> items) {
        this.items = items;
    }
}
