/*
 * Read-only shop location: a boxed distance that may be null, which throws NullPointerException if
 * unboxed, and the detail address text.
 */
package com.zalnolix.egarage.model;

public class ShopLocationData {
    private Double shopDistance;
    private String detailAddress;

    public Double getShopDistance() { return shopDistance; }
    public String getDetailAddress() { return detailAddress; }
}
