/*
 * Binds goods cards for a list adapter: a thumbnail, a title, the sale price, a struck-through
 * list price with a discount percentage, and optional advertising, brand, material and
 * promotion-frame markers. convert runs for each row and sets each optional view's visibility in
 * both branches, so a recycled row does not show another good's markers. Taps on the thumbnail go
 * through GLViewClickPositionUtil, which calls onNoFastClick with the row position, and that
 * forwards to the OnDiscountClickListener set by setOnHomeDiscountClickListener. getSkuOrgIds
 * reads the same data list independently of binding.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.http.bean.Goods;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GLViewClickPositionUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeDiscountListAdapter extends CommonAdapter<Goods> implements GLViewClickPositionUtil.NoFastClickListener{

    private OnDiscountClickListener listener;

    public HomeDiscountListAdapter(Context context, int layoutId, List<Goods> datas) {
        super(context, layoutId, datas);

    }


    @Override
    public void convert(ViewHolder holder, Goods good) {
        ImageView thumb = holder.getView(R.id.thumb);
        TextView name = holder.getView(R.id.name);
        TextView tvSkuPrice = holder.getView(R.id.tv_sku_price);
        ImageView ivPromotion = holder.getView(R.id.iv_promotion);
        TextView tvBrandSku = holder.getView(R.id.tv_brand_sku);
        TextView tvMaterialType = holder.getView(R.id.activity_text);
        TextView tvListPriceSkuPrice = holder.getView(R.id.list_price_text);
        TextView tvMaterialNumber = holder.getView(R.id.tv_material_number);
        FrameLayout llMaterialNumber = holder.getView(R.id.ll_material_number);
        ImageView ivMaterialNumberIcon = holder.getView(R.id.iv_material_number_icon);
        TextView discountTv = holder.getView(R.id.discount_text);
        ImageView advertisingFlag = holder.getView(R.id.advertising_flag);
        String thumbD = good.getThumb();
        GlideUtils.loadImage(mContext, thumb, thumbD, R.drawable.ic_default);

        // Only a positive advertisement id shows the advertising flag; zero or a negative id hides
        // it.
        if (good.getAdvertisementId() > 0) {
            advertisingFlag.setVisibility(View.VISIBLE);
        } else {
            advertisingFlag.setVisibility(View.GONE);
        }

        if (good.isShowBrandSkuIcon()) {
            tvBrandSku.setVisibility(View.VISIBLE);
            tvBrandSku.setText(good.getBrandSku());
        } else {
            tvBrandSku.setVisibility(View.GONE);
        }

        // A blank label hides the tag; otherwise material type 1 gets one background and every
        // other type the other.
        if (!StringUtils.isBlank(good.getLocalMaterialTypeLabel())) {
            tvMaterialType.setVisibility(View.VISIBLE);
            // 标签背景随物料类型变化
            if (good.getMaterialType() == 1) {
                tvMaterialType.setBackgroundResource(2131231628);
            } else {
                tvMaterialType.setBackgroundResource(2131231623);
            }
            tvMaterialType.setText(good.getLocalMaterialTypeLabel());
        } else {
            tvMaterialType.setVisibility(View.GONE);
        }
        // The material number block follows the same rule: a blank label hides it, and type 1
        // picks a different icon from all other types.
        if (!StringUtils.isBlank(good.getMaterialNumberLabel())) {
            llMaterialNumber.setVisibility(View.VISIBLE);
            // 图标随物料类型变化
            if (good.getMaterialType() == 1) {
                ivMaterialNumberIcon.setImageResource(2131231098);
            } else {
                ivMaterialNumberIcon.setImageResource(2131231097);
            }
            tvMaterialNumber.setText(good.getMaterialNumberLabel());
        } else {
            llMaterialNumber.setVisibility(View.GONE);
        }

        // Without a list price, the discount is hidden too, whatever its value.
        if (good.getListPrice() != null) {
            tvListPriceSkuPrice.setVisibility(View.VISIBLE);
            TextPaint tPaint = tvListPriceSkuPrice.getPaint();
            tPaint.setAntiAlias(true);
            // setFlags replaces all paint flags with strike-through plus anti-alias, and it runs
            // on every bind so reused views keep the line.
            tPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
            ComponentUtil.setPrice(tvListPriceSkuPrice, mContext, good.getListPrice());

            // The discount is multiplied by 100 to give a percentage, e.g. 0.15 becomes 15; if the
            // formatted text is 15.00, the trailing .00 is cut and -15% is shown, while other
            // decimals stay.
            double discount = good.getShowDiscount();
            // A zero or negative discount hides the percentage.
            if (discount > 0) {
                discountTv.setVisibility(View.VISIBLE);
                DecimalUtils decimalUtils = new DecimalUtils(2);
                String discountDisplay = decimalUtils.format(discount * 100);
                if (discountDisplay.endsWith(".00")) {
                    discountDisplay = discountDisplay.substring(0, discountDisplay.length() - 3);
                }
                discountTv.setText("-" + discountDisplay + "%");
            } else {
                discountTv.setVisibility(View.GONE);
            }
        } else {
            tvListPriceSkuPrice.setVisibility(View.GONE);
            discountTv.setVisibility(View.GONE);
        }

        name.setText(good.getTitle());
        // Either the sale price or a no-price placeholder is written, so the field is always
        // overwritten on rebind.
        if (good.isDisplayPrice()) {
            ComponentUtil.setPrice(tvSkuPrice, mContext, good.getStandardPrice());
        } else {
            ComponentUtil.setWithoutSkuPrice(tvSkuPrice);
        }
        // The position is taken from the holder at bind time and handed back to onNoFastClick when
        // the thumbnail is tapped.
        GLViewClickPositionUtil.setNoFastClickListener(thumb, getItemPosition(holder), this);
        // The promotion frame overlay appears only when a URL is present; a color value is passed
        // where other calls pass a default drawable.
        if (!StringUtils.isBlank(good.getPromotionFrameUrl())) {
            ivPromotion.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(mContext, ivPromotion, good.getPromotionFrameUrl(), mContext.getResources().getColor(2131099810));
        } else {
            ivPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * Returns skuOrgIds in reverse data order, e.g. goods A, B, C give C, B, A; when GLListUtil
     * reports the data empty, an empty list is returned rather than null.
     */
    public List<Long> getSkuOrgIds() {
        List<Long> result = new ArrayList<>();
        if (GLListUtil.isEmpty(mDatas)) {
            return result;
        }
        for (int i = mDatas.size() - 1; i >= 0; i--) {
            result.add(mDatas.get(i).getSkuOrgId());
        }
        return result;
    }

    @Override
    public void onNoFastClick(View view, int position) {
        // Only thumbnail taps are forwarded, and they are dropped until a listener has been set.
        if (view.getId() == R.id.thumb) {
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    }

    public void setOnHomeDiscountClickListener (OnDiscountClickListener listener) {
        this.listener = listener;
    }
    /**
     * Receives the tapped view and its row position.
     */
    public  interface OnDiscountClickListener {
        void onItemClick(View view, int pos);
    }
}
