/*
 * A list of collected goods items, each an ItemBean with names, sku ids, prices, promotions, shop
 * details and display flags. Fields have getters but no setters, so reflection fills them. Numbers
 * missing from the data read as 0 and booleans as false, while the boxed listPrice reads as null.
 */
package com.zalnolix.egarage.http.bean;

import com.zalnolix.egarage.model.ActivityData;

import java.util.List;

public class CollectData {
    /**
     * Null rather than empty when nothing filled it, so callers must check before looping.
     */
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private String brandName;
        private String brandSku;
        /**
         * A primitive, so a missing price reads as 0.0 and cannot be told apart from a real zero.
         */
        private double defaultStandardPrice;
        private String eggSku;
        private String goodsName;
        /**
         * A Double, so getListPrice may return null, and unboxing that into a double would throw.
         */
        private Double listPrice;
        private String localMaterialTypeLabel;
        private String materialNumberLabel;
        private int materialType;
        private String oeNumber;
        private String operationButton;
        private String promotionFrameUrl;
        /**
         * Handed out as is; it is null when the item carried no promotions.
         */
        private List<ActivityData> promotionList;
        private String refCarModels;
        private int salesVolume;
        /**
         * shopId and skuOrgId are numbers here, while vehicleModelId below is kept as a String.
         */
        private long shopId;
        private int shopType;
        private double showDiscount;
        private long skuOrgId;
        private String thirdCategoryName;
        private String thumb;
        private String vehicleModelId;
        private boolean canSelectDeliveryType;
        /**
         * These three flags read false whenever the data did not set them.
         */
        private boolean displayPrice;
        private boolean showBrandSkuIcon;

        public String getBrandName() {
            return brandName;
        }

        public String getBrandSku() {
            return brandSku;
        }

        public double getDefaultStandardPrice() {
            return defaultStandardPrice;
        }

        public String getEggSku() {
            return eggSku;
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

        public String getOperationButton() {
            return operationButton;
        }

        public String getPromotionFrameUrl() {
            return promotionFrameUrl;
        }

        public List<ActivityData> getPromotionList() {
            return promotionList;
        }

        public String getRefCarModels() {
            return refCarModels;
        }

        public int getSalesVolume() {
            return salesVolume;
        }

        public long getShopId() {
            return shopId;
        }

        public int getShopType() {
            return shopType;
        }

        public double getShowDiscount() {
            return showDiscount;
        }

        public long getSkuOrgId() {
            return skuOrgId;
        }

        public String getThirdCategoryName() {
            return thirdCategoryName;
        }

        public String getThumb() {
            return thumb;
        }

        public String getVehicleModelId() {
            return vehicleModelId;
        }

        public boolean isCanSelectDeliveryType() {
            return canSelectDeliveryType;
        }

        public boolean isDisplayPrice() {
            return displayPrice;
        }

        public boolean isShowBrandSkuIcon() {
            return showBrandSkuIcon;
        }
    }
}
