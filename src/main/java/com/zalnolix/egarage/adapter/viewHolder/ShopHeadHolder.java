/*
 * Fills the header row of one shop in the cart: name, optional official and holiday labels, the
 * shop's selection icon, delivery text and a circular logo. Taps on the shop area or on the name
 * go through ClickBinder to onNoFastClick, which passes the tapped view and the stored position to
 * the CartActionListener. bind must run before any tap, because it stores the position the
 * listener receives. Every branch in bind sets visibility both ways, so a recycled holder never
 * keeps the labels of an earlier shop.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.ShopCarShopData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

import app.click.ClickBinder;

import listener.CartActionListener;

/**
 * 店铺名称、配送费
 */
public class ShopHeadHolder extends UltimateRecyclerviewViewHolder {
    private Context context;
    private CartActionListener listener;
    private final TextView shopName;
    private final TextView deliveryRuleText;
    private final ImageView shopLogo;
    private final ImageView selectIcon;
    private final LinearLayout deliveryLayout;
    private final TextView officialLabel;
    private final TextView holidayLabel;
    private final LinearLayout shopLayout;

    /**
     * Only the shop layout and the name are bound for clicks. These are the two ids handled in
     * onNoFastClick, so other views in the header do not reach the listener.
     */
    public ShopHeadHolder(View itemView,Context context, CartActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        shopLayout = itemView.findViewById(R.id.layout_shop);
        shopName = itemView.findViewById(R.id.tv_shop_name);
        deliveryRuleText = itemView.findViewById(R.id.tv_delivery_text);
        shopLogo = itemView.findViewById(R.id.iv_shop_logo);
        selectIcon = itemView.findViewById(R.id.iv_select_icon);
        deliveryLayout = itemView.findViewById(R.id.layout_delivery);
        officialLabel = itemView.findViewById(R.id.tv_official_label);
        holidayLabel = itemView.findViewById(R.id.tv_holiday_label);
        ClickBinder.bindClick(shopLayout, this);
        ClickBinder.bindClick(shopName, this);
    }

    /**
     * Stores the position in the inherited field that onNoFastClick reads, then sets every header
     * view from the shop data.
     */
    public void bind(ShopCarShopData shopCarShopData, int position) {
        this.position = position;
        shopName.setText(shopCarShopData.getShopName());
        // The official label shows only when its text is not blank, and it is hidden otherwise, so
        // an empty label takes no space.
        if (!StringUtils.isBlank(shopCarShopData.getOfficialShopLabel())) {
            officialLabel.setVisibility(View.VISIBLE);
            officialLabel.setText(shopCarShopData.getOfficialShopLabel());
        } else {
            officialLabel.setVisibility(View.GONE);
        }
        if (shopCarShopData.isHolidayMode()) {
            holidayLabel.setVisibility(View.VISIBLE);
        } else {
            holidayLabel.setVisibility(View.GONE);
        }
        // Holiday mode wins over selection: a shop in holiday mode always shows the grey icon,
        // even when isAllCheckShop is true. Otherwise the icon shows whether all of the shop's
        // items are checked.
        if (shopCarShopData.isHolidayMode()) {
            selectIcon.setBackgroundResource(R.drawable.ic_select_grag);
        } else if (shopCarShopData.isAllCheckShop()) {
            selectIcon.setBackgroundResource(R.drawable.ic_select_clicked);
        } else {
            selectIcon.setBackgroundResource(R.drawable.ic_select_normal);
        }
        // An own shop shows no arrow, and another shop shows the right arrow next to its name. Any
        // other shop type leaves whatever drawable the view already had.
        if (shopCarShopData.getShopType() == GLConstant.OWN_SHOP) {
            shopName.setCompoundDrawables(null, null, null, null);
        } else if (shopCarShopData.getShopType() == GLConstant.OTHER_SHOP) {
            Drawable drawable_img = context.getResources().getDrawable(R.drawable.ic_go_to);
            // setCompoundDrawables draws a drawable only within the bounds set on it, so the
            // bounds are set here to the drawable's minimum width and height.
            drawable_img.setBounds(0, 0, drawable_img.getMinimumWidth(), drawable_img.getMinimumHeight());
            shopName.setCompoundDrawables(null, null, drawable_img, null); // 设置图片在右侧
        }

        //控制配送文字
        if (StringUtils.isBlank(shopCarShopData.getDeliveryRuleDesc())) {
            deliveryLayout.setVisibility(View.GONE);
        } else {
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryRuleText.setText(shopCarShopData.getDeliveryRuleDesc());
        }

        //控制店铺logo
        GlideUtils.loadImageCircle(context, shopLogo, shopCarShopData.getShopLogo(),R.drawable.ic_shop_default, context.getResources().getColor(R.color.colorE7E7E7));
    }

    @Override
    public void onNoFastClick(View v) {
        // Both cases call the same listener method with the same position. They pass different
        // views, so the listener can tell a tap on the layout from a tap on the name.
        switch (v.getId()) {
            case R.id.layout_shop:
                listener.onItemClick(position, shopLayout);
                break;
            case R.id.tv_shop_name:
                listener.onItemClick(position, shopName);
                break;

        }
    }
}
