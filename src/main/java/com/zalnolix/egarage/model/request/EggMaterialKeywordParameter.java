/*
 * Search request for materials by keyword, with brand, category, shop, standard, material type and
 * vehicle filters plus paging and sorting. Almost every field is write-only. Only brandIdList and
 * secondEggCategoryIdList have getters, so code can inspect or extend those lists after setting
 * them. Setters keep references as given, without copying.
 */
package com.zalnolix.egarage.model.request;

import java.util.HashMap;
import java.util.List;

public class EggMaterialKeywordParameter {
    private long brandId;
    private List<Long> brandIdList;
    /**
     * The third- and fourth-level category ids are Strings, while brandId and the vehicle ids are
     * longs.
     */
    private String fourCategoryId;
    /**
     * Boxed Boolean, so null is a third state besides true and false.
     */
    private Boolean fourCategorySearch;
    /**
     * The paging fields are ints starting at 0, and nothing here checks that limit or page is
     * positive.
     */
    private int groupOffset;
    private boolean includeCategoryList;
    private String keyword;
    private int limit;
    private List<String> materialTypeList;
    private int page;
    private boolean returnAllBrandAndCategory;
    private String searchEntrance;
    private int searchProduct;
    private List<Long> secondEggCategoryIdList;
    private long shopId;
    private List<Long> shopIdList;
    /**
     * Boxed Integer, so null is distinct from 0, unlike the primitive int fields.
     */
    private Integer sortPriceNumber;
    private List<Long> standardIdList;
    private String thirdCategoryId;
    /**
     * A String-to-String map kept by reference, so later edits to the caller's map show in the
     * request.
     */
    private HashMap<String, String> vehicleAdditionalData;
    private long vehicleModelId;
    private long vehicleSerialId;

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this request. It returns
     * null if never set.
     */
    public List<Long> getBrandIdList() {
        return brandIdList;
    }

    public void setBrandIdList(List<Long> brandIdList) {
        this.brandIdList = brandIdList;
    }

    public void setFourCategoryId(String fourCategoryId) {
        this.fourCategoryId = fourCategoryId;
    }

    public void setFourCategorySearch(Boolean fourCategorySearch) {
        this.fourCategorySearch = fourCategorySearch;
    }

    public void setGroupOffset(int groupOffset) {
        this.groupOffset = groupOffset;
    }

    public void setIncludeCategoryList(boolean includeCategoryList) {
        this.includeCategoryList = includeCategoryList;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMaterialTypeList(List<String> materialTypeList) {
        this.materialTypeList = materialTypeList;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setReturnAllBrandAndCategory(boolean returnAllBrandAndCategory) {
        this.returnAllBrandAndCategory = returnAllBrandAndCategory;
    }

    public void setSearchEntrance(String searchEntrance) {
        this.searchEntrance = searchEntrance;
    }

    public void setSearchProduct(int searchProduct) {
        this.searchProduct = searchProduct;
    }

    /**
     * Works like getBrandIdList, returning the live stored list or null.
     */
    public List<Long> getSecondEggCategoryIdList() {
        return secondEggCategoryIdList;
    }

    public void setSecondEggCategoryIdList(List<Long> secondEggCategoryIdList) {
        this.secondEggCategoryIdList = secondEggCategoryIdList;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopIdList(List<Long> shopIdList) {
        this.shopIdList = shopIdList;
    }

    public void setSortPriceNumber(Integer sortPriceNumber) {
        this.sortPriceNumber = sortPriceNumber;
    }

    public void setStandardIdList(List<Long> standardIdList) {
        this.standardIdList = standardIdList;
    }

    public void setThirdCategoryId(String thirdCategoryId) {
        this.thirdCategoryId = thirdCategoryId;
    }

    public void setVehicleAdditionalData(HashMap<String, String> vehicleAdditionalData) {
        this.vehicleAdditionalData = vehicleAdditionalData;
    }

    public void setVehicleModelId(long vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public void setVehicleSerialId(long vehicleSerialId) {
        this.vehicleSerialId = vehicleSerialId;
    }
}
