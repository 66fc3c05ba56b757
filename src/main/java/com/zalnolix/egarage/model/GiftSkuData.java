package com.zalnolix.egarage.model;

import java.io.Serializable;

/**
 * Serializable, read-only gift item record with sku id, name, image, price, quantity and a display
 * flag, plus a settable parentShopPosition.
 */
public class GiftSkuData implements Serializable {
    private long skuOrgId;
    private String goodsName;
    private String goodsImg;
    private double listPrice;
    private int qty;
    private boolean displayPrice;
    /**
     * Defaults to 0, so an unset position cannot be told apart from a real position of 0.
     */
    private int parentShopPosition;

    public long getSkuOrgId() { return skuOrgId; }
    public String getGoodsName() { return goodsName; }
    public String getGoodsImg() { return goodsImg; }
    public double getListPrice() { return listPrice; }
    public int getQty() { return qty; }
    public boolean isDisplayPrice() { return displayPrice; }
    public int getParentShopPosition() { return parentShopPosition; }
    public void setParentShopPosition(int parentShopPosition) { this.parentShopPosition = parentShopPosition; }
}
