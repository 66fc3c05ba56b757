/*
 * Wraps a list of IndexCategoryData entries; no method here assigns it, so the getter returns
 * whatever the field holds, null by default.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class IndexCategoryListData {
    private List<IndexCategoryData> items;

    public List<IndexCategoryData> getItems() { return items; }
}
