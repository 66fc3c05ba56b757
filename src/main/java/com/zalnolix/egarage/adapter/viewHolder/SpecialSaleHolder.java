/*
 * Fills one cart row that groups goods under a promotion. It shows the promotion name, a tappable
 * activity bar shown only for "MULTIPLE" activities, and a nested list of the group's goods. Each
 * bind creates a new CartListAdapter2 from the item and both listeners, so the nested list is
 * rebuilt for every row this holder is reused for. Tapping the activity bar opens a random shop
 * from the activity's shop list, or the activity's web URL when there is no shop.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.model.ActivityVOBean;
import com.zalnolix.egarage.model.ItemListBean;
import com.zalnolix.egarage.model.ShopCarShopData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.MyListView;

import java.util.Random;

import app.adapter.CartListAdapter2;

import listener.CartActionListener;
import listener.CartLongClickListener;

/**
 * 商品信息
 */
public class SpecialSaleHolder extends UltimateRecyclerviewViewHolder {

    private final Context context;
    private final MyListView sublist;
    private final ImageView background;
    private final CartActionListener listener;
    private final CartLongClickListener longPressListener;
    private final LinearLayout container;
    private final RelativeLayout activityLayout;
    private final TextView activityName;
    private final View divider;

    public SpecialSaleHolder(View itemView, Context context, CartActionListener listener, CartLongClickListener longPressListener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.longPressListener = longPressListener;
        sublist = itemView.findViewById(R.id.lv_shop_goods);
        background = itemView.findViewById(R.id.iv_background);
        container = itemView.findViewById(R.id.ll_root_view);
        activityLayout = itemView.findViewById(R.id.layout_activity);
        activityName = itemView.findViewById(R.id.tv_activity_name);
        divider = itemView.findViewById(R.id.div_line);
    }

    /**
     * Any non-empty shop id list sends the user to a shop page with one id chosen at random, so
     * repeated taps can open different shops. A null or empty list opens the activity's web URL.
     */
    private void openActivityDetail(ActivityVOBean activityVO, View view){
        if (activityVO.getShopIdList() != null && !activityVO.getShopIdList().isEmpty()){
            // 随机选择一个店铺id
            Random random = new Random();
            long shopId = activityVO.getShopIdList().get(random.nextInt(activityVO.getShopIdList().size()));

            Intent intent = new Intent(context, EggShopDetailActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("isBanner", false);
            context.startActivity(intent);
        }else {
            UIHelper.go2Web(context, activityVO.getActivityUrl());
        }
    }

    /**
     * tabIndex is stored as this row's position and is also given to the nested adapter as its tab
     * index.
     */
    public void bind(ItemListBean itemBean, int tabIndex, ShopCarShopData shopData) {
        position = tabIndex;
        ActivityVOBean activityVO = itemBean.getActivityVO();
        background.setBackgroundResource(R.color.bg_activity_title);
        // A missing activity shows an empty name rather than leaving the text from a previously
        // bound row.
        activityName.setText(activityVO != null ? activityVO.getActivityName() : "");

        // The row at shopPosition plus shopSize gets the closing background and a visible divider.
        // For example, shopPosition 0 and shopSize 4 select row 4.
        if ((shopData.getShopPosition() + shopData.getShopSize()) == tabIndex) {
            container.setBackgroundResource(R.drawable.bg_shop_car_header2);
            divider.setVisibility(View.VISIBLE);
        } else {
            container.setBackgroundResource(R.color.white);
            divider.setVisibility(View.GONE);
        }

        // The activity bar is shown only when the activity exists and its type is exactly
        // "MULTIPLE". Putting the constant first in equals means a null type just hides the bar.
        if (activityVO == null || !"MULTIPLE".equals(activityVO.getActivityType())){
            activityLayout.setVisibility(View.GONE);
        }else {
            activityLayout.setVisibility(View.VISIBLE);
        }
        activityLayout.setOnClickListener(v -> openActivityDetail(activityVO, v));

        // A new adapter is attached on every bind. It receives this row's position through
        // setTabIndex before notifyDataSetChanged refreshes the nested list.
        CartListAdapter2 cartListAdapter2 = new CartListAdapter2(context, listener, itemBean, longPressListener);
        sublist.setAdapter(cartListAdapter2);
        cartListAdapter2.setTabIndex(position);
        cartListAdapter2.notifyDataSetChanged();
    }

    @Override
    public void onNoFastClick(View v) {
        v.getId();
    }
}
