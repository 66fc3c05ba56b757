package com.zalnolix.egarage.model;

/**
 * Pairs a collectId with an isCollected value held as a String, not a boolean.
 */
public class EggCollectData {
    private long collectId;
    private String isCollected;

    public long getCollectId() { return collectId; }
    public String getIsCollected() { return isCollected; }
}
