/*
 * Fills one row of the cart's invalid goods section: image, name, the shop name put into a format
 * string, and the reason the item failed. Tapping the row opens the goods detail page. Tapping the
 * shop area opens the shop page, but only for shops of the other-shop type. The last item of the
 * section gets its own background.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.ItemShopCarInvalidData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.UIHelper;

/**
 * 失效商品信息
 */
public class ShopInvalidHolder extends UltimateRecyclerviewViewHolder {

    private final Context context;
    private final ImageView goodsImage;
    private final TextView goodsName;
    private final TextView shopName;
    private final TextView failCauseText;
    private final RelativeLayout itemLayout;
    private final LinearLayout shopLayout;

    public ShopInvalidHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        goodsImage = itemView.findViewById(R.id.iv_goods_image);
        goodsName = itemView.findViewById(R.id.tv_goods_name);
        failCauseText = itemView.findViewById(R.id.tv_fail_cause);
        itemLayout = itemView.findViewById(R.id.layout_invalid_root);
        shopName = itemView.findViewById(R.id.tv_shop_name);
        shopLayout = itemView.findViewById(R.id.layout_invalid_shop);
    }

    /**
     * Opens goods detail with the SKU id as a string, plus the vehicle model id and OE number
     * taken from the same item.
     */
    private void navigateToGoodsDetail(ItemShopCarInvalidData data, View view) {
        UIHelper.gotoGoodDetailActivity(context, data.getSkuOrgId() + "", data.getVehicleModelId(),data.getOeNumber());
    }

    /**
     * Does nothing for own-shop items, so tapping the shop line of an own-shop item has no effect.
     */
    private void openShopDetail(ItemShopCarInvalidData data, View view) {
        if (data.getShopType() == GLConstant.OTHER_SHOP){
            UIHelper.toShopDetail(context,data.getShopId(),null);
        }
    }

    public void bind(ItemShopCarInvalidData data, int position) {
        this.position = position;
        String goodsImg = data.getGoodsImg();
        GlideUtils.loadImage(context, goodsImage, goodsImg, R.drawable.ic_default);
        goodsName.setText(data.getGoodsName());
        // A space is put in front of the shop name before it is placed into the shop_order format
        // string.
        shopName.setText(String.format(context.getString(R.string.shop_order), " " + data.getShopName()));
        // Items with isLastOne use the bottom background, and all others use a flat gray color,
        // which sets the look at the end of the invalid section.
        if (data.isLastOne()) {
            itemLayout.setBackgroundResource(R.drawable.bg_last_goods);
        } else {
            itemLayout.setBackgroundResource(R.color.colorE7E7E7);
        }
        // This is the reverse of the shop-tap rule: own shops show no arrow, and every other type
        // shows one, to match the types that respond to a tap. The null check skips the icon if
        // the drawable cannot be loaded. Its bounds are set because setCompoundDrawables draws a
        // drawable only inside the bounds set on it.
        if (data.getShopType() == GLConstant.OWN_SHOP) {
            shopName.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable iconRight = AppCompatResources.getDrawable(context, R.drawable.ic_go_to);
            if (iconRight != null) {
                iconRight.setBounds(0, 0, iconRight.getMinimumWidth(), iconRight.getMinimumHeight());
                shopName.setCompoundDrawables(null, null, iconRight, null); // 设置图片在右侧
            }
        }
        failCauseText.setText(data.getFailCause());
        itemLayout.setOnClickListener(v -> navigateToGoodsDetail(data, v));
        shopLayout.setOnClickListener(v -> openShopDetail(data,v));
    }
}
