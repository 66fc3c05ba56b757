/*
 * Read-only account bill summary. It holds the bank account details, the total credit, surplus and
 * used amounts, and a per-shop breakdown list. Each ShopCreditDetailsBean repeats the credit,
 * surplus and used figures for one shop, together with its credit term and blocked and closed
 * flags.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ShopBillData {
    private String bankName;
    private String accountName;
    private String accountNo;
    private double totalCredit;
    private double totalSurplusCredit;
    private double totalUsedAmount;
    /**
     * getShopCreditDetails returns the stored list, not a copy, and gives null when unset.
     */
    private List<ShopCreditDetailsBean> shopCreditDetails;

    public String getBankName() { return bankName; }
    public String getAccountName() { return accountName; }
    public String getAccountNo() { return accountNo; }
    public double getTotalCredit() { return totalCredit; }
    public double getTotalSurplusCredit() { return totalSurplusCredit; }
    public double getTotalUsedAmount() { return totalUsedAmount; }
    public List<ShopCreditDetailsBean> getShopCreditDetails() { return shopCreditDetails; }

    public static class ShopCreditDetailsBean {
        private long shopId;
        private String shopName;
        private String shopLogo;
        private int creditTerm;
        /**
         * Per-shop figures are primitive doubles that read 0 when missing. The class computes
         * nothing, so the top-level totals are stored as given and are not summed from these rows.
         */
        private double totalCredit;
        private double surplusCredit;
        private double usedAmount;
        private boolean blocked;
        private boolean closed;

        public long getShopId() { return shopId; }
        public String getShopName() { return shopName; }
        public String getShopLogo() { return shopLogo; }
        public int getCreditTerm() { return creditTerm; }
        public double getTotalCredit() { return totalCredit; }
        public double getSurplusCredit() { return surplusCredit; }
        public double getUsedAmount() { return usedAmount; }
        public boolean isBlocked() { return blocked; }
        public boolean isClosed() { return closed; }
    }
}
