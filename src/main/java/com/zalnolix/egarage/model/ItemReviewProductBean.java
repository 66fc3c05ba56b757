/*
 * Read-only pairing of a product name with an image string.
 */
package com.zalnolix.egarage.model;

public class ItemReviewProductBean {
    private String goodsName;
    private String img;

    public String getGoodsName() { return goodsName; }
    public String getImg() { return img; }
}
