/*
 * Holds the filters of an exact search by one OE number or brand SKU string. It also carries the
 * same kinds of brand, shop, category, vehicle and sort filters as the paged search, plus a map of
 * extra vehicle data. Here thirdCategoryId is a String and every id filter is a list, with no
 * single-id fields.
 */
package com.zalnolix.egarage.model.request;

import java.util.HashMap;
import java.util.List;

public class PreciseSearchParameter {
    private List<Long> brandIdList;
    private String fourCategoryId;
    /**
     * A boolean flag stored as given; it is false when never set.
     */
    private boolean fourCategorySearch;
    private boolean includeCategoryList;
    private String keyword;
    private List<String> materialTypeList;
    private String oeNumberOrBrandSku;
    private List<Long> secondEggCategoryIdList;
    private List<Long> shopIdList;
    /**
     * Integer, so an unset sort keeps null rather than 0.
     */
    private Integer sortPriceNumber;
    private List<Long> standardIdList;
    private String thirdCategoryId;
    /**
     * Declared as HashMap, so callers must pass that class or a subclass, not just any Map. The
     * setter stores that same map object, so later changes to it show in the request.
     */
    private HashMap<String, String> vehicleAdditionalData;
    private long vehicleModelId;
    private long vehicleSerialId;

    public void setBrandIdList(List<Long> brandIdList) {
        this.brandIdList = brandIdList;
    }

    public void setFourCategoryId(String fourCategoryId) {
        this.fourCategoryId = fourCategoryId;
    }

    public void setFourCategorySearch(boolean fourCategorySearch) {
        this.fourCategorySearch = fourCategorySearch;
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

    public void setOeNumberOrBrandSku(String oeNumberOrBrandSku) {
        this.oeNumberOrBrandSku = oeNumberOrBrandSku;
    }

    public void setSecondEggCategoryIdList(List<Long> secondEggCategoryIdList) {
        this.secondEggCategoryIdList = secondEggCategoryIdList;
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
