/*
 * Shows one row per promotion level, pairing the level label with its unit price. The price is
 * rendered through ComponentUtil.setPrice with the adapter's context.
 */
package com.zalnolix.egarage.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.PromotionLevelData;
import com.zalnolix.egarage.util.ComponentUtil;

import java.util.List;

public class UnitPriceListAdapter extends BaseQuickAdapter<PromotionLevelData, BaseViewHolder> {

    public UnitPriceListAdapter(int layoutResId, @Nullable List<PromotionLevelData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionLevelData item) {
        helper.setText(R.id.tv_promotion_level, item.getPromotionLevelLabel());
        // The price goes through the shared price helper rather than being set as plain text like
        // the label.
        ComponentUtil.setPrice(helper.getView(R.id.tv_unit_price), getContext(), item.getUnitPrice());
    }
}
