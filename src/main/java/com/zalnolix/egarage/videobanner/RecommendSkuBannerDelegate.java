/*
 * Binds a banner that shows up to four recommended products in fixed slots. The item's SKU list is
 * first padded in place with blank PromotionSku entries up to four. Each slot then gets a price,
 * or a no-price placeholder, and a thumbnail. The heading text and the "more" target depend on the
 * item's type. Each slot's layout opens the goods detail page for its SKU and logs a Firebase
 * event that depends on the type. The click handlers read getSkus() again when tapped, using the
 * indices 0 to 3 that the padding set up.
 */
package com.zalnolix.egarage.videobanner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.RecommendProductActivity;
import com.zalnolix.egarage.activity.RecommendPromotionActivity;
import com.zalnolix.egarage.model.PromotionSku;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;

import banner.ItemDelegate;

public class RecommendSkuBannerDelegate implements ItemDelegate<PromotionItem> {

    private final Context context;

    public RecommendSkuBannerDelegate(int position, Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recommend_sku_banner;
    }

    @Override
    public void bindData(View view, PromotionItem promotionItem, int position) {
        LinearLayout moreLayout = view.findViewById(R.id.more_layout);
        ImageView recommend1Image = view.findViewById(R.id.recommend_1_image);
        TextView sku1PriceTextView = view.findViewById(R.id.sku_1_price);

        ImageView recommend2Image = view.findViewById(R.id.recommend_2_image);
        TextView sku2PriceTextView = view.findViewById(R.id.sku_2_price);

        ImageView recommend3Image = view.findViewById(R.id.recommend_3_image);
        TextView sku3PriceTextView = view.findViewById(R.id.sku_3_price);

        ImageView recommend4Image = view.findViewById(R.id.recommend_4_image);
        TextView sku4PriceTextView = view.findViewById(R.id.sku_4_price);

        TextView suTitle = view.findViewById(R.id.title_tv);

        // The padding below calls add on this returned list, so it changes the list held by the
        // item itself, not a local copy.
        List<PromotionSku> promotionSkuList = promotionItem.getSkus();
        // Lists of size 1, 2 or 3 are brought to exactly four entries. For example, size 2 gets
        // two blank entries, so indices 2 and 3 hold new PromotionSku objects. Lists of four or
        // more are left alone, and only the first four entries are used below. A list that
        // GLListUtil reports as empty skips both this block and the binding block.
        if(!GLListUtil.isEmpty(promotionSkuList)){
            if (promotionSkuList.size() == 1) {
                promotionSkuList.add(new PromotionSku());
                promotionSkuList.add(new PromotionSku());
                promotionSkuList.add(new PromotionSku());
            } else if (promotionSkuList.size() == 2) {
                promotionSkuList.add(new PromotionSku());
                promotionSkuList.add(new PromotionSku());
            } else if (promotionSkuList.size() == 3) {
                promotionSkuList.add(new PromotionSku());
            }
        }

        if(!GLListUtil.isEmpty(promotionSkuList)){
            // Slot 1 is bound unconditionally because a non-empty list always has a real entry at
            // index 0. A hidden price falls back to setWithoutSkuPrice instead of showing the
            // standard price.
            if(promotionSkuList.get(0).isDisplayPrice()){
                ComponentUtil.setPrice(sku1PriceTextView, context, promotionSkuList.get(0).getStandardPrice());
            }else {
                ComponentUtil.setWithoutSkuPrice(sku1PriceTextView);
            }

            GlideUtils.loadImage(context, recommend1Image, promotionSkuList.get(0).getThumb(), R.drawable.ic_default);

            // Slots 2 to 4 are bound only when their SKU's org id is non-zero. Otherwise their
            // price text and image are left exactly as the layout or an earlier bind set them.
            if (promotionSkuList.get(1).getSkuOrgId() != 0) {

                if(promotionSkuList.get(1).isDisplayPrice()){
                    ComponentUtil.setPrice(sku2PriceTextView, context, promotionSkuList.get(1).getStandardPrice());
                }else {
                    ComponentUtil.setWithoutSkuPrice(sku2PriceTextView);
                }

                GlideUtils.loadImage(context, recommend2Image, promotionSkuList.get(1).getThumb(), R.drawable.ic_default);
            }
            if (promotionSkuList.get(2).getSkuOrgId() != 0) {
                if(promotionSkuList.get(2).isDisplayPrice()){
                    ComponentUtil.setPrice(sku3PriceTextView, context, promotionSkuList.get(2).getStandardPrice());
                }else {
                    ComponentUtil.setWithoutSkuPrice(sku3PriceTextView);
                }

                GlideUtils.loadImage(context, recommend3Image, promotionSkuList.get(2).getThumb(), R.drawable.ic_default);
            }
            if (promotionSkuList.get(3).getSkuOrgId() != 0) {
                if(promotionSkuList.get(3).isDisplayPrice()){
                    ComponentUtil.setPrice(sku4PriceTextView, context, promotionSkuList.get(3).getStandardPrice());
                }else {
                    ComponentUtil.setWithoutSkuPrice(sku4PriceTextView);
                }

                GlideUtils.loadImage(context, recommend4Image, promotionSkuList.get(3).getThumb(), R.drawable.ic_default);
            }
        }

        // The heading resource is chosen by type. Type 2 gets one string and every other type,
        // including 3, gets the other. Both are raw resource ids.
        if (promotionItem.getType() == 2) {
            suTitle.setText(context.getString(2131755977));
        } else {
            suTitle.setText(context.getString(2131755681));
        }

        // All listeners are set again on every bind and capture the current promotionItem, so a
        // reused view always acts on the item bound to it last.
        moreLayout.setOnClickListener(v -> onMoreClick(promotionItem, v));

        view.findViewById(R.id.sku_1_layout).setOnClickListener(v -> onFirstSkuClick(promotionItem, v));
        view.findViewById(R.id.sku_2_layout).setOnClickListener(v -> onSecondSkuClick(promotionItem, v));
        view.findViewById(R.id.sku_3_layout).setOnClickListener(v -> onThirdSkuClick(promotionItem, v));
        view.findViewById(R.id.sku_4_layout).setOnClickListener(v -> onFourthSkuClick(promotionItem, v));
    }

    /**
     * Only types 2 and 3 react. Type 2 opens RecommendPromotionActivity and type 3 opens
     * RecommendProductActivity, each with its own Firebase event. A tap on any other type does
     * nothing.
     */
    private void onMoreClick(PromotionItem promotionItem, View v) {
        if (promotionItem.getType() == 2) {
            FireBaseStatisticUtils.clickMoreSkuInHome();
            context.startActivity(new Intent(context, RecommendPromotionActivity.class));
        }else if(promotionItem.getType() == 3){
            context.startActivity(new Intent(context, RecommendProductActivity.class));
            FireBaseStatisticUtils.clickMoreNewSkuHomepage();
        }
    }

    /**
     * Navigation happens only if the list is non-empty and this slot's org id is non-zero, so
     * blank padding slots with id 0 cannot be opened. The id becomes a string through
     * concatenation with "". The logged event is picked by type: 2 and 3 each have one, and other
     * types navigate without logging.
     */
    private void onFirstSkuClick(PromotionItem promotionItem, View v) {
        if(!GLListUtil.isEmpty(promotionItem.getSkus()) && promotionItem.getSkus().get(0).getSkuOrgId() != 0) {
            UIHelper.toGoodsDetailPage(context, "" + promotionItem.getSkus().get(0).getSkuOrgId());
            PromotionSku sku = promotionItem.getSkus().get(0);

            if (promotionItem.getType() == 2) {
                FireBaseStatisticUtils.clickProductInHomeSku(sku.getSkuOrgId() + "", sku.getGoodsName(), sku.getStandardPrice(), sku.getBrandName());
            }else if(promotionItem.getType() == 3){
                //点击今日新品HP SKU
                FireBaseStatisticUtils.clickNewSkuInHomepage(sku.getSkuOrgId() + "", sku.getGoodsName(), sku.getStandardPrice(), sku.getBrandName());
            }
        }
    }

    /**
     * Same rules as onFirstSkuClick, applied to the SKU at index 1.
     */
    private void onSecondSkuClick(PromotionItem promotionItem, View v) {
        if(!GLListUtil.isEmpty(promotionItem.getSkus()) && promotionItem.getSkus().get(1).getSkuOrgId() != 0) {
            UIHelper.toGoodsDetailPage(context, "" + promotionItem.getSkus().get(1).getSkuOrgId());
            PromotionSku sku = promotionItem.getSkus().get(1);

            if (promotionItem.getType() == 2) {
                FireBaseStatisticUtils.clickProductInHomeSku(sku.getSkuOrgId() + "", sku.getGoodsName(), sku.getStandardPrice(), sku.getBrandName());
            }else if(promotionItem.getType() == 3){
                //点击今日新品HP SKU
                FireBaseStatisticUtils.clickNewSkuInHomepage(sku.getSkuOrgId() + "", sku.getGoodsName(), sku.getStandardPrice(), sku.getBrandName());
            }
        }
    }

    /**
     * Same rules as onFirstSkuClick, applied to the SKU at index 2.
     */
    private void onThirdSkuClick(PromotionItem promotionItem, View v) {
        if(!GLListUtil.isEmpty(promotionItem.getSkus()) && promotionItem.getSkus().get(2).getSkuOrgId() != 0) {
            UIHelper.toGoodsDetailPage(context, "" + promotionItem.getSkus().get(2).getSkuOrgId());
            PromotionSku sku = promotionItem.getSkus().get(2);

            if (promotionItem.getType() == 2) {
                FireBaseStatisticUtils.clickProductInHomeSku(sku.getSkuOrgId() + "", sku.getGoodsName(), sku.getStandardPrice(), sku.getBrandName());
            }else if(promotionItem.getType() == 3){
                //点击今日新品HP SKU
                FireBaseStatisticUtils.clickNewSkuInHomepage(sku.getSkuOrgId() + "", sku.getGoodsName(), sku.getStandardPrice(), sku.getBrandName());
            }
        }
    }

    /**
     * Same rules as onFirstSkuClick, applied to the SKU at index 3.
     */
    private void onFourthSkuClick(PromotionItem promotionItem, View v) {
        if(!GLListUtil.isEmpty(promotionItem.getSkus()) && promotionItem.getSkus().get(3).getSkuOrgId() != 0) {
            UIHelper.toGoodsDetailPage(context, "" + promotionItem.getSkus().get(3).getSkuOrgId());
            PromotionSku sku = promotionItem.getSkus().get(3);

            if (promotionItem.getType() == 2) {
                FireBaseStatisticUtils.clickProductInHomeSku(sku.getSkuOrgId() + "", sku.getGoodsName(), sku.getStandardPrice(), sku.getBrandName());
            }else if(promotionItem.getType() == 3){
                //点击今日新品HP SKU
                FireBaseStatisticUtils.clickNewSkuInHomepage(sku.getSkuOrgId() + "", sku.getGoodsName(), sku.getStandardPrice(), sku.getBrandName());
            }
        }
    }

}
