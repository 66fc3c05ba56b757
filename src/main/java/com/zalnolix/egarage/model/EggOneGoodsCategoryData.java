package com.zalnolix.egarage.model;

/**
 * Read-only category record holding a goodsCategoryId, a name and an image URL, with no nested
 * children.
 */
public class EggOneGoodsCategoryData {
    private long goodsCategoryId;
    private String categoryName;
    private String imgUrl;

    public long getGoodsCategoryId() { return goodsCategoryId; }
    public String getCategoryName() { return categoryName; }
    public String getImgUrl() { return imgUrl; }
}
