/*
 * Write-only holder of a single long priceId, set only through its setter.
 */
package com.zalnolix.egarage.model;

public class PriceIdData {
    private long priceId;

    public void setPriceId(long priceId) { this.priceId = priceId; }
}
