/*
 * Binds each collected goods item into one list row: thumbnail, name, price or a no-price
 * placeholder, a struck-through list price with a percentage discount, sales volume, brand SKU,
 * material tags, applicable car models, an optional promotion frame image and up to three
 * promotion labels. Clicks go through private handlers. A promotion label opens a shop or web page
 * for that promotion. The frame text passes the row position to the ItemClickListener. The consult
 * button starts a goods chat after a login check. The host BaseActivity supplies strings and
 * intents and owns the loading dialog that the chat call shows.
 */
package com.zalnolix.egarage.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.http.bean.CollectData;
import com.zalnolix.egarage.model.ActivityData;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;
import java.util.Random;

import app.callback.ConversionCallback;
import app.listener.ItemClickListener;

public class CollectAdapter extends CommonAdapter<CollectData.ItemBean> {
    /**
     * Host screen, used as the Context for resources and intents and as the owner of the loading
     * dialog shown during the consult flow.
     */
    final BaseActivity activity;
    /**
     * May be null, in which case onFrameClick does nothing.
     */
    private final ItemClickListener listener;

    public CollectAdapter(BaseActivity activity, List<CollectData.ItemBean> data, final ItemClickListener listener) {
        super(activity, R.layout.item_goods_collect_new, data);
        this.activity = activity;
        this.listener = listener;
    }

    private void openPromotion(ActivityData data) {
        // opens a randomly picked shop of the promotion, otherwise the promotion's web page
        long shopId = 0;

        // Only productRange 1 with a non-empty shop id list can yield a shop. For any other range,
        // or a null or empty list, shopId stays 0 and the web page opens instead.
        if (data.getProductRange() == 1) {
            List<Integer> shopIds = data.getShopIdList();
            if (shopIds != null && !shopIds.isEmpty()) {
                // nextInt(size) returns an index from 0 to size-1, so with three ids each click
                // picks index 0, 1 or 2 at random.
                int r = new Random().nextInt(shopIds.size());
                shopId = shopIds.get(r);
            }
        }
        // A drawn id that is 0 or negative also falls through to the web page.
        if (shopId > 0) {
            Intent intent = new Intent(activity, EggShopDetailActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("isBanner", false);
            activity.startActivity(intent);
        } else UIHelper.go2Web(activity, data.getActivityUrl());
    }

    /**
     * Indices 0, 1 and 2 match the three promotion labels filled in convert. A label is visible
     * only when the list has an entry at that index.
     */
    private void onPromotionFirstClick(List<ActivityData> activityDataList, View v) {
        openPromotion(activityDataList.get(0));
    }

    private void onPromotionSecondClick(List<ActivityData> activityDataList, View v) {
        openPromotion(activityDataList.get(1));
    }

    private void onPromotionThirdClick(List<ActivityData> activityDataList, View v) {
        openPromotion(activityDataList.get(2));
    }

    /**
     * Reports the adapter position the holder has at click time, together with the frame text
     * view.
     */
    private void onFrameClick(ViewHolder holder, TextView frameView, View v) {
        if (null != listener) {
            listener.onItemClick(holder.getItemPosition(), frameView);
        }
    }

    private void onConsultClick(CollectData.ItemBean test, View v) {
        // Without a login, no chat is opened and ContactUtils.callPhoneDia is called instead.
        if (!LoginUtils.checkIsLogin()) {
            ContactUtils.callPhoneDia(activity);
            return;
        }
        // Copies the goods fields the chat card needs from the row item. The price becomes text by
        // concatenating it with an empty string.
        GoodsAttachMent attachMent = new GoodsAttachMent();
        attachMent.setImgs(test.getThumb());
        attachMent.setEggSku(test.getEggSku());
        attachMent.setGoodsName(test.getGoodsName());
        attachMent.setPrice(test.getDefaultStandardPrice() + "");
        attachMent.setBrandName(test.getBrandName());
        attachMent.setMaterialType(test.getMaterialType());
        attachMent.setOeNumber(test.getOeNumber());
        attachMent.setBrandSku(test.getBrandSku());
        attachMent.setMaterialTypeLabel(test.getLocalMaterialTypeLabel());
        attachMent.setShowBrandSkuIcon(test.isShowBrandSkuIcon());
        attachMent.setLocalMaterialTypeLabel(test.getLocalMaterialTypeLabel());
        attachMent.setMaterialNumberLabel(test.getMaterialNumberLabel());
        attachMent.setSkuOrgId(test.getSkuOrgId());
        attachMent.setDisplayPrice(test.isDisplayPrice());
        // The callback shows the activity's loading dialog when the conversation starts and
        // dismisses it on finish. The two other extra arguments are passed as null.
        UIHelper.gotoConversionActivityAttach(activity,
                attachMent, null, test.getShopId(), new ConversionCallback() {
                    @Override
                    public void onStart() {
                        activity.showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        activity.dismissLoading();
                    }
                }, null);
    }

    @Override
    public void convert(ViewHolder holder, CollectData.ItemBean test) {
        ImageView imgv = (ImageView) holder.getView(R.id.head_imgv);
        TextView nameTv = (TextView) holder.getView(R.id.title);
        TextView tv_car_pric = (TextView) holder.getView(R.id.tv_car_pric);
        TextView listPriceTv = (TextView) holder.getView(R.id.tv_car_pric1);
        TextView countTv = (TextView) holder.getView(R.id.tv_sales_volume);
        ImageView ivPromotionFrame = (ImageView) holder.getView(R.id.promotion_frame_imgv);
        TextView discountTv = (TextView) holder.getView(R.id.tv_discount);
        TextView frame_tv = (TextView) holder.getView(R.id.frame_tv);

        GlideUtils.loadImage(activity, imgv, test.getThumb(), com.netease.nim.uikit.R.drawable.ic_default);

        TextView tv_brand_sku = holder.getView(R.id.tv_brand_sku);
        TextView tvMaterialType = holder.getView(R.id.tv_material_type);
        TextView tvMaterialNum = holder.getView(R.id.tv_material_num);
        FrameLayout materialNumContainer = holder.getView(R.id.frame_material_num);
        ImageView ivMaterialNumIcon = holder.getView(R.id.iv_material_num_icon);

        TextView refCarModelsView = holder.getView(R.id.txt_ref_car_models);
        TextView tvConsultNow = holder.getView(R.id.tv_consult_now);
        LinearLayout promotionContainer = holder.getView(R.id.promotion_container);

        TextView tvPromotion1 = holder.getView(R.id.tv_promotion1);
        TextView tvPromotion2 = holder.getView(R.id.tv_promotion2);
        TextView tvPromotion3 = holder.getView(R.id.tv_promotion3);

        // The brand SKU text appears only when the item asks for the brand SKU icon.
        if (test.isShowBrandSkuIcon()) {
            tv_brand_sku.setVisibility(View.VISIBLE);
            tv_brand_sku.setText(test.getBrandSku());
        } else {
            tv_brand_sku.setVisibility(View.GONE);
        }

        List<ActivityData> activityDataList = test.getPromotionList();
        // Up to three labels are shown. Three or more entries show the first three and ignore the
        // rest; two entries show two; one entry shows only the first.
        if (GLListUtil.isEmpty(activityDataList)) {
            promotionContainer.setVisibility(View.GONE);
        } else {
            promotionContainer.setVisibility(View.VISIBLE);
            if (activityDataList.size() > 2) {
                tvPromotion1.setVisibility(View.VISIBLE);
                tvPromotion2.setVisibility(View.VISIBLE);
                tvPromotion3.setVisibility(View.VISIBLE);
                tvPromotion1.setText(activityDataList.get(0).getActivityLabel());
                tvPromotion2.setText(activityDataList.get(1).getActivityLabel());
                tvPromotion3.setText(activityDataList.get(2).getActivityLabel());
            } else {
                if (activityDataList.size() > 1) {
                    tvPromotion1.setVisibility(View.VISIBLE);
                    tvPromotion2.setVisibility(View.VISIBLE);
                    tvPromotion3.setVisibility(View.GONE);
                    tvPromotion1.setText(activityDataList.get(0).getActivityLabel());
                    tvPromotion2.setText(activityDataList.get(1).getActivityLabel());
                } else {
                    tvPromotion1.setVisibility(View.VISIBLE);
                    tvPromotion2.setVisibility(View.GONE);
                    tvPromotion3.setVisibility(View.GONE);
                    tvPromotion1.setText(activityDataList.get(0).getActivityLabel());
                }
            }
        }

        // Listeners are re-attached on every bind, so a recycled row refers to this item's
        // promotion list.
        tvPromotion1.setOnClickListener(v -> onPromotionFirstClick(activityDataList, v));
        tvPromotion2.setOnClickListener(v -> onPromotionSecondClick(activityDataList, v));
        tvPromotion3.setOnClickListener(v -> onPromotionThirdClick(activityDataList, v));

        if (StringUtils.isBlank(test.getRefCarModels())) {
            refCarModelsView.setVisibility(View.GONE);
        } else {
            refCarModelsView.setVisibility(View.VISIBLE);
            refCarModelsView.setText(activity.getString(R.string.applicable_models) + ": " + test.getRefCarModels());
        }

        if (!StringUtils.isBlank(test.getLocalMaterialTypeLabel())) {
            tvMaterialType.setVisibility(View.VISIBLE);
            // Material type 1 picks the agg-style background and any other value picks the brand
            // style. The same rule picks the material number icon below.
            if (test.getMaterialType() == 1) {
                tvMaterialType.setBackgroundResource(R.drawable.material_type_agg_tag_bg);
            } else {
                tvMaterialType.setBackgroundResource(R.drawable.material_type_brand_tag_bg);
            }
            tvMaterialType.setText(test.getLocalMaterialTypeLabel());
        } else {
            tvMaterialType.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(test.getMaterialNumberLabel())) {
            materialNumContainer.setVisibility(View.VISIBLE);
            if (test.getMaterialType() == 1) {
                ivMaterialNumIcon.setImageResource(R.drawable.material_num_agg_tag_icon);
            } else {
                ivMaterialNumIcon.setImageResource(R.drawable.material_num_brand_tag_icon);
            }
            tvMaterialNum.setText(test.getMaterialNumberLabel());
        } else {
            materialNumContainer.setVisibility(View.GONE);
        }

        if (test.getGoodsName() != null) {
            nameTv.setText(test.getGoodsName());
        }
        // When the price is not to be shown, ComponentUtil.setWithoutSkuPrice fills the price view
        // instead of an amount.
        if (test.isDisplayPrice()) {
            ComponentUtil.setPrice(tv_car_pric, activity, test.getDefaultStandardPrice());
        } else {
            ComponentUtil.setWithoutSkuPrice(tv_car_pric);
        }

        // Exactly one of the consult button and the frame text is visible. CONTACT_US shows the
        // consult button; any other value, null included, shows the frame text.
        if ("CONTACT_US".equals(test.getOperationButton())) {
            tvConsultNow.setVisibility(View.VISIBLE);
            frame_tv.setVisibility(View.GONE);
        } else {
            tvConsultNow.setVisibility(View.GONE);
            frame_tv.setVisibility(View.VISIBLE);
        }

        countTv.setText(activity.getString(R.string.sales_volume) + ":" + test.getSalesVolume());
        GlideUtils.loadImage(activity, imgv, test.getThumb(), com.netease.nim.uikit.R.drawable.ic_default);
        if (test.getGoodsName() != null) {
            nameTv.setText(test.getGoodsName());
        }
        // The list price and the discount appear only when a list price exists. Without one, both
        // are hidden even if a discount is set.
        if (test.getListPrice() != null) {
            listPriceTv.setVisibility(View.VISIBLE);
            TextPaint paint = listPriceTv.getPaint();
            paint.setAntiAlias(true);//防止边缘锯齿
            // setFlags replaces all paint flags, so anti-aliasing is set again here alongside the
            // strike-through.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
            ComponentUtil.setPrice(listPriceTv, activity, test.getListPrice());

            double showDiscount = test.getShowDiscount();
            // A discount of zero or less hides the discount label.
            if (showDiscount > 0) {
                discountTv.setVisibility(View.VISIBLE);
                // The discount is a fraction scaled to a percentage and formatted by DecimalUtils
                // with value 2. A result ending in .00, such as 15.00 from 0.15, loses those three
                // characters, so the label reads -15%.
                double bili = showDiscount * 100;
                int value = 2;
                DecimalUtils dhj = new DecimalUtils(value);
                String i = dhj.format(bili);
                if (i.endsWith(".00")) {
                    i = i.substring(0, i.length() - 3);
                }
                discountTv.setText("-" + i + "%");
            } else {
                discountTv.setVisibility(View.GONE);
            }

        } else {
            listPriceTv.setVisibility(View.GONE);
            discountTv.setVisibility(View.GONE);
        }
        countTv.setText(activity.getString(R.string.sales_volume) + ":" + test.getSalesVolume());

        // The frame overlay image loads only when a URL is present, with a color resource value as
        // the last argument.
        if (!StringUtils.isBlank(test.getPromotionFrameUrl())) {
            ivPromotionFrame.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(activity, ivPromotionFrame, test.getPromotionFrameUrl(), activity.getResources().getColor(R.color.cda4c20af));
        } else {
            ivPromotionFrame.setVisibility(View.GONE);
        }

        // The lambda captures this holder, so onFrameClick reads the position the holder has when
        // the click happens.
        frame_tv.setOnClickListener((v) -> onFrameClick(holder, frame_tv, v));

        tvConsultNow.setOnClickListener(v -> onConsultClick(test, v));
    }
}
