/*
 * Represents one message in a list. hasRead is its only field with a setter, so a caller can
 * update the read state locally while every other field stays fixed.
 */
package com.zalnolix.egarage.http.bean;

public class MessageListItemBean {
    private String appUrl;
    private String body;
    private String brandList;
    private long businessId;
    private String categoryList;
    private long createTime;
    /**
     * hasRead is held as a String rather than a boolean, so callers compare it against string
     * values. It is null if never assigned.
     */
    private String hasRead;
    private String noticeType;
    private String oeNumber;
    private long recordsId;
    private String title;
    /**
     * vehicleModelId is a String, while businessId and recordsId are longs that default to 0.
     */
    private String vehicleModelId;
    private boolean available;

    public String getAppUrl() {
        return appUrl;
    }

    public String getBody() {
        return body;
    }

    public String getBrandList() {
        return brandList;
    }

    public long getBusinessId() {
        return businessId;
    }

    public String getCategoryList() {
        return categoryList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getHasRead() {
        return hasRead;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getOeNumber() {
        return oeNumber;
    }

    public long getRecordsId() {
        return recordsId;
    }

    public String getTitle() {
        return title;
    }

    public String getVehicleModelId() {
        return vehicleModelId;
    }

    public boolean isAvailable() {
        return available;
    }
}
