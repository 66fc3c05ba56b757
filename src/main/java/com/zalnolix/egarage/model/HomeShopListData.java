/*
 * Describes one shop in a list: its id, name, logo, background image, working time and work
 * status, holiday mode with its announcement, an official label, image URLs and the shop's SKUs.
 * Every member is a field behind a getter and setter, with no checks and no derived values. The
 * nested Sku class carries per-item prices, discount, seller and material ids and display flags.
 * Sku.displayPrice is the only field with a starting value other than the Java default: it starts
 * as true.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class HomeShopListData {

    /**
     * Text that goes with holidayMode, but nothing here ties the two, so the announcement may be
     * set while holidayMode is false, or missing while it is true.
     */
    private String holidayModeAnnouncement;
    private String shopBackground;
    private long shopId;
    private String shopLogo;
    private String shopName;
    private String workTime;
    /**
     * An int code with no constants defined in this class; a value that was never set reads as 0.
     */
    private int workStatus;
    private String officialShopLabel;
    private boolean holidayMode;
    /**
     * Stored and returned by reference, so callers share the same list instance, and it is null
     * until setImgUrls is called.
     */
    private List<String> imgUrls;
    private List<Sku> skuList;

    public String getHolidayModeAnnouncement() {
        return holidayModeAnnouncement;
    }

    public void setHolidayModeAnnouncement(String holidayModeAnnouncement) {
        this.holidayModeAnnouncement = holidayModeAnnouncement;
    }

    public String getShopBackground() {
        return shopBackground;
    }

    public void setShopBackground(String shopBackground) {
        this.shopBackground = shopBackground;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public String getOfficialShopLabel() {
        return officialShopLabel;
    }

    public void setOfficialShopLabel(String officialShopLabel) {
        this.officialShopLabel = officialShopLabel;
    }

    public boolean isHolidayMode() {
        return holidayMode;
    }

    public void setHolidayMode(boolean holidayMode) {
        this.holidayMode = holidayMode;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Returns the stored list, not a copy; null means the list was never set, which callers must
     * treat differently from an empty list.
     */
    public List<Sku> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList;
    }

    /**
     * One item shown under a shop. It has the same fields as
     * RecommendPromotionData.MaterialListDTO, except that it has no brandName or goodsName and
     * keeps skuOrgId as an int rather than a long.
     */
    public static class Sku {

        private String brandSku;
        /**
         * Held as an int rather than a boolean, with the getter getIsEnabled; the class does not
         * restrict it to 0 and 1.
         */
        private int isEnabled;
        /**
         * A boxed Double, unlike standardPrice, so it stays null when no list price was set, and
         * unboxing it into a double without a null check throws NullPointerException.
         */
        private Double listPrice;
        private String localMaterialTypeLabel;
        private int materialId;
        private String materialNumberLabel;
        private int materialType;
        private String oeNumber;
        private String promotionFrameUrl;
        private int sellerId;
        private String sellerSku;
        private boolean showBrandSkuIcon;
        private double showDiscount;
        /**
         * An int here but a long in RecommendPromotionData.MaterialListDTO and
         * ItemShopCarInvalidData, so this field cannot hold ids above 2147483647.
         */
        private int skuOrgId;
        /**
         * A primitive double, so a price that was never set reads as 0.0 and cannot be told apart
         * from a real zero price.
         */
        private double standardPrice;
        private String thumb;
        private String vehicleModelId;

        /**
         * Starts as true, so isDisplayPrice returns true until setDisplayPrice(false) is called,
         * unlike the other boolean fields, which start as false.
         */
        private boolean displayPrice = true;

        public String getBrandSku() {
            return brandSku;
        }

        public void setBrandSku(String brandSku) {
            this.brandSku = brandSku;
        }

        public boolean isDisplayPrice() {
            return displayPrice;
        }

        public void setDisplayPrice(boolean displayPrice) {
            this.displayPrice = displayPrice;
        }

        public int getIsEnabled() {
            return isEnabled;
        }

        public void setIsEnabled(int isEnabled) {
            this.isEnabled = isEnabled;
        }

        public Double getListPrice() {
            return listPrice;
        }

        public void setListPrice(Double listPrice) {
            this.listPrice = listPrice;
        }

        public String getLocalMaterialTypeLabel() {
            return localMaterialTypeLabel;
        }

        public void setLocalMaterialTypeLabel(String localMaterialTypeLabel) {
            this.localMaterialTypeLabel = localMaterialTypeLabel;
        }

        public int getMaterialId() {
            return materialId;
        }

        public void setMaterialId(int materialId) {
            this.materialId = materialId;
        }

        public String getMaterialNumberLabel() {
            return materialNumberLabel;
        }

        public void setMaterialNumberLabel(String materialNumberLabel) {
            this.materialNumberLabel = materialNumberLabel;
        }

        public int getMaterialType() {
            return materialType;
        }

        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public String getOeNumber() {
            return oeNumber;
        }

        public void setOeNumber(String oeNumber) {
            this.oeNumber = oeNumber;
        }

        public String getPromotionFrameUrl() {
            return promotionFrameUrl;
        }

        public void setPromotionFrameUrl(String promotionFrameUrl) {
            this.promotionFrameUrl = promotionFrameUrl;
        }

        public int getSellerId() {
            return sellerId;
        }

        public void setSellerId(int sellerId) {
            this.sellerId = sellerId;
        }

        public String getSellerSku() {
            return sellerSku;
        }

        public void setSellerSku(String sellerSku) {
            this.sellerSku = sellerSku;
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

        public int getSkuOrgId() {
            return skuOrgId;
        }

        public void setSkuOrgId(int skuOrgId) {
            this.skuOrgId = skuOrgId;
        }

        public double getStandardPrice() {
            return standardPrice;
        }

        public void setStandardPrice(double standardPrice) {
            this.standardPrice = standardPrice;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getVehicleModelId() {
            return vehicleModelId;
        }

        public void setVehicleModelId(String vehicleModelId) {
            this.vehicleModelId = vehicleModelId;
        }
    }


}
