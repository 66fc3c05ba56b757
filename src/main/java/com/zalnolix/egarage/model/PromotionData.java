/*
 * Serializable promotion record: ad id, image, text content, push time, a skip flag, an activity
 * URL, and a SKU, vehicle model and OE number. It is read-only here, and PromotionListData wraps a
 * list of these records.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;

public class PromotionData implements Serializable {
    private long adId;
    private String imgUrl;
    private String content;
    private long pushTime;
    private boolean skip;
    private String activityUrl;
    private long skuOrgId;
    private String vehicleModelId;
    private String oeNumber;

    public long getAdId() { return adId; }
    public String getImgUrl() { return imgUrl; }
    public String getContent() { return content; }
    public long getPushTime() { return pushTime; }
    public boolean isSkip() { return skip; }
    public String getActivityUrl() { return activityUrl; }
    public long getSkuOrgId() { return skuOrgId; }
    public String getVehicleModelId() { return vehicleModelId; }
    public String getOeNumber() { return oeNumber; }
}
