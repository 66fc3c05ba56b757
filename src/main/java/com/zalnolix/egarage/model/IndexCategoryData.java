/*
 * Read-only holder for one category entry: a numeric id, a display name and an icon string,
 * exposed through getters only.
 */
package com.zalnolix.egarage.model;

public class IndexCategoryData {
    private long goodsCategoryId;
    private String categoryName;
    private String icon;

    public long getGoodsCategoryId() { return goodsCategoryId; }
    public String getCategoryName() { return categoryName; }
    public String getIcon() { return icon; }
}
