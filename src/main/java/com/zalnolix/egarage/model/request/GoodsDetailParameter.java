/*
 * Write-only goods detail request with goodsImgUrl, oeNumber, skuOrgId and vehicleModelId.
 */
package com.zalnolix.egarage.model.request;

public class GoodsDetailParameter {
    private String goodsImgUrl;
    private String oeNumber;
    /**
     * Boxed Long, so the sku id may be left null.
     */
    private Long skuOrgId;
    /**
     * The vehicle model id is a String here, though other classes hold it as a long.
     */
    private String vehicleModelId;

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public void setOeNumber(String oeNumber) {
        this.oeNumber = oeNumber;
    }

    public void setSkuOrgId(Long skuOrgId) {
        this.skuOrgId = skuOrgId;
    }

    public void setVehicleModelId(String vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }
}
