/*
 * Describes one shopping-cart line together with a failCause text. It holds the owning shop's id,
 * type and name, the goods' name, image, OE number, vehicle model id and quantity, and the cart
 * and SKU org ids. Values pass through plain accessors with no checks.
 */
package com.zalnolix.egarage.model;

public class ItemShopCarInvalidData {

    private long shopId;
    private int shopType;
    private String shopName;
    private String oeNumber;
    private String vehicleModelId;
    private String goodsImg;
    /**
     * No lower bound is enforced, so zero or negative quantities are stored as given.
     */
    private int goodsQuantity;
    private long skuOrgId;
    private String failCause;
    private long shoppingCartId;
    /**
     * The field keeps its is prefix, while the accessors are named isLastOne and setLastOne.
     * Nothing here works out whether this entry really is the last one, so the caller must set the
     * flag.
     */
    private boolean isLastOne;
    private String goodsName;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOeNumber() {
        return oeNumber;
    }

    public void setOeNumber(String oeNumber) {
        this.oeNumber = oeNumber;
    }

    public String getVehicleModelId() {
        return vehicleModelId;
    }

    public void setVehicleModelId(String vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public int getGoodsQuantity() {
        return goodsQuantity;
    }

    public void setGoodsQuantity(int goodsQuantity) {
        this.goodsQuantity = goodsQuantity;
    }

    public long getSkuOrgId() {
        return skuOrgId;
    }

    public void setSkuOrgId(long skuOrgId) {
        this.skuOrgId = skuOrgId;
    }

    public String getFailCause() {
        return failCause;
    }

    public void setFailCause(String failCause) {
        this.failCause = failCause;
    }

    public long getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(long shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
