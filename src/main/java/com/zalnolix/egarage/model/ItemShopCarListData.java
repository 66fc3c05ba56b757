/*
 * Read-only shop-level record of a cart: shop identity, logo, label and delivery-rule text, a
 * holiday flag, the item groups as ItemListBean and free-gift SKUs.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ItemShopCarListData {
    private long shopId;
    private int shopType;
    private String shopName;
    private String shopLogo;
    private String officialShopLabel;
    private String deliveryRuleDesc;
    private boolean holidayMode;
    /**
     * The getter returns this list itself, so ItemListBean setters called on its elements change
     * the groups held here.
     */
    private List<ItemListBean> itemList;
    private List<GiftSkuData> freeGiftSkuList;

    public long getShopId() { return shopId; }
    public int getShopType() { return shopType; }
    public String getShopName() { return shopName; }
    public String getShopLogo() { return shopLogo; }
    public String getOfficialShopLabel() { return officialShopLabel; }
    public String getDeliveryRuleDesc() { return deliveryRuleDesc; }
    public boolean isHolidayMode() { return holidayMode; }
    public List<ItemListBean> getItemList() { return itemList; }
    public List<GiftSkuData> getFreeGiftSkuList() { return freeGiftSkuList; }
}
