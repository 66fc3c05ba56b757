/*
 * Read-only row of a goods search result. It combines shop identity, goods naming with a
 * highlighted title, OE, brand and sku numbers, replacement numbers, material labels, pricing,
 * delivery and credit options, promotions and advertisement placement. Every field is private with
 * only a getter, so an instance can't be built or changed through this class; values come from
 * reflective filling and otherwise stay at defaults.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class SearchListBean {
    private long skuOrgId;
    private long fourthEggCategoryId;
    private long shopId;
    private int shopType;
    private String shopName;
    private String officialShopLabel;
    private String goodsName;
    /**
     * goodsNameHighlight is kept next to goodsName so either the plain or the highlighted title
     * can be read.
     */
    private String goodsNameHighlight;
    private String thumb;
    private String oeNumber;
    private String brandName;
    private String brandSku;
    private String eggSku;
    private String thirdCategoryName;
    private String thirdCategoryNameBuried;
    private int materialType;
    private String localMaterialTypeLabel;
    private String materialNumberLabel;
    private String refCarModels;
    private String replacementOeNumber;
    private String replacementBrandSku;
    /**
     * standardPrice and showDiscount are primitives that read 0 when unset, whereas listPrice is a
     * boxed Double that may be null; unboxing a null listPrice throws NullPointerException.
     */
    private double standardPrice;
    private Double listPrice;
    private double showDiscount;
    private boolean displayPrice;
    private boolean showBrandSkuIcon;
    private boolean canSelectDeliveryType;
    /**
     * expectedDeliveryType and creditTerm are boxed Integers, so either may be null and must be
     * checked before use as an int.
     */
    private Integer expectedDeliveryType;
    private Integer creditTerm;
    private String operationButton;
    private String promotionFrameUrl;
    /**
     * getPromotionList returns this stored list of ActivityData directly, not a copy, and it is
     * null when unset.
     */
    private List<ActivityData> promotionList;
    /**
     * advertisementId is a primitive long, so it reads 0 when unset rather than null.
     */
    private long advertisementId;
    private String advertisementPlacement;

    public long getSkuOrgId() { return skuOrgId; }
    public long getFourthEggCategoryId() { return fourthEggCategoryId; }
    public long getShopId() { return shopId; }
    public int getShopType() { return shopType; }
    public String getShopName() { return shopName; }
    public String getOfficialShopLabel() { return officialShopLabel; }
    public String getGoodsName() { return goodsName; }
    public String getGoodsNameHighlight() { return goodsNameHighlight; }
    public String getThumb() { return thumb; }
    public String getOeNumber() { return oeNumber; }
    public String getBrandName() { return brandName; }
    public String getBrandSku() { return brandSku; }
    public String getEggSku() { return eggSku; }
    public String getThirdCategoryName() { return thirdCategoryName; }
    public String getThirdCategoryNameBuried() { return thirdCategoryNameBuried; }
    public int getMaterialType() { return materialType; }
    public String getLocalMaterialTypeLabel() { return localMaterialTypeLabel; }
    public String getMaterialNumberLabel() { return materialNumberLabel; }
    public String getRefCarModels() { return refCarModels; }
    public String getReplacementOeNumber() { return replacementOeNumber; }
    public String getReplacementBrandSku() { return replacementBrandSku; }
    public double getStandardPrice() { return standardPrice; }
    public Double getListPrice() { return listPrice; }
    public double getShowDiscount() { return showDiscount; }
    public boolean isDisplayPrice() { return displayPrice; }
    public boolean isShowBrandSkuIcon() { return showBrandSkuIcon; }
    public boolean isCanSelectDeliveryType() { return canSelectDeliveryType; }
    public Integer getExpectedDeliveryType() { return expectedDeliveryType; }
    public Integer getCreditTerm() { return creditTerm; }
    public String getOperationButton() { return operationButton; }
    public String getPromotionFrameUrl() { return promotionFrameUrl; }
    public List<ActivityData> getPromotionList() { return promotionList; }
    public long getAdvertisementId() { return advertisementId; }
    public String getAdvertisementPlacement() { return advertisementPlacement; }
}
