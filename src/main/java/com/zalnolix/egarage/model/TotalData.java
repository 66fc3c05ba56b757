/*
 * Holds one mutable int total, which reads 0 until set.
 */
package com.zalnolix.egarage.model;

public class TotalData {
    private int total;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
