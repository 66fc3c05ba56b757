/*
 * Read-only title and link pair for sharing, both null until filled.
 */
package com.zalnolix.egarage.model;

public class ShopShareLinkData {
    private String title;
    private String link;

    public String getTitle() { return title; }
    public String getLink() { return link; }
}
