/*
 * Mutable pair of a month amount and an overdue amount.
 */
package com.zalnolix.egarage.model;

public class BillAmountData {
    private double monthAmount;
    /**
     * Boxed Double, so null means no overdue figure, while monthAmount defaults to 0.0.
     */
    private Double overdueAmount;

    public double getMonthAmount() { return monthAmount; }
    public void setMonthAmount(double monthAmount) { this.monthAmount = monthAmount; }
    public Double getOverdueAmount() { return overdueAmount; }
    public void setOverdueAmount(Double overdueAmount) { this.overdueAmount = overdueAmount; }
}
