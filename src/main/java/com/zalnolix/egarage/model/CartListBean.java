/*
 * Holds one cart line: cart id, shop and skuOrgId, goods names and identifiers, quantity, material
 * labels, several price figures, promotion data and display flags. Only shopType and
 * parentShopPosition have setters, so those two are the fields callers assign after the object is
 * built.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class CartListBean {
    private long shoppingCartId;
    private long shopId;
    private long skuOrgId;
    private String vehicleModelId;
    private String goodsName;
    private String goodsImg;
    private String brandName;
    private String brandSku;
    private String eggSku;
    private String oeNumber;
    private String thirdCategoryNameBuried;
    /**
     * Primitive int, so an absent quantity reads 0.
     */
    private int goodsQuantity;
    private int materialType;
    private String localMaterialTypeLabel;
    private String materialNumberLabel;
    private double standardPrice;
    /**
     * Boxed Double and the only nullable price here, so null means no list price, while
     * standardPrice and the other doubles read 0.0.
     */
    private Double listPrice;
    private double showDiscount;
    private double goodsAmount;
    /**
     * A primitive double here, whereas CalcPriceData.ShopListDTO.ShoppingCartListDTO keeps the
     * same field as a nullable Double.
     */
    private double afterDiscountPerPrice;
    private double promotionDiscount;
    private String priceChangeTips;
    private List<String> cartItemPriceTips;
    private String promotionFrameUrl;
    private List<ActivityData> promotionList;
    private boolean selectStatus;
    private boolean gift;
    private boolean holidayShopCommodity;
    private boolean showBrandSkuIcon;
    /**
     * Written through setShopType; this class has no getter for it.
     */
    private int shopType;
    /**
     * Defaults to 0 until setParentShopPosition is called, so 0 stands for both the first position
     * and an unset value.
     */
    private int parentShopPosition;

    public long getShoppingCartId() { return shoppingCartId; }
    public long getShopId() { return shopId; }
    public long getSkuOrgId() { return skuOrgId; }
    public String getVehicleModelId() { return vehicleModelId; }
    public String getGoodsName() { return goodsName; }
    public String getGoodsImg() { return goodsImg; }
    public String getBrandName() { return brandName; }
    public String getBrandSku() { return brandSku; }
    public String getEggSku() { return eggSku; }
    public String getOeNumber() { return oeNumber; }
    public String getThirdCategoryNameBuried() { return thirdCategoryNameBuried; }
    public int getGoodsQuantity() { return goodsQuantity; }
    public int getMaterialType() { return materialType; }
    public String getLocalMaterialTypeLabel() { return localMaterialTypeLabel; }
    public String getMaterialNumberLabel() { return materialNumberLabel; }
    public double getStandardPrice() { return standardPrice; }
    public Double getListPrice() { return listPrice; }
    public double getShowDiscount() { return showDiscount; }
    public double getGoodsAmount() { return goodsAmount; }
    public double getAfterDiscountPerPrice() { return afterDiscountPerPrice; }
    public double getPromotionDiscount() { return promotionDiscount; }
    public String getPriceChangeTips() { return priceChangeTips; }
    public List<String> getCartItemPriceTips() { return cartItemPriceTips; }
    public String getPromotionFrameUrl() { return promotionFrameUrl; }
    public List<ActivityData> getPromotionList() { return promotionList; }
    public boolean isSelectStatus() { return selectStatus; }
    public boolean isGift() { return gift; }
    public boolean isHolidayShopCommodity() { return holidayShopCommodity; }
    public boolean isShowBrandSkuIcon() { return showBrandSkuIcon; }
    public void setShopType(int shopType) { this.shopType = shopType; }
    public int getParentShopPosition() { return parentShopPosition; }
    public void setParentShopPosition(int parentShopPosition) { this.parentShopPosition = parentShopPosition; }
}
