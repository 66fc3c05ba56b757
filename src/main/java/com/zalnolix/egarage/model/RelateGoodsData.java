/*
 * Wraps the list of goods recommended from the same shop. Each item carries a sku id, vehicle
 * model id, name, image, OE and brand numbers, material labels, prices, a discount and display
 * flags, all readable only through getters.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class RelateGoodsData {
    private List<GoodsListBean> recommendSameShop;

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * object; it is null when never filled.
     */
    public List<GoodsListBean> getRecommendSameShop() { return recommendSameShop; }

    /**
     * Per-item row; its fields are private with no setters, so values come only from reflective
     * filling.
     */
    public static class GoodsListBean {
        private long skuOrgId;
        private String vehicleModelId;
        private String goodsName;
        private String goodsImg;
        private String oeNumber;
        private String brandSku;
        private int materialType;
        private String localMaterialTypeLabel;
        private String materialNumberLabel;
        /**
         * standardPrice is primitive and reads 0 when absent, while listPrice is a boxed Double
         * that can be null; unboxing a null listPrice into a double throws NullPointerException,
         * so check it first.
         */
        private double standardPrice;
        private Double listPrice;
        private double showDiscount;
        /**
         * displayPrice and showBrandSkuIcon default to false when unset.
         */
        private boolean displayPrice;
        private boolean showBrandSkuIcon;
        private String promotionFrameUrl;

        public long getSkuOrgId() { return skuOrgId; }
        public String getVehicleModelId() { return vehicleModelId; }
        public String getGoodsName() { return goodsName; }
        public String getGoodsImg() { return goodsImg; }
        public String getOeNumber() { return oeNumber; }
        public String getBrandSku() { return brandSku; }
        public int getMaterialType() { return materialType; }
        public String getLocalMaterialTypeLabel() { return localMaterialTypeLabel; }
        public String getMaterialNumberLabel() { return materialNumberLabel; }
        public double getStandardPrice() { return standardPrice; }
        public Double getListPrice() { return listPrice; }
        public double getShowDiscount() { return showDiscount; }
        public boolean isDisplayPrice() { return displayPrice; }
        public boolean isShowBrandSkuIcon() { return showBrandSkuIcon; }
        public String getPromotionFrameUrl() { return promotionFrameUrl; }
    }
}
