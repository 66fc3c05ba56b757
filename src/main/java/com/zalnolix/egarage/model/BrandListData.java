/*
 * Holds a brand index: a hot list plus groups keyed by a letter string, each holding
 * SearchBrandData entries.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class BrandListData {
    private List<SearchBrandData> hot;
    private List<BrandData> items;

    public List<SearchBrandData> getHot() { return hot; }
    public List<BrandData> getItems() { return items; }

    /**
     * Inside this class the name BrandData means this nested group type, shadowing the top-level
     * model.BrandData.
     */
    public static class BrandData {
        private String letter;
        private List<SearchBrandData> brandList;

        public String getLetter() { return letter; }
        public List<SearchBrandData> getBrandList() { return brandList; }
    }
}
