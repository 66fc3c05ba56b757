/*
 * Describes one item inside a ReturnOrRefundGroupBean's orderItems list, with name, labels, price,
 * quantity and promotions. It has no gift flag, so return groups cannot split out gifts the way
 * ReturnOrRefundDetailBean does. showLine is its only settable field.
 */
package com.zalnolix.egarage.http.bean;

import com.zalnolix.egarage.model.ActivityData;

import java.util.List;

public class ReturnOrRefundChildrenBean {
    private String brandSku;
    private String goodsName;
    private String localMaterialTypeLabel;
    private String materialNumberLabel;
    private int materialType;
    private String oeNumber;
    /**
     * price is a primitive double and defaults to 0.0 when never assigned, so a zero here cannot
     * be told apart from a missing value.
     */
    private double price;
    private String promotionFrameUrl;
    /**
     * promotionList may be null if never assigned.
     */
    private List<ActivityData> promotionList;
    private int quantity;
    private int specialGoodsTag;
    private String thumb;
    private boolean showBrandSkuIcon;
    /**
     * showLine defaults to false and changes only through setShowLine.
     */
    private boolean showLine;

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

    public List<ActivityData> getPromotionList() {
        return promotionList;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSpecialGoodsTag() {
        return specialGoodsTag;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isShowBrandSkuIcon() {
        return showBrandSkuIcon;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
