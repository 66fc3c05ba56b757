/*
 * Describes one category by id, name and icon, plus a collected flag that is the only field
 * callers can change in place.
 */
package com.zalnolix.egarage.model;

public class CommonCategoryData {
    private long goodsCategoryId;
    private String categoryName;
    private String icon;
    private boolean collected;

    public long getGoodsCategoryId() { return goodsCategoryId; }
    public String getCategoryName() { return categoryName; }
    public String getIcon() { return icon; }
    public boolean isCollected() { return collected; }
    public void setCollected(boolean collected) { this.collected = collected; }
}
