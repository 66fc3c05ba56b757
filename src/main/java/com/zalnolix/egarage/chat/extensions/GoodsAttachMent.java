/*
 * Type 0 in CustomAttachParser.TYPES. The sender fills it through the setters and Gson serialises
 * the fields themselves, so eggSku and materialTypeLabel, which have only setters, still travel in
 * the JSON and simply have no getter on receipt.
 */
package com.zalnolix.egarage.chat.extensions;

/** A goods card sent from a product (detail, search, favourites): what the goods link holder shows. */
public class GoodsAttachMent extends CustomAttachment {
    /**
     * Each field name is its JSON key, so renaming one makes cards already sent lose that value
     * when parsed.
     */
    private String imgs;
    private String eggSku;
    private String goodsName;
    /**
     * price is text and separate from displayPrice, a primitive that reads false when absent.
     */
    private String price;
    private boolean displayPrice;
    private String brandName;
    /**
     * Primitive: a received JSON without it reads 0.
     */
    private int materialType;
    private String materialTypeLabel;
    private String localMaterialTypeLabel;
    private String materialNumberLabel;
    private String oeNumber;
    private String brandSku;
    /**
     * showBrandSkuIcon and skuOrgId are boxed, so a missing value reads null; unboxing either
     * without a null check throws NullPointerException.
     */
    private Boolean showBrandSkuIcon;
    private String vehicleModelId;
    private Long skuOrgId;

    public String getImgs() { return imgs; }
    public void setImgs(String imgs) { this.imgs = imgs; }
    public void setEggSku(String eggSku) { this.eggSku = eggSku; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public boolean isDisplayPrice() { return displayPrice; }
    public void setDisplayPrice(boolean displayPrice) { this.displayPrice = displayPrice; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public int getMaterialType() { return materialType; }
    public void setMaterialType(int materialType) { this.materialType = materialType; }
    public void setMaterialTypeLabel(String materialTypeLabel) { this.materialTypeLabel = materialTypeLabel; }
    public String getLocalMaterialTypeLabel() { return localMaterialTypeLabel; }
    public void setLocalMaterialTypeLabel(String localMaterialTypeLabel) { this.localMaterialTypeLabel = localMaterialTypeLabel; }
    public String getMaterialNumberLabel() { return materialNumberLabel; }
    public void setMaterialNumberLabel(String materialNumberLabel) { this.materialNumberLabel = materialNumberLabel; }
    public String getOeNumber() { return oeNumber; }
    public void setOeNumber(String oeNumber) { this.oeNumber = oeNumber; }
    public String getBrandSku() { return brandSku; }
    public void setBrandSku(String brandSku) { this.brandSku = brandSku; }
    public Boolean getShowBrandSkuIcon() { return showBrandSkuIcon; }
    public void setShowBrandSkuIcon(Boolean showBrandSkuIcon) { this.showBrandSkuIcon = showBrandSkuIcon; }
    public String getVehicleModelId() { return vehicleModelId; }
    public void setVehicleModelId(String vehicleModelId) { this.vehicleModelId = vehicleModelId; }
    public Long getSkuOrgId() { return skuOrgId; }
    public void setSkuOrgId(Long skuOrgId) { this.skuOrgId = skuOrgId; }
}
