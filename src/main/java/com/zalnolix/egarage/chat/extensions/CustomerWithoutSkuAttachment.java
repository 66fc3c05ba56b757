/*
 * Type 3 in CustomAttachParser.TYPES; Gson serialises the fields directly, so the set-only imgs,
 * price and skuOrgId still travel in the JSON.
 */
package com.zalnolix.egarage.chat.extensions;

/** A product card sent from a search result that has no stock: what the customer asks about. */
public class CustomerWithoutSkuAttachment extends CustomAttachment {
    private String imgs;
    private String goodsName;
    private String price;
    private String brandName;
    /**
     * Reads 0 when the received JSON has no materialType.
     */
    private int materialType;
    private String oeNumber;
    private String brandSku;
    /**
     * Primitive, so a missing value reads as 0, unlike the boxed Long in GoodsAttachMent.
     */
    private long skuOrgId;

    public void setImgs(String imgs) { this.imgs = imgs; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public void setPrice(String price) { this.price = price; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public int getMaterialType() { return materialType; }
    public void setMaterialType(int materialType) { this.materialType = materialType; }
    public String getOeNumber() { return oeNumber; }
    public void setOeNumber(String oeNumber) { this.oeNumber = oeNumber; }
    public String getBrandSku() { return brandSku; }
    public void setBrandSku(String brandSku) { this.brandSku = brandSku; }
    public void setSkuOrgId(long skuOrgId) { this.skuOrgId = skuOrgId; }
}
