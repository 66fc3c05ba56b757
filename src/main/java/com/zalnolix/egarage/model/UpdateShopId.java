/*
 * Carries a single nullable Long priceId that has only a getter.
 */
package com.zalnolix.egarage.model;

public class UpdateShopId {
    private Long priceId;

    public Long getPriceId() { return priceId; }
}
