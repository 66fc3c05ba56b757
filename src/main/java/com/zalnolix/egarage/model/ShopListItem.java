/*
 * Shop entry with an id, name, logo and a list of shop ids, plus a checked flag that alone has a
 * setter, so callers can toggle it in place.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ShopListItem {
    private long shopId;
    private String shopName;
    private String shopLogo;
    /**
     * The id list getter returns the stored list, and it is null when unset.
     */
    private List<Long> eggBuyOrEggSearchShopIdList;
    private boolean checked;

    public long getShopId() { return shopId; }
    public String getShopName() { return shopName; }
    public String getShopLogo() { return shopLogo; }
    public List<Long> getEggBuyOrEggSearchShopIdList() { return eggBuyOrEggSearchShopIdList; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
