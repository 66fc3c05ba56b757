package com.zalnolix.egarage.model;

/**
 * Read-only price identity record with id, name and remark, plus a lastCheck flag that is the only
 * field callers can change after filling.
 */
public class IdentityIData {
    private long priceId;
    private String priceIdentityName;
    private String priceIdentityRemark;
    private boolean lastCheck;

    public long getPriceId() { return priceId; }
    public String getPriceIdentityName() { return priceIdentityName; }
    public String getPriceIdentityRemark() { return priceIdentityRemark; }
    public boolean isLastCheck() { return lastCheck; }
    public void setLastCheck(boolean lastCheck) { this.lastCheck = lastCheck; }
}
