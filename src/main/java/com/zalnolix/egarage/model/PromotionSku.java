/*
 * Read-only promoted SKU: id, name, brand, thumbnail, standard price and a displayPrice flag. The
 * price is always held, defaulting to 0.0, and the flag does not clear it.
 */
package com.zalnolix.egarage.model;

public class PromotionSku {
    private long skuOrgId;
    private String goodsName;
    private String brandName;
    private String thumb;
    private double standardPrice;
    private boolean displayPrice;

    public long getSkuOrgId() { return skuOrgId; }
    public String getGoodsName() { return goodsName; }
    public String getBrandName() { return brandName; }
    public String getThumb() { return thumb; }
    public double getStandardPrice() { return standardPrice; }
    public boolean isDisplayPrice() { return displayPrice; }
}
