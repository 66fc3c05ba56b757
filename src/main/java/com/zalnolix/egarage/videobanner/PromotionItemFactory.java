/*
 * Maps each promotion page to a banner holder. getViewType returns the type of the item at that
 * position, and createHolder turns the type into a holder: types 2 and 3 get a
 * RecommendSkuBannerDelegate built with that type, and every other value, 0 included, gets a
 * BuyNowBannerDelegate built with 1.
 */
package com.zalnolix.egarage.videobanner;

import android.content.Context;

import java.util.List;

import banner.BannerHolder;
import banner.HolderCreator;

public class PromotionItemFactory implements HolderCreator<BannerHolder> {

    private final List<PromotionItem> items;
    private final Context context;

    public PromotionItemFactory(List<PromotionItem> promotionItems, Context ctx) {
        items = promotionItems;
        context = ctx;
    }

    @Override
    public int getViewType(int position) {
        // Throws IndexOutOfBoundsException when the position is outside the list, which is held as
        // passed rather than copied.
        return items.get(position).getType();
    }

    @Override
    public BannerHolder createHolder(int type) {
        switch (type) {
            case 2:
            case 3:
                return new RecommendSkuBannerDelegate(type, context);
            case 1:
            default:
                return new BuyNowBannerDelegate(1, context);
        }
    }
}
