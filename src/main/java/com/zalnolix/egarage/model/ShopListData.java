/*
 * Wraps a list of HomeShopListData items, returned as the stored reference.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ShopListData {
    private List<HomeShopListData> items;

    public List<HomeShopListData> getItems() { return items; }
}
