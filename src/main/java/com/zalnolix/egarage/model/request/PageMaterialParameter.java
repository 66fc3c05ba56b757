/*
 * Collects the filters of a paged material search: single and list forms of brand, shop and second
 * category ids, category and vehicle ids, a keyword, type and exclusion lists, and page and group
 * offsets. Callers set only the filters they need. Primitive fields that are skipped stay 0 or
 * false, while skipped list, string and Integer fields stay null rather than empty.
 */
package com.zalnolix.egarage.model.request;

import java.util.List;

public class PageMaterialParameter {
    /**
     * brandId is a single long next to brandIdList; both can be set at once, and nothing here
     * keeps them consistent.
     */
    private long brandId;
    private List<Long> brandIdList;
    /**
     * The setters keep the very list object passed in, not a copy, so changing that list
     * afterwards changes what this request carries.
     */
    private List<String> excludingMaterialOrgIdList;
    /**
     * fourCategoryId is a String while thirdCategoryId is a long, so the two category levels are
     * set with different types.
     */
    private String fourCategoryId;
    private int groupOffset;
    private boolean includeCategoryList;
    private String keyword;
    private List<String> materialTypeList;
    /**
     * page and groupOffset are 0 when never set.
     */
    private int page;
    private List<String> searchMoreByBrandSkuList;
    private List<String> searchMoreByOeNumberList;
    private long secondEggCategoryId;
    private List<Long> secondEggCategoryIdList;
    private long shopId;
    private List<Long> shopIdList;
    /**
     * Integer rather than int, so an unset sort stays null instead of becoming 0.
     */
    private Integer sortPriceNumber;
    private List<Long> standardIdList;
    private long thirdCategoryId;
    private long vehicleModelId;
    private long vehicleSerialId;

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandIdList(List<Long> brandIdList) {
        this.brandIdList = brandIdList;
    }

    public void setExcludingMaterialOrgIdList(List<String> excludingMaterialOrgIdList) {
        this.excludingMaterialOrgIdList = excludingMaterialOrgIdList;
    }

    public void setFourCategoryId(String fourCategoryId) {
        this.fourCategoryId = fourCategoryId;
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

    public void setMaterialTypeList(List<String> materialTypeList) {
        this.materialTypeList = materialTypeList;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSearchMoreByBrandSkuList(List<String> searchMoreByBrandSkuList) {
        this.searchMoreByBrandSkuList = searchMoreByBrandSkuList;
    }

    public void setSearchMoreByOeNumberList(List<String> searchMoreByOeNumberList) {
        this.searchMoreByOeNumberList = searchMoreByOeNumberList;
    }

    public void setSecondEggCategoryId(long secondEggCategoryId) {
        this.secondEggCategoryId = secondEggCategoryId;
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

    public void setThirdCategoryId(long thirdCategoryId) {
        this.thirdCategoryId = thirdCategoryId;
    }

    public void setVehicleModelId(long vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public void setVehicleSerialId(long vehicleSerialId) {
        this.vehicleSerialId = vehicleSerialId;
    }
}
