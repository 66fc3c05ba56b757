package com.zalnolix.egarage.model;

/**
 * Mutable record of a shared goods item, with a readable and settable skuOrgId, name, brand, price
 * and channel, plus a pageTitle that can only be set.
 */
public class GoodsShareData {
    private long skuOrgId;
    private String name;
    private String brandName;
    /**
     * Plain double with no rounding here, so a price such as 19.99 is stored as its nearest binary
     * value.
     */
    private double price;
    private String pageTitle;
    private String channel;

    public long getSkuOrgId() { return skuOrgId; }
    public void setSkuOrgId(long skuOrgId) { this.skuOrgId = skuOrgId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public void setPageTitle(String pageTitle) { this.pageTitle = pageTitle; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
}
