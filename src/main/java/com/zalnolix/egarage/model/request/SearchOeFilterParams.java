/*
 * Holds the filters of an OE search: a part number or brand SKU, goods and picture names, a search
 * type string, the second OE category and vehicle model ids, and two string-to-string maps of
 * extra category and vehicle data.
 */
package com.zalnolix.egarage.model.request;

import java.util.HashMap;

public class SearchOeFilterParams {
    /**
     * Both maps are stored as given, without copying, so edits to a passed map change this
     * request.
     */
    private HashMap<String, String> categoryAdditionalData;
    private String goodsName;
    private String materialSearchType;
    private String oeNumberOrBrandSku;
    private String pictureNo;
    private long secondOeCategoryId;
    /**
     * A plain int here, unlike the Integer sort fields of the other search requests, so an unset
     * sort reads as 0 rather than null.
     */
    private int sortPriceNumber;
    private HashMap<String, String> vehicleAdditionalData;
    private long vehicleModelId;

    public void setCategoryAdditionalData(HashMap<String, String> categoryAdditionalData) {
        this.categoryAdditionalData = categoryAdditionalData;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMaterialSearchType(String materialSearchType) {
        this.materialSearchType = materialSearchType;
    }

    public void setOeNumberOrBrandSku(String oeNumberOrBrandSku) {
        this.oeNumberOrBrandSku = oeNumberOrBrandSku;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    public void setSecondOeCategoryId(long secondOeCategoryId) {
        this.secondOeCategoryId = secondOeCategoryId;
    }

    public void setSortPriceNumber(int sortPriceNumber) {
        this.sortPriceNumber = sortPriceNumber;
    }

    public void setVehicleAdditionalData(HashMap<String, String> vehicleAdditionalData) {
        this.vehicleAdditionalData = vehicleAdditionalData;
    }

    public void setVehicleModelId(long vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }
}
