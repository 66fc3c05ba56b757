/*
 * Holds a list of collected categories, each an id, category name and icon string; the list reads
 * null until filled.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class CategoryCollectData {
    private List<ItemData> items;

    public List<ItemData> getItems() { return items; }

    public static class ItemData {
        private long goodsCategoryId;
        private String categoryName;
        private String icon;

        public long getGoodsCategoryId() { return goodsCategoryId; }
        public String getCategoryName() { return categoryName; }
        public String getIcon() { return icon; }
    }
}
