/*
 * Pairs a read-only list of SearchBrandData with a list of SearchCategoryData; either list is null
 * until filled.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class VicBrandAndCategoryData {
    private List<SearchBrandData> brandSearchParamList;
    private List<SearchCategoryData> categorySearchParamList;

    public List<SearchBrandData> getBrandSearchParamList() { return brandSearchParamList; }
    public List<SearchCategoryData> getCategorySearchParamList() { return categorySearchParamList; }
}
