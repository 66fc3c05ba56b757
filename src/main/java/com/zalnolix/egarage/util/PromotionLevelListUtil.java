/*
 * Picks the quantity price levels used for tiered pricing out of a list of promotions.
 */
package com.zalnolix.egarage.util;

import com.zalnolix.egarage.model.ActivityData;
import com.zalnolix.egarage.model.PromotionLevelData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PromotionLevelListUtil {

    /**
     * The quantity price levels of the first promotion that has any, sorted by ascending qty
     * (the add-to-cart dialog needs that order); empty when no promotion has levels.
     */
    public static List<PromotionLevelData> getPromotionLevelList(List<ActivityData> promotionList) {
        List<PromotionLevelData> levels = new ArrayList<>();
        // A null promotion list gives an empty, mutable list rather than null.
        if (promotionList != null) {
            for (ActivityData promotion : promotionList) {
                if (promotion != null && !GLListUtil.isEmpty(promotion.getPromotionLevelList())) {
                    // The levels are copied into a new list, so sorting never reorders the
                    // promotion's own list.
                    levels.addAll(promotion.getPromotionLevelList());
                    levels.sort(Comparator.comparingInt(PromotionLevelData::getQty));
                    // Only the first promotion with levels is used; later promotions are ignored
                    // even if they have levels too.
                    break;
                }
            }
        }
        return levels;
    }
}
