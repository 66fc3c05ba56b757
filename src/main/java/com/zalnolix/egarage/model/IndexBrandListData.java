/*
 * Wraps a list of read-only ItemsBean brand entries, each with a brandId, brandName and brandLogo,
 * and returns the stored list itself.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class IndexBrandListData {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() { return items; }

    public static class ItemsBean {
        private long brandId;
        private String brandName;
        private String brandLogo;

        public long getBrandId() { return brandId; }
        public String getBrandName() { return brandName; }
        public String getBrandLogo() { return brandLogo; }
    }
}
