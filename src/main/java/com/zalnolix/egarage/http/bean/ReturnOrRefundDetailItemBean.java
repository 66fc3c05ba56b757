/*
 * Describes one item in a return or refund detail, with labels, a price, a quantity and a separate
 * qualifiedQuantity; all fields are read-only.
 */
package com.zalnolix.egarage.http.bean;

public class ReturnOrRefundDetailItemBean {
    private String brandSku;
    private String goodsName;
    private String localMaterialTypeLabel;
    private String materialNumberLabel;
    private int materialType;
    private String oeNumber;
    /**
     * price is a primitive double, 0.0 when never assigned.
     */
    private double price;
    private String promotionFrameUrl;
    /**
     * qualifiedQuantity and quantity are separate ints, both 0 when never assigned; nothing here
     * keeps one within the other.
     */
    private int qualifiedQuantity;
    private int quantity;
    private String thumb;
    /**
     * gift is the flag ReturnOrRefundDetailBean.dealGiftList reads to move this item into
     * freeGiftSkuList.
     */
    private boolean gift;
    private boolean showBrandSkuIcon;

    public String getBrandSku() {
        return brandSku;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getLocalMaterialTypeLabel() {
        return localMaterialTypeLabel;
    }

    public String getMaterialNumberLabel() {
        return materialNumberLabel;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getOeNumber() {
        return oeNumber;
    }

    public double getPrice() {
        return price;
    }

    public String getPromotionFrameUrl() {
        return promotionFrameUrl;
    }

    public int getQualifiedQuantity() {
        return qualifiedQuantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isGift() {
        return gift;
    }

    public boolean isShowBrandSkuIcon() {
        return showBrandSkuIcon;
    }
}
