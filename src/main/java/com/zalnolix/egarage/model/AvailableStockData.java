/*
 * Holds a stock answer: a long available count and whether buying beyond that stock is allowed.
 */
package com.zalnolix.egarage.model;

public class AvailableStockData {
    private long availableStock;
    private boolean canBuyOutOfStock;

    public long getAvailableStock() { return availableStock; }
    public boolean isCanBuyOutOfStock() { return canBuyOutOfStock; }
}
