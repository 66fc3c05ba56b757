/*
 * Turns a list of egg-search goods beans into rows of the shared cart parts layout, for the screen
 * that edits the goods list. getView inflates a new row for each position, hides the tag image,
 * then fills each section from the bean. The sections are list price with discount rate, credit
 * term, brand SKU, up to two promotion labels, material labels, discount label, after-discount
 * price, then image, name, quantity, price and promotion frame. Each section shows or hides its
 * widgets from one field. Calls share only the final list and the price formatter set in the
 * constructor.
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
 * 翻蛋商品清单 修改商品列表
 */

public class EggSearchGoodsAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Kept by reference from the caller, so later changes to that list show up only after the
     * adapter is told to refresh; it must not be null because getCount calls size().
     */
    private final List<SubOrderData.ShopListBean.EggSearchGoodsListBean> goodsList;
    /**
     * Formats the list price, the standard price and the after-discount price; the discount rate
     * uses its own two-place formatter.
     */
    private final DecimalUtils df;


    public EggSearchGoodsAdapter(Context context, List<SubOrderData.ShopListBean.EggSearchGoodsListBean> goodsList) {
        this.goodsList = goodsList;
        this.context =context;
        layoutInflater=LayoutInflater.from(context);
        this.df= new DecimalUtils(GLConstant.DECIMAL_NONE);
    }
    @Override
    public int getCount() {
        return goodsList.size();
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

        // A fresh row is inflated for every call without attaching to the parent, and the
        // passed-in view is not reused.
        view = layoutInflater.inflate(R.layout.adapter_cart_parts_item,viewGroup,false);
        ImageView imgGoods=view.findViewById(R.id.img_goods);
        // This list never shows the goods type tag, so the tag image is hidden unconditionally.
        view.findViewById(R.id.img_tag).setVisibility(View.GONE);
        TextView tvGoodsName=view.findViewById(R.id.tv_goods_name);
        TextView tvGoodsNum=view.findViewById(R.id.tv_goods_num);
        TextView tvGoodsDollar=view.findViewById(R.id.tv_goods_dollar);

        ImageView imgPromotionFrame = view.findViewById(R.id.img_goods_promotion_frame);

        TextView tv_availabledays = (TextView) view.findViewById(R.id.tv_availabledays);
        TextView tv_brandsku = (TextView) view.findViewById(R.id.tv_brandsku);
        TextView iv_materialn_umber;
        TextView tv_materialtypelabel;
        TextView tvPromotionLable1;
        TextView tvPromotionLable2;

        TextView tvListPrice = view.findViewById(R.id.tv_list_price);
        TextView tvDiscountRate = view.findViewById(R.id.tv_discount_rate);

        tvPromotionLable1 = (TextView) view.findViewById(R.id.tv_promotion_label1);
        tvPromotionLable2 = (TextView) view.findViewById(R.id.tv_promotion_label2);

        iv_materialn_umber = view.findViewById(R.id.tv_materialn_umber);
        FrameLayout flMaterialNumber = view.findViewById(R.id.fl_material_number);
        ImageView ivMaterialNumber = view.findViewById(R.id.iv_material_number);
        tv_materialtypelabel = (TextView) view.findViewById(R.id.tv_materialtypelabel);
        // Position i indexes the list directly and must be within 0..getCount()-1.
        SubOrderData.ShopListBean.EggSearchGoodsListBean eggSearchGoodsListBean=goodsList.get(i);

        // A list price above zero shows it struck through; the discount rate can only appear
        // inside this branch.
        if(eggSearchGoodsListBean.getListPrice() > 0) {
            tvListPrice.setVisibility(View.VISIBLE);
            tvListPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvListPrice.setText(GLConstant.CURRENCY_SYMBOL+" "+ df.format(eggSearchGoodsListBean.getListPrice()));
            double temListPrice = eggSearchGoodsListBean.getShowDiscount();
            // A discount of zero or below hides the rate even when the list price is shown.
            if (temListPrice > 0) {
                tvDiscountRate.setVisibility(View.VISIBLE);
                DecimalUtils dcmFormat = new DecimalUtils(2);
                // 折扣率的显示逻辑， eg.折扣率为0.0714 默认显示-7.14%
                String str =  dcmFormat.format(temListPrice *100);
                // If the formatted percent ends in ".00", for example "12.00" from 0.12, it is cut
                // to "12", giving "-12%".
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

        // A null credit term hides the line; otherwise the term is placed into the localized
        // credit_available_day format string.
        if(eggSearchGoodsListBean.getCreditTerm() == null) {
            tv_availabledays.setVisibility(View.GONE);
        } else {
            tv_availabledays.setVisibility(View.VISIBLE);
            tv_availabledays.setText(String.format(context.getString(R.string.credit_available_day),eggSearchGoodsListBean.getCreditTerm()));
        }

        // The brand SKU shows only when the bean's flag says so.
        if(eggSearchGoodsListBean.isShowBrandSkuIcon()){
            tv_brandsku.setVisibility(View.VISIBLE);
            tv_brandsku.setText(eggSearchGoodsListBean.getBrandSku());
        }else{
            tv_brandsku.setVisibility(View.GONE);
        }

        List<ActivityData> promotionList = eggSearchGoodsListBean.getPromotionList();

        LinearLayout promotionLayout = view.findViewById(R.id.promotion_layout);

        // An empty promotion list hides the label row; at most two labels are shown, so a third or
        // later promotion is not displayed.
        if (GLListUtil.isEmpty(promotionList)) {
            promotionLayout.setVisibility(View.GONE);
        } else {
            promotionLayout.setVisibility(View.VISIBLE);
            if (promotionList.size() > 1) {
                tvPromotionLable1.setVisibility(View.VISIBLE);
                tvPromotionLable2.setVisibility(View.VISIBLE);
                tvPromotionLable1.setText(promotionList.get(0).getActivityLabel());
                tvPromotionLable2.setText(promotionList.get(1).getActivityLabel());
            } else {
                tvPromotionLable1.setVisibility(View.VISIBLE);
                tvPromotionLable2.setVisibility(View.GONE);
                tvPromotionLable1.setText(promotionList.get(0).getActivityLabel());
            }
        }
        if(!StringUtils.isBlank(eggSearchGoodsListBean.getLocalMaterialTypeLabel())){
            tv_materialtypelabel.setVisibility(View.VISIBLE);
            // Material type 1 uses the bg_blue_35ca background and any other type bg_blue_white;
            // the label is hidden when its text is blank.
            if(eggSearchGoodsListBean.getMaterialType() == 1){
                tv_materialtypelabel.setBackgroundResource(R.drawable.bg_blue_35ca);
            }else{
                tv_materialtypelabel.setBackgroundResource(R.drawable.bg_blue_white);
            }
            tv_materialtypelabel.setText(eggSearchGoodsListBean.getLocalMaterialTypeLabel());
        }else{
            tv_materialtypelabel.setVisibility(View.GONE);
        }
        //商品编号和当地码的显示
        if(!StringUtils.isBlank(eggSearchGoodsListBean.getMaterialNumberLabel())){
            flMaterialNumber.setVisibility(View.VISIBLE);

            // Type 1 pairs the number label with the blue dollar icon, any other type with the
            // green one.
            if (eggSearchGoodsListBean.getMaterialType() == 1) {
                ivMaterialNumber.setImageResource(R.drawable.icon_blue_dollar);
            } else {
                ivMaterialNumber.setImageResource(R.drawable.icon_green_dollar);
            }

            iv_materialn_umber.setText(eggSearchGoodsListBean.getMaterialNumberLabel());
        }else{
            flMaterialNumber.setVisibility(View.GONE);
        }

        // The unit-price discount label is hidden when its text is blank.
        if(StringUtils.isBlank(eggSearchGoodsListBean.getUnitPriceDiscountLabel())) {
            view.findViewById(R.id.tv_goods_discount_label).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_goods_discount_label).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_goods_discount_label)).setText(eggSearchGoodsListBean.getUnitPriceDiscountLabel());
        }

        // The after-discount line is shown only when that price is non-null; the label is drawn at
        // 0.9 size with the amount appended in bold.
        if(eggSearchGoodsListBean.getAfterDiscountPerPrice() != null){
            ((TextView) view.findViewById(R.id.tv_goods_after_discount_price)).setVisibility(View.VISIBLE);
            TextToolUtil.getBuilder(context.getString(R.string.item_after_discount_price)).setProportion(0.9f).
                    append(" " + GLConstant.CURRENCY_SYMBOL + " " +df.format(eggSearchGoodsListBean.getAfterDiscountPerPrice())).
                    setBold().
                    into((TextView) view.findViewById(R.id.tv_goods_after_discount_price));
        } else {
            (view.findViewById(R.id.tv_goods_after_discount_price)).setVisibility(View.GONE);
        }

        GlideUtils.loadImage(context,imgGoods,eggSearchGoodsListBean.getGoodsImg(), R.drawable.ic_default);
        tvGoodsName.setText(eggSearchGoodsListBean.getGoodsName());
        // Quantity goes to tvGoodsDollar as "x" plus the count; the standard price goes to
        // tvGoodsNum with the currency symbol.
        tvGoodsDollar.setText("x"+eggSearchGoodsListBean.getGoodsQuantity());
        tvGoodsNum.setText(GLConstant.CURRENCY_SYMBOL+" "+df.format(eggSearchGoodsListBean.getStandardPrice()));

        // 该商品上加载边框
        if (!StringUtils.isBlank(eggSearchGoodsListBean.getPromotionFrameUrl())) {
            imgPromotionFrame.setVisibility(View.VISIBLE);
            // The promotion frame loads only for a non-blank URL, with a resolved colour value as
            // the last argument.
            GlideUtils.loadImage(context, imgPromotionFrame, eggSearchGoodsListBean.getPromotionFrameUrl(), context.getResources().getColor(R.color.tab_pager_unchecckd_text_color));
        } else {
            imgPromotionFrame.setVisibility(View.GONE);
        }

        return view;
    }

}
