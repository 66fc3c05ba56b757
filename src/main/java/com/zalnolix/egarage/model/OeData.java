/*
 * Holds one banner URL string, read-only and null by default.
 */
package com.zalnolix.egarage.model;

public class OeData {
    private String bannerUrl;

    public String getBannerUrl() { return bannerUrl; }
}
