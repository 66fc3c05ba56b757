/*
 * Holds one promotion banner page: an image URL from the constructor, plus a title, SKU list and
 * type set afterwards. PromotionItemFactory reads getType to pick a holder; an unset type stays 0,
 * which that factory handles the same way as type 1.
 */
package com.zalnolix.egarage.videobanner;

import com.zalnolix.egarage.model.PromotionSku;

import java.util.List;

import bannermodel.BannerModel;

public class PromotionItem implements BannerModel {

    private List<PromotionSku> skus;
    private String title;
    private String imageUrl;
    private int type;

    public PromotionItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public List<PromotionSku> getSkus() {
        return skus;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSkus(List<PromotionSku> skuList) {
        this.skus = skuList;
    }

    public void setType(int promotionType) {
        this.type = promotionType;
    }

    /**
     * Returns null for every item, whatever its title.
     */
    @Override
    public String getBannerText() {
        return null;
    }
}
