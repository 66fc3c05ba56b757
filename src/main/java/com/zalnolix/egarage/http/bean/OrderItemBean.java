/*
 * Describes one line item of an order, used in the item lists of both OrderListBean and
 * OrderDetailBean. Most fields are read-only; showLine is the only one with a setter.
 */
package com.zalnolix.egarage.http.bean;

import com.zalnolix.egarage.model.ActivityData;

import java.util.List;

public class OrderItemBean {
    private String brandSku;
    private String creditTerm;
    private String goodsName;
    private String localMaterialTypeLabel;
    private String materialNumberLabel;
    private int materialType;
    private String oeNumber;
    private String promotionFrameUrl;
    /**
     * promotionList may be null if never assigned, so callers iterating it must check first.
     */
    private List<ActivityData> promotionList;
    /**
     * quantity is an int and defaults to 0 when never assigned.
     */
    private int quantity;
    private long skuOrgId;
    private int specialGoodsTag;
    private double standardPrice;
    private String thumb;
    private String vehicleModelId;
    /**
     * gift is the flag OrderDetailBean.dealGiftList tests to move this item from orderItemList
     * into freeGiftSkuList.
     */
    private boolean gift;
    private boolean showBrandSkuIcon;
    /**
     * showLine defaults to false and changes only through setShowLine, so a caller can mark items
     * one by one while the rest of the item stays fixed.
     */
    private boolean showLine;

    public String getBrandSku() {
        return brandSku;
    }

    public String getCreditTerm() {
        return creditTerm;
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

    public String getPromotionFrameUrl() {
        return promotionFrameUrl;
    }

    public List<ActivityData> getPromotionList() {
        return promotionList;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getSkuOrgId() {
        return skuOrgId;
    }

    public int getSpecialGoodsTag() {
        return specialGoodsTag;
    }

    public double getStandardPrice() {
        return standardPrice;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVehicleModelId() {
        return vehicleModelId;
    }

    public boolean isGift() {
        return gift;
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
