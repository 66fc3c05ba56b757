/*
 * Wraps one page of Goods with its page number and total; items stays null if never assigned.
 */
package com.zalnolix.egarage.http.bean;

import java.util.List;

public class GoodsFirstPage {
    private List<Goods> items;
    private int page;
    private int total;

    public List<Goods> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
