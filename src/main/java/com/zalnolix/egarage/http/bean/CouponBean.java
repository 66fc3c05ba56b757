/*
 * Holds one coupon's data with a nested ShopInfo. Every field is read-only after the object is
 * built, except canSelect and selected, which are the only fields with setters.
 */
package com.zalnolix.egarage.http.bean;

import java.io.Serializable;

/**
 * Unassigned fields keep Java defaults: 0 for the numbers, false for the four flags, and null for
 * the strings and shopInfo.
 */
public class CouponBean implements Serializable {
    private double couponAmount;
    private String couponType;
    private int isSpecialProductCoupon;
    private String json;
    private long myCouponId;
    private String name;
    private String notAvailableReason;
    private ShopInfo shopInfo;
    private int shopRange;
    private long useEndTime;
    private String useRule;
    private long useStartTime;
    /**
     * canSelect and selected are the only mutable state, changed through their setters. canUse and
     * expiring have no setter, so callers can read them but never change them.
     */
    private boolean canSelect;
    private boolean canUse;
    private boolean expiring;
    private boolean selected;

    public double getCouponAmount() {
        return couponAmount;
    }

    public String getCouponType() {
        return couponType;
    }

    public int getIsSpecialProductCoupon() {
        return isSpecialProductCoupon;
    }

    public String getJson() {
        return json;
    }

    public long getMyCouponId() {
        return myCouponId;
    }

    public String getName() {
        return name;
    }

    public String getNotAvailableReason() {
        return notAvailableReason;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public int getShopRange() {
        return shopRange;
    }

    public long getUseEndTime() {
        return useEndTime;
    }

    public String getUseRule() {
        return useRule;
    }

    public long getUseStartTime() {
        return useStartTime;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public boolean isExpiring() {
        return expiring;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * ShopInfo implements Serializable too, because serializing a CouponBean whose shopInfo is
     * non-null would otherwise throw NotSerializableException.
     */
    public static class ShopInfo implements Serializable {
        private long shopId;
        private String shopLogo;
        private String shopName;
        private int shopType;

        public long getShopId() {
            return shopId;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public int getShopType() {
            return shopType;
        }
    }
}
