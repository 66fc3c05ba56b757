/*
 * Mutable set of share parameters for a shop: its id kept as a String rather than a number, plus
 * name, brand, category, share title, share link and channel, each with a getter and setter. A
 * caller fills the fields one by one; none is required or checked, so unset ones stay null.
 */
package com.zalnolix.egarage.model;

public class ShopShareData {
    private String shopId;
    private String shopName;
    private String brand;
    private String category;
    private String shareTitle;
    private String shareLink;
    private String channel;

    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareLink() { return shareLink; }
    public void setShareLink(String shareLink) { this.shareLink = shareLink; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
}
