package com.zalnolix.egarage.model;

import java.util.List;

/**
 * Holds a read-only points summary that mixes text, counts, money thresholds, a validity time
 * window and a list of excluded promotion strings.
 */
public class CurrentPointData {
    /**
     * The balance is text while expiringPoints is an int, so any arithmetic across the two needs
     * parsing first.
     */
    private String points;
    private int expiringPoints;
    private long expiredTime;
    private String pointsDescribeUrl;
    /**
     * level and orderAmount are boxed and can be null; the begin, end and percent values are
     * primitives that default to 0.
     */
    private Integer level;
    private Double orderAmount;
    private double orderAmountBegin;
    private double orderAmountEnd;
    private double percent;
    private String extraPointsStr;
    private long validBeginTime;
    private long validEndTime;
    private List<String> excludePromotionList;

    public String getPoints() { return points; }
    public int getExpiringPoints() { return expiringPoints; }
    public long getExpiredTime() { return expiredTime; }
    public String getPointsDescribeUrl() { return pointsDescribeUrl; }
    public Integer getLevel() { return level; }
    public Double getOrderAmount() { return orderAmount; }
    public double getOrderAmountBegin() { return orderAmountBegin; }
    public double getOrderAmountEnd() { return orderAmountEnd; }
    public double getPercent() { return percent; }
    public String getExtraPointsStr() { return extraPointsStr; }
    public long getValidBeginTime() { return validBeginTime; }
    public long getValidEndTime() { return validEndTime; }
    public List<String> getExcludePromotionList() { return excludePromotionList; }
}
