/*
 * Describes an activity and is Serializable: name, label, URL, an int product range, the shop ids
 * it covers and its promotion levels.
 */
package com.zalnolix.egarage.model;

import java.io.Serializable;
import java.util.List;

public class ActivityData implements Serializable {
    private String activityName;
    private String activityLabel;
    private String activityUrl;
    private int productRange;
    /**
     * Integer ids, whereas ActivityVOBean keeps shop ids as Long, so Integer.equals against a Long
     * element is always false.
     */
    private List<Integer> shopIdList;
    private List<PromotionLevelData> promotionLevelList;

    public String getActivityName() { return activityName; }
    public String getActivityLabel() { return activityLabel; }
    public String getActivityUrl() { return activityUrl; }
    public int getProductRange() { return productRange; }
    public List<Integer> getShopIdList() { return shopIdList; }
    public List<PromotionLevelData> getPromotionLevelList() { return promotionLevelList; }
}
