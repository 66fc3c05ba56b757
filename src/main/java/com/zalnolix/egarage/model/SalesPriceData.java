/*
 * Mutable price record for one sku in one shop. It holds identity and naming fields, a base price,
 * three optional delivery-speed prices, whether the delivery type can be chosen and which type is
 * expected. Most fields have paired getters and setters, so callers can build an instance
 * directly. The three sales prices and the buried category name have only getters.
 */
package com.zalnolix.egarage.model;

public class SalesPriceData {
    private long skuOrgId;
    private long shopId;
    private int shopType;
    private String itemName;
    private String brandName;
    private String brandSku;
    private String eggSku;
    private String oeNumber;
    private String thirdCategoryName;
    private String thirdCategoryNameBuried;
    /**
     * stardPrice is a primitive double, so it is never null and defaults to 0.
     */
    private double stardPrice;
    /**
     * The three delivery-speed prices are boxed Doubles that can be null. Assigning a null one to
     * a double unboxes it and throws NullPointerException, so test each before arithmetic.
     */
    private Double salesPrice2Hour;
    private Double salesPrice4Hour;
    private Double salesPriceNextDay;
    /**
     * canSelectDeliveryType defaults to false until set.
     */
    private boolean canSelectDeliveryType;
    /**
     * expectedDeliveryType is a boxed Integer, so unlike shopType it can stay null; the same
     * unboxing rule applies when it is read into an int.
     */
    private Integer expectedDeliveryType;

    public long getSkuOrgId() { return skuOrgId; }
    public void setSkuOrgId(long skuOrgId) { this.skuOrgId = skuOrgId; }
    public long getShopId() { return shopId; }
    public void setShopId(long shopId) { this.shopId = shopId; }
    public int getShopType() { return shopType; }
    public void setShopType(int shopType) { this.shopType = shopType; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public String getBrandSku() { return brandSku; }
    public void setBrandSku(String brandSku) { this.brandSku = brandSku; }
    public String getEggSku() { return eggSku; }
    public void setEggSku(String eggSku) { this.eggSku = eggSku; }
    public String getOeNumber() { return oeNumber; }
    public void setOeNumber(String oeNumber) { this.oeNumber = oeNumber; }
    public void setThirdCategoryName(String thirdCategoryName) { this.thirdCategoryName = thirdCategoryName; }
    public String getThirdCategoryNameBuried() { return thirdCategoryNameBuried; }
    public double getStardPrice() { return stardPrice; }
    public void setStardPrice(double stardPrice) { this.stardPrice = stardPrice; }
    public Double getSalesPrice2Hour() { return salesPrice2Hour; }
    public Double getSalesPrice4Hour() { return salesPrice4Hour; }
    public Double getSalesPriceNextDay() { return salesPriceNextDay; }
    public boolean isCanSelectDeliveryType() { return canSelectDeliveryType; }
    public void setCanSelectDeliveryType(boolean canSelectDeliveryType) { this.canSelectDeliveryType = canSelectDeliveryType; }
    public Integer getExpectedDeliveryType() { return expectedDeliveryType; }
    public void setExpectedDeliveryType(Integer expectedDeliveryType) { this.expectedDeliveryType = expectedDeliveryType; }
}
