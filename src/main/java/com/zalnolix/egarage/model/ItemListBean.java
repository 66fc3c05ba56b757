/*
 * Mutable per-shop group inside a cart listing: shop name, type, holiday flag, a check-all flag
 * and the position of its parent shop, plus an activity, its cart entries and payment-method
 * names.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ItemListBean {
    private String shopName;
    private int shopType;
    private boolean holidayMode;
    /**
     * Selection state for the whole group, changed through setCheckAll; no code here keeps it in
     * step with the entries in cartList.
     */
    private boolean checkAll;
    /**
     * Index of the owning shop in an enclosing list, stored and returned unchanged with no range
     * check.
     */
    private int parentShopPosition;
    private ActivityVOBean activityVO;
    /**
     * cartList and the name list below have getters only and hold null until assigned.
     */
    private List<CartListBean> cartList;
    private List<String> maxDiscountPaymentMethodNameList;

    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public void setShopType(int shopType) { this.shopType = shopType; }
    public void setHolidayMode(boolean holidayMode) { this.holidayMode = holidayMode; }
    public boolean isCheckAll() { return checkAll; }
    public void setCheckAll(boolean checkAll) { this.checkAll = checkAll; }
    public int getParentShopPosition() { return parentShopPosition; }
    public void setParentShopPosition(int parentShopPosition) { this.parentShopPosition = parentShopPosition; }
    public ActivityVOBean getActivityVO() { return activityVO; }
    public List<CartListBean> getCartList() { return cartList; }
    public List<String> getMaxDiscountPaymentMethodNameList() { return maxDiscountPaymentMethodNameList; }
}
