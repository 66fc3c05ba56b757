/*
 * Holds one jump link, read-only and null until filled.
 */
package com.zalnolix.egarage.model.request;

public class BrowserData {
    private String jumpLink;

    public String getJumpLink() {
        return jumpLink;
    }
}
