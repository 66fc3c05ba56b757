/*
 * Binds one promotion banner whose single image fills the display width minus a 12dp margin on
 * each side, keeps a fixed 351:138 shape and has 8dp rounded corners. Tapping the image opens a
 * web page for the item's title and records the tap with both the Firebase and Facebook Pixel
 * statistics helpers.
 */
package com.zalnolix.egarage.videobanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import banner.ItemDelegate;
import transform.RoundedCornersTransform;

public class BuyNowBannerDelegate implements ItemDelegate<PromotionItem> {
    private int position;
    private final Context context;
    public BuyNowBannerDelegate(int position, Context context) {
        this.position = position;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_buy_now_banner;
    }

    @Override
    public void bindData(View view, PromotionItem promotionItem, int position) {
        ImageView buyNowImage = view.findViewById(R.id.buy_now_image);
        //圆角是8dp, 图片宽高比：351:138
        ViewGroup.LayoutParams layoutParams = buyNowImage.getLayoutParams();
        int imageWidth = SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(12) * 2;
        // Multiplying before dividing keeps integer precision. For example, at a display width of
        // 1080px and 12dp = 36px, the width is 1080 - 72 = 1008 and the height is 1008 * 138 / 351
        // = 396, with the remainder truncated.
        int imageHeight = imageWidth * 138 / 351;

        ((LinearLayout.LayoutParams) layoutParams).height = imageHeight;
        // The cast above assumes the image's parent is a LinearLayout. Any other parent type
        // throws ClassCastException when the item is bound.
        buyNowImage.setLayoutParams(layoutParams);

        GlideUtils.loadRoundImage(buyNowImage.getContext(), buyNowImage, promotionItem.getImageUrl(), SystemUtil.dp2px(8), RoundedCornersTransform.CornerType.ALL, R.drawable.ic_default);
        buyNowImage.setOnClickListener(v -> onBuyNowClick(promotionItem, v));
    }

    private void onBuyNowClick(PromotionItem promotionItem, View v) {
        // The title is the only value used on click. It is the argument to go2Web and also the
        // label sent to both statistics calls.
        UIHelper.go2Web(context,promotionItem.getTitle());
        FireBaseStatisticUtils.activityBuyNow(promotionItem.getTitle());
        FacebookPixelStatisticUtils.activityBuyNow(promotionItem.getTitle());
    }
}
