/*
 * Holds a shop id with lists of brand ids and second category ids. The lists are stored by
 * reference and stay null when not set.
 */
package com.zalnolix.egarage.model.request;

import java.util.List;

public class ShopShareLinkParameter {
    private List<Long> brandIdList;
    private List<Long> secondEggCategoryIdList;
    private long shopId;

    public void setBrandIdList(List<Long> brandIdList) {
        this.brandIdList = brandIdList;
    }

    public void setSecondEggCategoryIdList(List<Long> secondEggCategoryIdList) {
        this.secondEggCategoryIdList = secondEggCategoryIdList;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
