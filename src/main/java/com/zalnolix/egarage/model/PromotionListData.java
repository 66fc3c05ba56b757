/*
 * Wraps a list of PromotionData; the getter returns the list itself.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class PromotionListData {
    private List<PromotionData> items;

    public List<PromotionData> getItems() { return items; }
}
