/*
 * Mutable header for one shop inside the cart: id, type, name, logo, official label, delivery rule
 * text, holiday mode, a whole-shop checked flag, and shopPosition and shopSize ints. Every field
 * has a getter and setter and none is validated, so the caller is responsible for keeping the
 * values consistent.
 */
package com.zalnolix.egarage.model;

public class ShopCarShopData {
    private long shopId;
    private int shopType;
    private String shopName;
    private String shopLogo;
    private String officialShopLabel;
    private String deliveryRuleDesc;
    private boolean holidayMode;
    /**
     * allCheckShop is plain state; setting it does not change anything else, so any related item
     * flags must be updated by the caller.
     */
    private boolean allCheckShop;
    /**
     * shopPosition and shopSize are stored as given; nothing checks shopPosition against shopSize.
     */
    private int shopPosition;
    private int shopSize;

    public long getShopId() { return shopId; }
    public void setShopId(long shopId) { this.shopId = shopId; }
    public int getShopType() { return shopType; }
    public void setShopType(int shopType) { this.shopType = shopType; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getShopLogo() { return shopLogo; }
    public void setShopLogo(String shopLogo) { this.shopLogo = shopLogo; }
    public String getOfficialShopLabel() { return officialShopLabel; }
    public void setOfficialShopLabel(String officialShopLabel) { this.officialShopLabel = officialShopLabel; }
    public String getDeliveryRuleDesc() { return deliveryRuleDesc; }
    public void setDeliveryRuleDesc(String deliveryRuleDesc) { this.deliveryRuleDesc = deliveryRuleDesc; }
    public boolean isHolidayMode() { return holidayMode; }
    public void setHolidayMode(boolean holidayMode) { this.holidayMode = holidayMode; }
    public boolean isAllCheckShop() { return allCheckShop; }
    public void setAllCheckShop(boolean allCheckShop) { this.allCheckShop = allCheckShop; }
    public int getShopPosition() { return shopPosition; }
    public void setShopPosition(int shopPosition) { this.shopPosition = shopPosition; }
    public int getShopSize() { return shopSize; }
    public void setShopSize(int shopSize) { this.shopSize = shopSize; }
}
