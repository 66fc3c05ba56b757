/*
 * Write-only carrier of one URL string, which no getter reads back.
 */
package com.zalnolix.egarage.model.request;

public class BrowserParameter {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
