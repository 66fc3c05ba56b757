/*
 * Fills one gift row of the cart list from a GiftSkuData: image, name, crossed-out list price and
 * an "x" quantity. Tapping the row opens the goods detail page. The constructor looks the views up
 * once, and bind runs each time the holder is reused for a new position, so it resets every view
 * it changes.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.GiftSkuData;
import com.zalnolix.egarage.model.ShopCarShopData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.UIHelper;

import app.click.ClickBinder;

/**
 * 商品信息
 */
@SuppressLint({"SetTextI18n"})
public class ShopCarGiftGoodsHolder extends UltimateRecyclerviewViewHolder {
    private final Context context;
    private final TextView price;
    private final TextView goodsName;
    private final ImageView goodsImage;
    private final RelativeLayout itemLayout;
    private final TextView quantity;
    private final View divider;

    public ShopCarGiftGoodsHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        goodsImage = itemView.findViewById(R.id.iv_goods_image);
        goodsName = itemView.findViewById(R.id.tv_gift_goods_name);
        price = itemView.findViewById(R.id.tv_price);
        itemLayout = itemView.findViewById(R.id.layout_gift_root);
        quantity = itemView.findViewById(R.id.tv_quantity);
        divider = itemView.findViewById(R.id.div_line);
    }

    // Returns at once when ClickBinder reports a fast repeat click, so a quick double tap opens
    // the detail page only once. The SKU id becomes a string by appending an empty string.
    private void navigateToGoodsDetail(GiftSkuData data, View view) {
        if (ClickBinder.isFastClick()) {
            return;
        }
        UIHelper.toGoodsDetailPage(context, data.getSkuOrgId() + "");
    }

    public void bind(GiftSkuData data, int position, ShopCarShopData shopData) {
        this.position = position;
        ComponentUtil.setPrice(price, context, data.getListPrice());
        // setFlags replaces all of the paint's flags with strike-through alone, so the list price
        // is always drawn crossed out.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsName.setText(data.getGoodsName());
        GlideUtils.loadImage(context, goodsImage,data.getGoodsImg(), R.drawable.ic_default);
        quantity.setText("x" + data.getQty());
        // Only the row whose position equals shopPosition plus shopSize gets the header background
        // and a visible divider. For example, shopPosition 3 and shopSize 2 select row 5, and
        // every other row goes back to white with the divider gone.
        if ((shopData.getShopPosition() + shopData.getShopSize()) == position) {
            itemLayout.setBackgroundResource(R.drawable.bg_shop_car_header1);
            divider.setVisibility(View.VISIBLE);
        } else {
            itemLayout.setBackgroundResource(R.color.white);
            divider.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a tap always uses this row's current data rather
        // than that of an earlier row.
        itemLayout.setOnClickListener(v -> navigateToGoodsDetail(data, v));
    }

}
