/*
 * Fills one browsing-history row for a BrowsingHistoryResponse.ItemsBean. The row shows the
 * thumbnail, name and price, a struck-through list price with a discount badge, and the sales
 * count. It also shows the brand SKU, a material type tag, a genuine or replacement part label and
 * an optional promotion frame image. Each optional view is explicitly shown or hidden in both
 * branches, so a reused row never keeps visibility left over from another product.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.http.response.BrowsingHistoryResponse;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

import java.util.List;

import app.config.AppConfig;

public class BrowsingHistoryListAdapter extends CommonAdapter<BrowsingHistoryResponse.ItemsBean> {

    public BrowsingHistoryListAdapter(Context context, List<BrowsingHistoryResponse.ItemsBean> addressList) {
        super(context, R.layout.item_browsing_history_list, addressList);

    }

    @Override
    public void convert(ViewHolder holder, BrowsingHistoryResponse.ItemsBean data) {
        ImageView thumb = holder.getView(R.id.thumb);
        TextView title = holder.getView(R.id.title);
        TextView price = holder.getView(R.id.price);
        TextView orignPrice = holder.getView(R.id.orignPrice);
        TextView salesVolume = holder.getView(R.id.salesVolume);
        ImageView promotionFrame = holder.getView(R.id.promotionFrame);
        TextView brandSku = holder.getView(R.id.brandSku);
        TextView materialType = holder.getView(R.id.materialType);
        TextView materialNumber = holder.getView(R.id.materialNumber);
        FrameLayout layoutReplace = holder.getView(R.id.layoutReplace);
        ImageView imageView2 = holder.getView(R.id.imageView2);
        TextView discount = holder.getView(R.id.discount);
        if(data.isShowBrandSkuIcon()) {
            brandSku.setVisibility(View.VISIBLE);
            brandSku.setText(data.getBrandSku());
        } else {
            brandSku.setVisibility(View.GONE);
        }

        if(!StringUtils.isBlank(data.getLocalMaterialTypeLabel())){
            materialType.setVisibility(View.VISIBLE);
            // Material type 1 gets the red tag background; every other type gets blue.
            if(data.getMaterialType() == 1){
                materialType.setBackgroundResource(R.drawable.shape_solid_red_20);
            }else{
                materialType.setBackgroundResource(R.drawable.shape_solid_blue_20);
            }
            materialType.setText(data.getLocalMaterialTypeLabel());
        }else{
            materialType.setVisibility(View.GONE);
        }
        if(!StringUtils.isBlank(data.getMaterialNumberLabel())){
            layoutReplace.setVisibility(View.VISIBLE);
            // The same type picks the icon: 1 shows the genuine-parts icon, and anything else
            // shows the replacement-parts icon.
            if(data.getMaterialType() == 1){
                imageView2.setImageResource(R.drawable.ic_genuine_parts);
            }else{
                imageView2.setImageResource(R.drawable.ic_replace_parts);
            }
            materialNumber.setText(data.getMaterialNumberLabel());
        }else {
            layoutReplace.setVisibility(View.GONE);
        }

        String imageUrl = data.getThumb();
        // A relative path gets AppConfig.imageHeadUrl prepended, while a value starting with
        // "http" (which includes "https") is kept as is. A null or empty path is passed unchanged,
        // with ic_default given as the placeholder.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
            imageUrl = AppConfig.imageHeadUrl + imageUrl;
        }
        GlideUtils.loadImage(context,thumb,imageUrl, R.drawable.ic_default);
        title.setText(data.getGoodsName());

        // When the price is not to be displayed, setWithoutSkuPrice fills the price view instead.
        if (data.isDisplayPrice()) {
            ComponentUtil.setPrice(price, context, data.getDefaultStandardPrice());
        }else {
            ComponentUtil.setWithoutSkuPrice(price);
        }

        // The list price and discount badge appear only when a list price exists. Otherwise both
        // are hidden.
        if (data.getListPrice() != null){
            orignPrice.setVisibility(View.VISIBLE);
            TextPaint textPaint = orignPrice.getPaint();
            textPaint.setAntiAlias(true);
            // setFlags replaces the paint's flags, leaving only strike-through and anti-aliasing.
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ComponentUtil.setPrice(orignPrice, context, data.getListPrice());

            // showDiscount is a fraction that is multiplied by 100 and formatted by
            // DecimalUtils(2). A result ending in ".00", such as "15.00", is cut to "15", so the
            // badge reads "-15%". A value of zero or below hides the badge.
            double showDiscount = data.getShowDiscount();
            if (showDiscount > 0) {
                discount.setVisibility(View.VISIBLE);
                DecimalUtils discountFormatter = new DecimalUtils(2);
                String priceDiscount = discountFormatter.format(showDiscount * 100);

                if (priceDiscount.endsWith(".00")) {
                    priceDiscount = priceDiscount.substring(0, priceDiscount.length() - 3);
                }
                discount.setText("-" + priceDiscount + "%");
            }else {
                discount.setVisibility(View.GONE);
            }

        } else {
            orignPrice.setVisibility(View.GONE);
            discount.setVisibility(View.GONE);
        }
        salesVolume.setText(context.getString(R.string.text_sales_count) + ":" + data.getSalesVolume());

        // The frame image is loaded only when a non-blank URL is present; otherwise its view is
        // hidden.
        if (!StringUtils.isBlank(data.getPromotionFrameUrl())) {
            promotionFrame.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, promotionFrame, data.getPromotionFrameUrl(), context.getResources().getColor(R.color.color_dcdcdc));
        } else {
            promotionFrame.setVisibility(View.GONE);
        }
    }

}
