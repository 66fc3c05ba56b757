package com.zalnolix.egarage.model;

import java.util.HashMap;

/**
 * Read-only category details except for a settable collectId and isCollect, so the collected state
 * can be updated in place. isCollect is text rather than a boolean.
 */
public class FavoriteCategoryData {
    private long collectId;
    private long oeCategoryId;
    private String oeCategoryName;
    private String imageUrl;
    private String isCollect;
    /**
     * The getter returns the stored HashMap itself, so callers editing it change this object; it
     * is null if never filled.
     */
    private HashMap<String, String> categoryAdditionalData;

    public long getCollectId() { return collectId; }
    public void setCollectId(long collectId) { this.collectId = collectId; }
    public long getOeCategoryId() { return oeCategoryId; }
    public String getOeCategoryName() { return oeCategoryName; }
    public String getImageUrl() { return imageUrl; }
    public String getIsCollect() { return isCollect; }
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
    public HashMap<String, String> getCategoryAdditionalData() { return categoryAdditionalData; }
}
