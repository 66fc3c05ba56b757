/*
 * Summarises an activity with a long id, name, type string, URL and a list of Long shop ids that
 * the getter returns uncopied.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ActivityVOBean {
    private long activityId;
    private String activityName;
    private String activityType;
    private String activityUrl;
    private List<Long> shopIdList;

    public long getActivityId() { return activityId; }
    public String getActivityName() { return activityName; }
    public String getActivityType() { return activityType; }
    public String getActivityUrl() { return activityUrl; }
    public List<Long> getShopIdList() { return shopIdList; }
}
