/*
 * Holds one page of browsing-history goods: a list under the field item plus a total count, where
 * each entry carries prices, labels, sales volume and display flags. Nothing here assigns the
 * fields, so the list reads null and numbers read zero until filled from outside.
 */
package com.zalnolix.egarage.http.response;

import java.util.List;

public class BrowsingHistoryResponse {
    /**
     * Singular name, returned by getItem; total is a separate count, and nothing ties it to this
     * list's size.
     */
    private List<ItemsBean> item;
    private int total;

    public List<ItemsBean> getItem() {
        return item;
    }

    public int getTotal() {
        return total;
    }

    public static class ItemsBean {
        private String brandSku;
        /**
         * Primitive, so an absent value reads 0.0 rather than null.
         */
        private double defaultStandardPrice;
        private String goodsName;
        /**
         * Boxed Double, unlike the other prices, so it can be null; unboxing a null into a double
         * throws NullPointerException.
         */
        private Double listPrice;
        private String localMaterialTypeLabel;
        private String materialNumberLabel;
        private int materialType;
        private String oeNumber;
        private String promotionFrameUrl;
        private int salesVolume;
        private double showDiscount;
        private long skuOrgId;
        private String thumb;
        private String vehicleModelId;
        /**
         * Both boolean flags default to false, so price display and the brandSku icon stay off
         * unless set true.
         */
        private boolean displayPrice;
        private boolean showBrandSkuIcon;

        public String getBrandSku() {
            return brandSku;
        }

        public double getDefaultStandardPrice() {
            return defaultStandardPrice;
        }

        public String getGoodsName() {
            return goodsName;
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

        public String getOeNumber() {
            return oeNumber;
        }

        public String getPromotionFrameUrl() {
            return promotionFrameUrl;
        }

        public int getSalesVolume() {
            return salesVolume;
        }

        public double getShowDiscount() {
            return showDiscount;
        }

        public long getSkuOrgId() {
            return skuOrgId;
        }

        public String getThumb() {
            return thumb;
        }

        public String getVehicleModelId() {
            return vehicleModelId;
        }

        public boolean isDisplayPrice() {
            return displayPrice;
        }

        public boolean isShowBrandSkuIcon() {
            return showBrandSkuIcon;
        }
    }
}
