/*
 * Models a search result: summary values, the chosen brand and third-category ids, and filter
 * lists of brands, categories and shops. It also holds totalMaterialList, in which each ListData
 * groups MaterialListBean items under an oe number or brand sku. ReferenceData is a separate
 * holder of the same display fields with its own reference lists. The outer class, ListData and
 * MaterialListBean are read-only; ReferenceData is the only part with setters, and its three
 * String list setters copy their input.
 */
package com.zalnolix.egarage.model;

import java.util.ArrayList;
import java.util.List;

public class EggSearchProductListData {
    /**
     * total is stored separately from totalMaterialList, and nothing here keeps it equal to the
     * list size.
     */
    private int total;
    private long duration;
    private boolean includeOeOrBrandSku;
    /**
     * Boxed Longs, so they are null when no brand or third category was chosen; unboxing them
     * without a check throws NullPointerException.
     */
    private Long chooseBrandId;
    private Long chooseThirdCategoryId;
    private List<BrandData> brandList;
    private List<EggSearchCategoryData> categoryList;
    private List<ShopListItem> shopList;
    private List<ListData> totalMaterialList;

    public int getTotal() { return total; }
    public long getDuration() { return duration; }
    public boolean isIncludeOeOrBrandSku() { return includeOeOrBrandSku; }
    public Long getChooseBrandId() { return chooseBrandId; }
    public Long getChooseThirdCategoryId() { return chooseThirdCategoryId; }
    public List<BrandData> getBrandList() { return brandList; }
    public List<EggSearchCategoryData> getCategoryList() { return categoryList; }
    public List<ShopListItem> getShopList() { return shopList; }
    public List<ListData> getTotalMaterialList() { return totalMaterialList; }

    /**
     * One result group, identified by oeId and brandSkuId. materialList holds the direct items and
     * refMaterialList the reference items; refMaterialCount and showMoreRefMaterial are stored
     * beside them rather than derived from the list.
     */
    public static class ListData {
        private long oeId;
        private long brandSkuId;
        private String showOeNumber;
        private String showBrandSku;
        /**
         * A count of 5 with only 2 entries in refMaterialList is kept as is; the class never
         * checks the two against each other.
         */
        private int refMaterialCount;
        private boolean showMoreRefMaterial;
        private List<MaterialListBean> materialList;
        private List<MaterialListBean> refMaterialList;

        public long getOeId() { return oeId; }
        public long getBrandSkuId() { return brandSkuId; }
        public String getShowOeNumber() { return showOeNumber; }
        public String getShowBrandSku() { return showBrandSku; }
        public int getRefMaterialCount() { return refMaterialCount; }
        public boolean isShowMoreRefMaterial() { return showMoreRefMaterial; }
        public List<MaterialListBean> getMaterialList() { return materialList; }
        public List<MaterialListBean> getRefMaterialList() { return refMaterialList; }
    }

    /**
     * Read-only item record. It repeats oeId and brandSkuId from its group, ties the item to a
     * shop by shopId, shopType and shopName, and carries its prices, display flags, delivery
     * options, promotions and ad placement.
     */
    public static class MaterialListBean {
        private long skuOrgId;
        private long oeId;
        private long brandSkuId;
        private long fourthEggCategoryId;
        private long shopId;
        private int shopType;
        private String shopName;
        private String officialShopLabel;
        private String vehicleModelId;
        private String goodsName;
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
         * standardPrice is primitive and reads 0.0 when absent, while listPrice is boxed and can
         * be null. Code choosing between them must check listPrice for null before unboxing.
         */
        private double standardPrice;
        private Double listPrice;
        private double showDiscount;
        private boolean displayPrice;
        private boolean showBrandSkuIcon;
        private boolean canSelectDeliveryType;
        /**
         * Boxed Integers, which stay null when no delivery type or credit term was filled.
         */
        private Integer expectedDeliveryType;
        private Integer creditTerm;
        private String operationButton;
        private String promotionFrameUrl;
        /**
         * Returned as stored, so changing the list through the getter changes this item.
         */
        private List<ActivityData> promotionList;
        private long advertisementId;
        private String advertisementPlacement;

        public long getSkuOrgId() { return skuOrgId; }
        public long getOeId() { return oeId; }
        public long getBrandSkuId() { return brandSkuId; }
        public long getFourthEggCategoryId() { return fourthEggCategoryId; }
        public long getShopId() { return shopId; }
        public int getShopType() { return shopType; }
        public String getShopName() { return shopName; }
        public String getOfficialShopLabel() { return officialShopLabel; }
        public String getVehicleModelId() { return vehicleModelId; }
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

    /**
     * Settable holder that mirrors ListData's display fields. It adds referenceList of items and
     * three string lists of oe numbers, brand skus and skuOrgId values.
     */
    public static class ReferenceData {
        private String showOeNumber;
        private String showBrandSku;
        private int refMaterialCount;
        private boolean showMoreRefMaterial;
        private List<MaterialListBean> referenceList;
        private ArrayList<String> referenceOeList;
        private ArrayList<String> referenceBrandSkuList;
        /**
         * skuOrgId values are kept as Strings here, whereas MaterialListBean stores skuOrgId as a
         * long, so moving values between them needs conversion.
         */
        private ArrayList<String> skuOrgIdList;

        public String getShowOeNumber() { return showOeNumber; }
        public void setShowOeNumber(String showOeNumber) { this.showOeNumber = showOeNumber; }
        public String getShowBrandSku() { return showBrandSku; }
        public void setShowBrandSku(String showBrandSku) { this.showBrandSku = showBrandSku; }
        public void setRefMaterialCount(int refMaterialCount) { this.refMaterialCount = refMaterialCount; }
        public boolean isShowMoreRefMaterial() { return showMoreRefMaterial; }
        public void setShowMoreRefMaterial(boolean showMoreRefMaterial) { this.showMoreRefMaterial = showMoreRefMaterial; }
        public List<MaterialListBean> getReferenceList() { return referenceList; }
        /**
         * Stores the list reference itself, so later changes to the caller's list show up here,
         * unlike the three String list setters below.
         */
        public void setReferenceList(List<MaterialListBean> referenceList) { this.referenceList = referenceList; }
        /**
         * These getters return the held ArrayList itself, so edits made through them change this
         * holder.
         */
        public ArrayList<String> getReferenceOeList() { return referenceOeList; }
        public ArrayList<String> getReferenceBrandSkuList() { return referenceBrandSkuList; }
        public ArrayList<String> getSkuOrgIdList() { return skuOrgIdList; }
        /**
         * Copies the input into a new ArrayList, so later changes to the caller's list do not
         * affect this holder. A null argument throws NullPointerException from the ArrayList
         * constructor.
         */
        public void setReferenceOeList(List<String> referenceOeList) { this.referenceOeList = new ArrayList<>(referenceOeList); }
        public void setReferenceBrandSkuList(List<String> referenceBrandSkuList) { this.referenceBrandSkuList = new ArrayList<>(referenceBrandSkuList); }
        public void setSkuOrgIdList(List<String> skuOrgIdList) { this.skuOrgIdList = new ArrayList<>(skuOrgIdList); }
    }
}
