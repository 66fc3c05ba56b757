/*
 * Turns one shop's egg-buy goods list into rows for an adapter-backed list. Each row reuses the
 * shared cart parts layout. getView inflates a fresh row for each position, looks up its widgets,
 * then fills each section from the matching bean. Each section shows or hides its widgets from one
 * field: after-discount price, struck-through list price with discount rate, up to three promotion
 * labels, brand SKU, material labels, credit term, tag, discount label, and image, name, quantity
 * and price, then the promotion frame. The only state shared between calls is the final list and
 * the price formatter set in the constructor.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.ActivityData;
import com.zalnolix.egarage.model.SubOrderData;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.TextToolUtil;

import java.util.List;

/**
 * 翻蛋商品清单中多商品列表
 */

public class EggBuyGoodsAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Taken as-is from the shop bean; getCount and getView call size() and get(i) on it, so it
     * must not be null.
     */
    private final List<SubOrderData.ShopListBean.EggBuyGoodsListBean> eggBuyGoodsListBeanList;
    /**
     * Formats the list price, the standard price and the after-discount price; the discount rate
     * uses its own two-place formatter instead.
     */
    private final DecimalUtils df;


    public EggBuyGoodsAdapter(Context context, SubOrderData.ShopListBean shopListBean) {
        this.eggBuyGoodsListBeanList = shopListBean.getEggBuyGoodsList();
        this.context =context;
        // The inflater is built once here and reused by every getView call.
        layoutInflater=LayoutInflater.from(context);
        this.df= new DecimalUtils(GLConstant.DECIMAL_NONE);
    }
    @Override
    public int getCount() {
        return eggBuyGoodsListBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated against the parent without attaching it, so the layout's own parameters apply;
        // the passed-in view is ignored and each call builds a new row.
        view = layoutInflater.inflate(R.layout.adapter_cart_parts_item,viewGroup,false);
        ImageView imgGoods=view.findViewById(R.id.img_goods);
        ImageView imgTag=view.findViewById(R.id.img_tag);
        TextView tvGoodsName=view.findViewById(R.id.tv_goods_name);
        TextView tvGoodsNum=view.findViewById(R.id.tv_goods_num);
        TextView tvGoodsDollar=view.findViewById(R.id.tv_goods_dollar);
        ImageView imgPromotionFrame = view.findViewById(R.id.img_goods_promotion_frame);

        TextView tv_brandsku = (TextView) view.findViewById(R.id.tv_brandsku);
        TextView tv_availabledays = (TextView) view.findViewById(R.id.tv_availabledays);
        TextView iv_materialn_umber;
        TextView tv_materialtypelabel;
        TextView tvPromotionLable1;
        TextView tvPromotionLable2;
        TextView tvPromotionLable3;

        tvPromotionLable1 = (TextView) view.findViewById(R.id.tv_promotion_label1);
        tvPromotionLable2 = (TextView) view.findViewById(R.id.tv_promotion_label2);
        tvPromotionLable3 = (TextView) view.findViewById(R.id.tv_promotion_label3);

        iv_materialn_umber = view.findViewById(R.id.tv_materialn_umber);
        FrameLayout flMaterialNumber = view.findViewById(R.id.fl_material_number);
        ImageView ivMaterialNumber = view.findViewById(R.id.iv_material_number);
        tv_materialtypelabel = (TextView) view.findViewById(R.id.tv_materialtypelabel);


        // Position i indexes the bean list directly, so it must lie in 0..getCount()-1.
        SubOrderData.ShopListBean.EggBuyGoodsListBean eggBuyGoodsListBean=eggBuyGoodsListBeanList.get(i);

        int goodsType=eggBuyGoodsListBean.getGoodsType();
        TextView tvListPrice = view.findViewById(R.id.tv_list_price);
        TextView tvDiscountRate = view.findViewById(R.id.tv_discount_rate);

        // A null after-discount price hides the line; otherwise the localized label is shrunk to
        // 0.9 size and followed by the bold currency symbol and formatted amount.
        if(eggBuyGoodsListBean.getAfterDiscountPerPrice() != null){
            ((TextView) view.findViewById(R.id.tv_goods_after_discount_price)).setVisibility(View.VISIBLE);
            TextToolUtil.getBuilder(context.getString(R.string.item_after_discount_price)).setProportion(0.9f).
                    append(" " + GLConstant.CURRENCY_SYMBOL + " " +df.format(eggBuyGoodsListBean.getAfterDiscountPerPrice())).
                    setBold().
                    into((TextView) view.findViewById(R.id.tv_goods_after_discount_price));
        } else {
            (view.findViewById(R.id.tv_goods_after_discount_price)).setVisibility(View.GONE);
        }

        // The list price and the discount rate are shown only when the list price is above zero,
        // so a zero or negative list price hides both even if a discount is set.
        if (eggBuyGoodsListBean.getListPrice() > 0) {
            tvListPrice.setVisibility(View.VISIBLE);
            // 设置列表价格有划线的逻辑
            tvListPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvListPrice.setText(GLConstant.CURRENCY_SYMBOL+" "+df.format(eggBuyGoodsListBean.getListPrice()));
            // The discount is a fraction: 0.0714 times 100 gives 7.14, which becomes "-7.14%"; a
            // value of zero or below hides the rate.
            double temShowDiscount = eggBuyGoodsListBean.getShowDiscount();
            if (temShowDiscount >  0) {
                tvDiscountRate.setVisibility(View.VISIBLE);
                // 设置折扣率的显示逻辑，-7.15%这种样式
                DecimalUtils dcmFormat = new DecimalUtils(2);
                String str =  dcmFormat.format(temShowDiscount *100);
                // Whole percentages lose their decimals: if 0.07 formats as "7.00", the suffix is
                // cut and the result is "-7%".
                if (str.endsWith(".00")) {
                    str = str.substring(0, str.length() - 3);
                }
                str += "%";
                str = "-" + str;
                tvDiscountRate.setText(str);
            } else {
                tvDiscountRate.setVisibility(View.GONE);
            }
        } else {
            tvListPrice.setVisibility(View.GONE);
            tvDiscountRate.setVisibility(View.GONE);
        }

        List<ActivityData> promotionList = eggBuyGoodsListBean.getPromotionList();
        LinearLayout promotionLayout = view.findViewById(R.id.promotion_layout);
        // An empty promotion list hides the whole label row; otherwise one to three labels are
        // shown by list size.
        if (GLListUtil.isEmpty(promotionList)) {
            promotionLayout.setVisibility(View.GONE);
        } else {
            promotionLayout.setVisibility(View.VISIBLE);
            // With more than two promotions only the first three labels are used; any further
            // entries are not shown.
            if (promotionList.size() > 2) {
                tvPromotionLable1.setVisibility(View.VISIBLE);
                tvPromotionLable2.setVisibility(View.VISIBLE);
                tvPromotionLable3.setVisibility(View.VISIBLE);
                tvPromotionLable1.setText(promotionList.get(0).getActivityLabel());
                tvPromotionLable2.setText(promotionList.get(1).getActivityLabel());
                tvPromotionLable3.setText(promotionList.get(2).getActivityLabel());
            } else if (promotionList.size() > 1) {
                tvPromotionLable1.setVisibility(View.VISIBLE);
                tvPromotionLable2.setVisibility(View.VISIBLE);
                tvPromotionLable3.setVisibility(View.GONE);
                tvPromotionLable1.setText(promotionList.get(0).getActivityLabel());
                tvPromotionLable2.setText(promotionList.get(1).getActivityLabel());
            } else {
                tvPromotionLable1.setVisibility(View.VISIBLE);
                tvPromotionLable2.setVisibility(View.GONE);
                tvPromotionLable3.setVisibility(View.GONE);
                tvPromotionLable1.setText(promotionList.get(0).getActivityLabel());
            }
        }

        // The brand SKU text appears only when the bean's flag is set, whatever the SKU value is.
        if(eggBuyGoodsListBean.isShowBrandSkuIcon()){
            tv_brandsku.setVisibility(View.VISIBLE);
            tv_brandsku.setText(eggBuyGoodsListBean.getBrandSku());
        }else{
            tv_brandsku.setVisibility(View.GONE);
        }

        // Material type 1 selects the bg_blue_35ca background; any other type gets bg_blue_white,
        // but only when the label text is not blank.
        if(!StringUtils.isBlank(eggBuyGoodsListBean.getLocalMaterialTypeLabel())){
            tv_materialtypelabel.setVisibility(View.VISIBLE);
            if(eggBuyGoodsListBean.getMaterialType() == 1){
                tv_materialtypelabel.setBackgroundResource(R.drawable.bg_blue_35ca);
            }else{
                tv_materialtypelabel.setBackgroundResource(R.drawable.bg_blue_white);
            }
            tv_materialtypelabel.setText(eggBuyGoodsListBean.getLocalMaterialTypeLabel());
        }else{
            tv_materialtypelabel.setVisibility(View.GONE);
        }
        // The number label and its icon share one frame, hidden as a unit when the label is blank;
        // type 1 uses the blue dollar icon, any other type the green one.
        if(!StringUtils.isBlank(eggBuyGoodsListBean.getMaterialNumberLabel())){
            flMaterialNumber.setVisibility(View.VISIBLE);

            if (eggBuyGoodsListBean.getMaterialType() == 1) {
                ivMaterialNumber.setImageResource(R.drawable.icon_blue_dollar);
            } else {
                ivMaterialNumber.setImageResource(R.drawable.icon_green_dollar);
            }

            iv_materialn_umber.setText(eggBuyGoodsListBean.getMaterialNumberLabel());
        }else{
            flMaterialNumber.setVisibility(View.GONE);
        }

        // A null credit term hides the line; otherwise the term fills the localized
        // credit_available_day format string.
        if(eggBuyGoodsListBean.getCreditTerm() == null) {
            tv_availabledays.setVisibility(View.GONE);
        } else {
            tv_availabledays.setVisibility(View.VISIBLE);
            tv_availabledays.setText(String.format(context.getString(R.string.credit_available_day),eggBuyGoodsListBean.getCreditTerm()));
        }

        // Only goods type 5 gets the group_tag drawable; type 1 and every other value get the same
        // colour background.
        if(goodsType == 5 ){
            imgTag.setBackgroundResource(R.drawable.group_tag);
        }else if(goodsType == 1){
            imgTag.setBackgroundResource(R.color.tab_pager_unchecckd_text_color);
        } else {
            imgTag.setBackgroundResource(R.color.tab_pager_unchecckd_text_color);
        }

        // The unit-price discount label shows only when its text is not blank.
        if(StringUtils.isBlank(eggBuyGoodsListBean.getUnitPriceDiscountLabel())) {
            view.findViewById(R.id.tv_goods_discount_label).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_goods_discount_label).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_goods_discount_label)).setText(eggBuyGoodsListBean.getUnitPriceDiscountLabel());
        }

        // ic_default is passed as the fallback drawable for the goods image.
        GlideUtils.loadImage(context,imgGoods,eggBuyGoodsListBean.getGoodsImg(), R.drawable.ic_default);
        tvGoodsName.setText(eggBuyGoodsListBean.getGoodsName());
        // The quantity goes into tvGoodsDollar as "x" plus the count, and the formatted standard
        // price goes into tvGoodsNum.
        tvGoodsDollar.setText("x"+eggBuyGoodsListBean.getGoodsQuantity());
        tvGoodsNum.setText(GLConstant.CURRENCY_SYMBOL+" "+df.format(eggBuyGoodsListBean.getStandardPrice()));

        // 该商品上加载边框
        if (!StringUtils.isBlank(eggBuyGoodsListBean.getPromotionFrameUrl())) {
            imgPromotionFrame.setVisibility(View.VISIBLE);
            // The frame overlay loads only when a frame URL is present; here the last argument is
            // a resolved colour value, not a drawable id as in the goods image call.
            GlideUtils.loadImage(context, imgPromotionFrame, eggBuyGoodsListBean.getPromotionFrameUrl(), context.getResources().getColor(R.color.tab_pager_unchecckd_text_color));
        } else {
            imgPromotionFrame.setVisibility(View.GONE);
        }

        return view;
    }

}
