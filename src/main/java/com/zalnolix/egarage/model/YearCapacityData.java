package com.zalnolix.egarage.model;

public class YearCapacityData {
    private long yearCapacityId;

    public long getYearCapacityId() { return yearCapacityId; }
}
