/*
 * Holds one page of recommended promotion results: the paging numbers and a list of items. Each
 * item bundles a shop's summary, its promoted materials and its promotion activities. Data goes
 * from this outer page into ItemsDTO and then into its three nested parts, all kept in plain
 * fields behind getters and setters. No field is checked against another, and the list getters
 * return the stored lists rather than copies.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class RecommendPromotionData {

    /**
     * limit, total and page are stored as given; the class does not derive one from another or
     * check that items holds at most limit entries. With total 45 and limit 20, for example, a
     * caller must compute the page count itself: (45 + 20 - 1) / 20 = 3.
     */
    private int limit;
    private int total;
    private int page;
    private List<ItemsDTO> items;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Returns the stored list; null means the items were never set, which callers must handle
     * apart from an empty list.
     */
    public List<ItemsDTO> getItems() {
        return items;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    /**
     * Groups everything for one shop in the results: the shop summary, the materials listed for it
     * and the promotions that apply. The three parts are set independently, so a shop may arrive
     * with a null or empty material or promotion list.
     */
    public static class ItemsDTO {

        private List<MaterialListDTO> materialList;
        private ShopInfoDTO shopInfo;
        private List<PromotionListDTO> promotionList;

        public List<MaterialListDTO> getMaterialList() {
            return materialList;
        }

        public void setMaterialList(List<MaterialListDTO> materialList) {
            this.materialList = materialList;
        }

        public ShopInfoDTO getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfoDTO shopInfo) {
            this.shopInfo = shopInfo;
        }

        public List<PromotionListDTO> getPromotionList() {
            return promotionList;
        }

        public void setPromotionList(List<PromotionListDTO> promotionList) {
            this.promotionList = promotionList;
        }

        /**
         * A small shop summary with a name, a logo, a long id and an int shop type; unlike
         * HomeShopListData, it has no working hours, holiday data or SKU list.
         */
        public static class ShopInfoDTO {

            private String shopName;
            private String shopLogo;
            private long shopId;
            /**
             * An int code with no constants defined here; a value that was never set reads as 0.
             */
            private int shopType;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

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
        }

        /**
         * One promotion activity attached to the shop: a numeric id plus a name, a label and a
         * URL, all stored as strings without format checks.
         */
        public static class PromotionListDTO {

            private long activityId;
            private String activityName;
            private String activityLabel;
            private String activityUrl;

            public long getActivityId() {
                return activityId;
            }

            public void setActivityId(long activityId) {
                this.activityId = activityId;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public String getActivityLabel() {
                return activityLabel;
            }

            public void setActivityLabel(String activityLabel) {
                this.activityLabel = activityLabel;
            }

            public String getActivityUrl() {
                return activityUrl;
            }

            public void setActivityUrl(String activityUrl) {
                this.activityUrl = activityUrl;
            }
        }

        /**
         * One promoted item. It carries the same price, discount, seller and material fields as
         * HomeShopListData.Sku, adds brandName and goodsName, and keeps skuOrgId as a long.
         */
        public static class MaterialListDTO {
            private String brandName;
            private String brandSku;
            private String vehicleModelId;
            private String oeNumber;
            private String goodsName;
            /**
             * A primitive, so it reads 0.0 when unset, while listPrice below is a boxed Double
             * that stays null; unboxing listPrice without a null check throws
             * NullPointerException.
             */
            private double standardPrice;
            private Double listPrice;
            private String sellerSku;
            private String promotionFrameUrl;
            private String localMaterialTypeLabel;
            private int materialType;
            /**
             * Held as an int rather than a boolean, and not limited to 0 and 1 by this class.
             */
            private int isEnabled;
            private String materialNumberLabel;
            private boolean showBrandSkuIcon;
            /**
             * Stored as given, with no range check and no link to standardPrice or listPrice;
             * nothing here computes a discount from the two prices.
             */
            private double showDiscount;

            /**
             * Starts as true, so isDisplayPrice returns true until setDisplayPrice(false) is
             * called; the other boolean, showBrandSkuIcon, starts as false.
             */
            private boolean displayPrice = true;

            private int sellerId;
            private int materialId;
            private String thumb;
            /**
             * A long here, so ids above 2147483647 fit. Copying one into HomeShopListData.Sku,
             * whose skuOrgId is an int, needs a narrowing cast, which drops the high bits without
             * any error.
             */
            private long skuOrgId;


            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getBrandSku() {
                return brandSku;
            }

            public void setBrandSku(String brandSku) {
                this.brandSku = brandSku;
            }

            public String getVehicleModelId() {
                return vehicleModelId;
            }

            public void setVehicleModelId(String vehicleModelId) {
                this.vehicleModelId = vehicleModelId;
            }

            public String getOeNumber() {
                return oeNumber;
            }

            public void setOeNumber(String oeNumber) {
                this.oeNumber = oeNumber;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public double getStandardPrice() {
                return standardPrice;
            }

            public void setStandardPrice(double standardPrice) {
                this.standardPrice = standardPrice;
            }

            public Double getListPrice() {
                return listPrice;
            }

            public void setListPrice(Double listPrice) {
                this.listPrice = listPrice;
            }

            public String getSellerSku() {
                return sellerSku;
            }

            public void setSellerSku(String sellerSku) {
                this.sellerSku = sellerSku;
            }

            public String getPromotionFrameUrl() {
                return promotionFrameUrl;
            }

            public void setPromotionFrameUrl(String promotionFrameUrl) {
                this.promotionFrameUrl = promotionFrameUrl;
            }

            public String getLocalMaterialTypeLabel() {
                return localMaterialTypeLabel;
            }

            public void setLocalMaterialTypeLabel(String localMaterialTypeLabel) {
                this.localMaterialTypeLabel = localMaterialTypeLabel;
            }

            public int getMaterialType() {
                return materialType;
            }

            public void setMaterialType(int materialType) {
                this.materialType = materialType;
            }

            public int getIsEnabled() {
                return isEnabled;
            }

            public void setIsEnabled(int isEnabled) {
                this.isEnabled = isEnabled;
            }

            public String getMaterialNumberLabel() {
                return materialNumberLabel;
            }

            public void setMaterialNumberLabel(String materialNumberLabel) {
                this.materialNumberLabel = materialNumberLabel;
            }

            public boolean isShowBrandSkuIcon() {
                return showBrandSkuIcon;
            }

            public void setShowBrandSkuIcon(boolean showBrandSkuIcon) {
                this.showBrandSkuIcon = showBrandSkuIcon;
            }

            public double getShowDiscount() {
                return showDiscount;
            }

            public void setShowDiscount(double showDiscount) {
                this.showDiscount = showDiscount;
            }

            public int getSellerId() {
                return sellerId;
            }

            public boolean isDisplayPrice() {
                return displayPrice;
            }

            public void setDisplayPrice(boolean displayPrice) {
                this.displayPrice = displayPrice;
            }


            public void setSellerId(int sellerId) {
                this.sellerId = sellerId;
            }


            public int getMaterialId() {
                return materialId;
            }

            public void setMaterialId(int materialId) {
                this.materialId = materialId;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public long getSkuOrgId() {
                return skuOrgId;
            }

            public void setSkuOrgId(long skuOrgId) {
                this.skuOrgId = skuOrgId;
            }
        }
    }
}
