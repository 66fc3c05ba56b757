/*
 * Describes one product entry with pricing, labels, images and advertisement fields. Every field
 * is read-only through a getter, and the class has no setters or logic.
 */
package com.zalnolix.egarage.http.bean;

public class Goods {
    private long advertisementId;
    private String advertisementPlacement;
    private String brandName;
    private String brandSku;
    /**
     * listPrice is a boxed Double and may be null, unlike standardPrice; unboxing a null from
     * getListPrice into a double throws NullPointerException, so check it first.
     */
    private Double listPrice;
    private String localMaterialTypeLabel;
    private String materialNumberLabel;
    private int materialType;
    private String promotionFrameUrl;
    private double showDiscount;
    private long skuOrgId;
    private double standardPrice;
    private String thumb;
    private String title;
    private String youMayAlsoLikeSource;
    /**
     * displayPrice and showBrandSkuIcon default to false when never assigned, so a missing value
     * reads the same as an explicit false.
     */
    private boolean displayPrice;
    private boolean showBrandSkuIcon;

    public long getAdvertisementId() {
        return advertisementId;
    }

    public String getAdvertisementPlacement() {
        return advertisementPlacement;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandSku() {
        return brandSku;
    }

    public Double getListPrice() {
        return listPrice;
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

    public String getPromotionFrameUrl() {
        return promotionFrameUrl;
    }

    public double getShowDiscount() {
        return showDiscount;
    }

    public long getSkuOrgId() {
        return skuOrgId;
    }

    public double getStandardPrice() {
        return standardPrice;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getYouMayAlsoLikeSource() {
        return youMayAlsoLikeSource;
    }

    public boolean isDisplayPrice() {
        return displayPrice;
    }

    public boolean isShowBrandSkuIcon() {
        return showBrandSkuIcon;
    }
}
