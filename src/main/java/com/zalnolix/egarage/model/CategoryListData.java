/*
 * Holds a category index: a hot list plus groups keyed by a letter string, each holding
 * SearchCategoryData entries, shaped like BrandListData.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class CategoryListData {
    private List<SearchCategoryData> hot;
    private List<CategoryData> items;

    public List<SearchCategoryData> getHot() { return hot; }
    public List<CategoryData> getItems() { return items; }

    public static class CategoryData {
        private String letter;
        private List<SearchCategoryData> categoryList;

        public String getLetter() { return letter; }
        public List<SearchCategoryData> getCategoryList() { return categoryList; }
    }
}
