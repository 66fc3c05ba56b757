package com.zalnolix.egarage.model;

/**
 * Read-only record of a gift that can be redeemed for speed points, with its name, picture string,
 * special note and terms text.
 */
public class RedeemGiftData {
    private long id;
    private String redemptionName;
    private String pic;
    /**
     * Points cost is a primitive long, so an unfilled value reads 0 rather than null.
     */
    private long speedPoints;
    private String specialNote;
    private String termConditions;

    public long getId() { return id; }
    public String getRedemptionName() { return redemptionName; }
    public String getPic() { return pic; }
    public long getSpeedPoints() { return speedPoints; }
    public String getSpecialNote() { return specialNote; }
    public String getTermConditions() { return termConditions; }
}
