/*
 * Binds one shop-promotion group row: the shop name, a divider, the promotion name, a line of
 * payment method names and a nested list of the group's cart items. Each check sets visibility on
 * both of its branches, so a recycled row never keeps state from the previous item.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.model.ItemListBean;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.view.MyListView;

import java.util.List;

import app.adapter.CartListAdapter;

public class ShopPromotionListAdapter extends CommonAdapter<ItemListBean> {

    public ShopPromotionListAdapter(Context mContext, int layoutId, List<ItemListBean> mData) {
        super(mContext, layoutId, mData);
    }

    @Override
    public void convert(ViewHolder holder, ItemListBean itemListBean) {
        TextView shopName = holder.getView(R.id.tv_shop_name);
        TextView tvPromotionName = holder.getView(R.id.tv_promotion_name);
        TextView tvPrompMax = holder.getView(R.id.tv_prompt_max);
        MyListView myListView = holder.getView(R.id.lv_list);
        View view = holder.getView(R.id.v_line);

        if (!StringUtils.isBlank(itemListBean.getShopName())) {
            shopName.setVisibility(View.VISIBLE);
            shopName.setText(itemListBean.getShopName());
        } else {
            shopName.setVisibility(View.GONE);
        }

        //第一个数据分割线背景颜色特殊一点
        if (holder.getPosition() == 0 || StringUtils.isBlank(itemListBean.getShopName())) {
            // Position 0, or a row with no shop name, gets the plain background colour. Every
            // other row gets the grey line colour.
            view.setBackgroundColor(context.getResources().getColor(R.color.background));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.colorE7E7E7));
        }

        // getActivityVO() is read without a null check, so every bound item must carry an activity
        // object.
        if (!StringUtils.isBlank(itemListBean.getActivityVO().getActivityName())) {
            tvPromotionName.setVisibility(View.VISIBLE);
            tvPromotionName.setText((itemListBean.getActivityVO().getActivityName()));
        } else {
            tvPromotionName.setVisibility(View.GONE);
        }

        if(GLListUtil.isEmpty(itemListBean.getMaxDiscountPaymentMethodNameList())){
            tvPrompMax.setVisibility(View.GONE);
        }else {
            tvPrompMax.setVisibility(View.VISIBLE);
            // Joins the names with commas and no spaces, so ["A","B","C"] becomes "A,B,C". That
            // text is then placed into the promotion_payment format string.
            StringBuilder paymentNames = new StringBuilder();
            for(int i = 0; i < itemListBean.getMaxDiscountPaymentMethodNameList().size(); i++) {
                String name = itemListBean.getMaxDiscountPaymentMethodNameList().get(i);
                if (i != 0) {
                    paymentNames.append(",");
                }
                paymentNames.append(name);
            }
            tvPrompMax.setText(String.format(context.getString(R.string.promotion_payment), paymentNames));
        }

        // A new CartListAdapter is built on every bind with this item's cart list, so the nested
        // MyListView always shows the current row's goods.
        CartListAdapter cartListAdapter = new CartListAdapter(context, itemListBean.getCartList());
        myListView.setAdapter(cartListAdapter);


    }
}
