/*
 * Mutable holder for bill header figures: bank name, account name and number, plus total, surplus
 * and used credit, each with a getter and setter. Its fields match ShopBillData's top-level fields
 * without the per-shop list, so a caller can fill it by passing each ShopBillData getter into the
 * matching setter.
 */
package com.zalnolix.egarage.model;

public class ShopBillTopData {
    private String bankName;
    private String accountName;
    private String accountNo;
    private double totalCredit;
    private double totalSurplusCredit;
    private double totalUsedAmount;

    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public double getTotalCredit() { return totalCredit; }
    public void setTotalCredit(double totalCredit) { this.totalCredit = totalCredit; }
    public double getTotalSurplusCredit() { return totalSurplusCredit; }
    public void setTotalSurplusCredit(double totalSurplusCredit) { this.totalSurplusCredit = totalSurplusCredit; }
    public double getTotalUsedAmount() { return totalUsedAmount; }
    public void setTotalUsedAmount(double totalUsedAmount) { this.totalUsedAmount = totalUsedAmount; }
}
