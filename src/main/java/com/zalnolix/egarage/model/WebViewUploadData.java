/*
 * Mutable pair of a container id and a list of image strings. The setter keeps the given list
 * reference rather than copying it.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class WebViewUploadData {
    private String containerId;
    private List<String> imageArray;

    public void setContainerId(String containerId) { this.containerId = containerId; }
    public void setImageArray(List<String> imageArray) { this.imageArray = imageArray; }
    public String getContainerId() { return containerId; }
    public List<String> getImageArray() { return imageArray; }
}
