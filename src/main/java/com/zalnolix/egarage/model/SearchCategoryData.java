/*
 * Read-only category search hit that holds third- and fourth-level category ids, a plain name and
 * a highlighted name; unset ids read 0.
 */
package com.zalnolix.egarage.model;

public class SearchCategoryData {
    private long thirdCategoryId;
    private long fourthCategoryId;
    private String categoryName;
    private String categoryNameHighlight;

    public long getThirdCategoryId() { return thirdCategoryId; }
    public long getFourthCategoryId() { return fourthCategoryId; }
    public String getCategoryName() { return categoryName; }
    public String getCategoryNameHighlight() { return categoryNameHighlight; }
}
