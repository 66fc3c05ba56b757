/*
 * Mutable pair of a limit and a container id, both Strings. Because limit is text, any numeric use
 * must parse it.
 */
package com.zalnolix.egarage.model;

public class WebViewTakePicData {
    private String limit;
    private String containerId;

    public String getLimit() { return limit; }
    public void setLimit(String limit) { this.limit = limit; }
    public String getContainerId() { return containerId; }
    public void setContainerId(String containerId) { this.containerId = containerId; }
}
