package com.zalnolix.egarage.model;

/**
 * Mutable line record for one item: identifiers, names, brand and sku text, an oe number, two
 * descriptive strings, a unit price and a quantity. Each field has a getter and setter, with no
 * validation.
 */
public class FireItemCarData {
    private long itemId;
    private String itemName;
    private long shopId;
    private String brandName;
    private String brandSku;
    private String eggSku;
    private String oeNumber;
    private String thirdCategoryNameBuried;
    private String buryPointDescription;
    /**
     * A double price makes decimal amounts approximate: 0.1 + 0.2 gives 0.30000000000000004. This
     * matters if a line total of price times qty is compared or printed without rounding.
     */
    private double price;
    /**
     * Defaults to 0 and is not range-checked, so zero or negative quantities are accepted as
     * given.
     */
    private int qty;

    public long getItemId() { return itemId; }
    public void setItemId(long itemId) { this.itemId = itemId; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public long getShopId() { return shopId; }
    public void setShopId(long shopId) { this.shopId = shopId; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public String getBrandSku() { return brandSku; }
    public void setBrandSku(String brandSku) { this.brandSku = brandSku; }
    public String getEggSku() { return eggSku; }
    public void setEggSku(String eggSku) { this.eggSku = eggSku; }
    public String getOeNumber() { return oeNumber; }
    public void setOeNumber(String oeNumber) { this.oeNumber = oeNumber; }
    public String getThirdCategoryNameBuried() { return thirdCategoryNameBuried; }
    public void setThirdCategoryNameBuried(String thirdCategoryNameBuried) { this.thirdCategoryNameBuried = thirdCategoryNameBuried; }
    public String getBuryPointDescription() { return buryPointDescription; }
    public void setBuryPointDescription(String buryPointDescription) { this.buryPointDescription = buryPointDescription; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public int getQty() { return qty; }
    public void setQty(int qty) { this.qty = qty; }
}
