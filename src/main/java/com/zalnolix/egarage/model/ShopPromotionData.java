/*
 * Read-only list of shop promotions, each with an id, image and link strings and an int product
 * range; the list getter returns the stored reference, null when unset.
 */
package com.zalnolix.egarage.model;

import java.util.List;

public class ShopPromotionData {
    private List<ShopPromotionsBean> shopPromotions;

    public List<ShopPromotionsBean> getShopPromotions() { return shopPromotions; }

    public static class ShopPromotionsBean {
        private long promotionId;
        private String imgUrl;
        private String linkUrl;
        private int productRange;

        public long getPromotionId() { return promotionId; }
        public String getImgUrl() { return imgUrl; }
        public String getLinkUrl() { return linkUrl; }
        public int getProductRange() { return productRange; }
    }
}
