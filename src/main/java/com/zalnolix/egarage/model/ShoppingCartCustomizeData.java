/*
 * Holds an advertisement id and placement string set through setters; with no getters, only
 * reflection can read them back.
 */
package com.zalnolix.egarage.model;

public class ShoppingCartCustomizeData {
    private long advertisementId;
    private String advertisementPlacement;

    public void setAdvertisementId(long advertisementId) { this.advertisementId = advertisementId; }
    public void setAdvertisementPlacement(String advertisementPlacement) { this.advertisementPlacement = advertisementPlacement; }
}
