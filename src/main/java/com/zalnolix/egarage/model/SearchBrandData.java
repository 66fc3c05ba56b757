/*
 * Read-only brand search result: its id, its plain name and a separate highlighted form of the
 * name.
 */
package com.zalnolix.egarage.model;

public class SearchBrandData {
    private long brandId;
    private String brandName;
    private String brandNameHighlight;

    public long getBrandId() { return brandId; }
    public String getBrandName() { return brandName; }
    public String getBrandNameHighlight() { return brandNameHighlight; }
}
