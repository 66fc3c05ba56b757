/*
 * Holds a credit summary: total and surplus credit, due amount, pending order amount, an
 * over-credit flag and whether a temporary limit is included.
 */
package com.zalnolix.egarage.model;

public class BillDetailData {
    private double totalCredit;
    private double surplusCredit;
    private double duePayAmount;
    private double pendingOrdersAmount;
    /**
     * Stored as its own flag; it is not computed from the amounts in this class.
     */
    private boolean overCredit;
    private boolean includeTemporaryLimit;

    public double getTotalCredit() { return totalCredit; }
    public double getSurplusCredit() { return surplusCredit; }
    public double getDuePayAmount() { return duePayAmount; }
    public double getPendingOrdersAmount() { return pendingOrdersAmount; }
    public boolean isOverCredit() { return overCredit; }
    public boolean isIncludeTemporaryLimit() { return includeTemporaryLimit; }
}
