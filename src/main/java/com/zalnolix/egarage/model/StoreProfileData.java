/*
 * Read-only profile of a store's account: user id, name, phone prefix and number, door photo,
 * customer type, and verification and credit flags. Nothing in the class assigns its fields, so
 * they stay 0, false or null until reflection sets them.
 */
package com.zalnolix.egarage.model;

public class StoreProfileData {
    private long userId;
    private String username;
    private String prefix;
    private String cellphone;
    private String shopDoorPhoto;
    private String customerType;
    private String customerTypeName;
    /**
     * These are plain ints, so an absent value reads as 0 rather than null.
     */
    private int verified;
    private int creditStatus;
    private boolean showCreditCard;
    private boolean canSellerInvitation;

    public long getUserId() { return userId; }
    public String getUsername() { return username; }
    public String getPrefix() { return prefix; }
    public String getCellphone() { return cellphone; }
    public String getShopDoorPhoto() { return shopDoorPhoto; }
    public String getCustomerType() { return customerType; }
    public String getCustomerTypeName() { return customerTypeName; }
    public int getVerified() { return verified; }
    public int getCreditStatus() { return creditStatus; }
    public boolean isShowCreditCard() { return showCreditCard; }
    public boolean isCanSellerInvitation() { return canSellerInvitation; }
}
