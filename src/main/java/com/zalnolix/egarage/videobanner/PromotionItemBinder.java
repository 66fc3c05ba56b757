/*
 * Binds a PromotionItem page by loading its image URL through GlideUtils into the ImageView found
 * in the item_promotion_item layout, passing ic_default as the default drawable; the position is
 * not used.
 */
package com.zalnolix.egarage.videobanner;

import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.util.GlideUtils;

import banner.BannerHolder;

public class PromotionItemBinder implements BannerHolder<PromotionItem> {
    @Override
    public int getLayoutId() {
        return R.layout.item_promotion_item;
    }

    @Override
    public void bindData(View view, PromotionItem data, int position) {
        ImageView imageView = view.findViewById(2131296928);
        GlideUtils.loadImage(imageView.getContext(), imageView, data.getImageUrl(), R.drawable.ic_default);
    }
}
