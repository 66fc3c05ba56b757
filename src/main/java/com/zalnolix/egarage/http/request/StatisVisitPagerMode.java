/*
 * Records one page-visit event: the caller supplies page code, activity, skuOrgId, advert, operate
 * type, entry time, device and user, and the constructor stamps the operate time itself.
 */
package com.zalnolix.egarage.http.request;

public class StatisVisitPagerMode {
    private String pageCode;
    private long activityId;
    private long skuOrgId;
    private long advId;
    private String operateType;
    private long enterTime;
    private long operateTime;
    private String deviceNo;
    private long userId;

    public StatisVisitPagerMode(String pageCode, long activityId, long skuOrgId, long advId, String operateType, long enterTime, String deviceNo, long userId) {
        this.pageCode = pageCode;
        this.activityId = activityId;
        this.skuOrgId = skuOrgId;
        this.advId = advId;
        this.operateType = operateType;
        this.enterTime = enterTime;
        // Read from the clock at construction, in milliseconds since the epoch, so it marks when
        // this object was built rather than a caller value.
        this.operateTime = System.currentTimeMillis();
        this.deviceNo = deviceNo;
        this.userId = userId;
    }
}
