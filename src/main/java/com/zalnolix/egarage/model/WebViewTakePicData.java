package com.zalnolix.egarage.model;

public class WebViewTakePicData {
    private int limit;
    private String containerId;

    public int getLimit() { return limit; }
    public void setLimit(int limit) { this.limit = limit; }
    public String getContainerId() { return containerId; }
    public void setContainerId(String containerId) { this.containerId = containerId; }
}
