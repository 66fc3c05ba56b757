/*
 * Renders one product card in a recommendation list from a Goods item: image, title, price with an
 * optional struck-through list price and discount, brand SKU, material labels and a promotion
 * frame. setSource stores a label that is sent with the click analytics. bindData sets each view's
 * state on every bind and binds the image tap to onGoodsClick. A tap opens the product detail with
 * its ad placement and id, logs a "you may also like" click event, and records an ad click.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.http.bean.Goods;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

public class SearchRecommendViewHolder extends UltimateRecyclerviewViewHolder {

	/**
	 * Stays null until setSource is called. It is read when the image is tapped, not at bind time.
	 */
	private String source;
	private final Context context;
	private final ImageView thumbImage;
	private final TextView titleText;
	private final TextView priceText;
	private final ImageView promotionFrame;

	private final TextView brandSkuText;
	private final ImageView materialTypeIcon;
	private final TextView materialTypeText;
	private final TextView materialNumberText;
	private final TextView listPriceText;
	private final TextView discountText;
	private final FrameLayout materialNumberLayout;
	private final ImageView adIcon;
	public SearchRecommendViewHolder(Context context, View view) {
		super(view);
		this.context = context;
		thumbImage = view.findViewById(R.id.iv_goods);
		titleText = view.findViewById(R.id.txt_goods_title);
		priceText = view.findViewById(R.id.txt_goods_price);
		listPriceText = view.findViewById(R.id.txt_list_price);
		promotionFrame = view.findViewById(R.id.iv_ad_frame);
		brandSkuText = view.findViewById(R.id.txt_sku);
		materialTypeText = view.findViewById(R.id.txt_material_type);
		materialNumberText = view.findViewById(R.id.txt_material_number);
		materialNumberLayout = view.findViewById(R.id.material_number_layout);
		materialTypeIcon = view.findViewById(R.id.iv_balloon);
		discountText = view.findViewById(R.id.txt_discount);
		adIcon = view.findViewById(R.id.iv_ad);
	}

	/**
	 * The detail screen gets skuOrgId as a string, while both analytics calls get it in its
	 * original form.
	 */
	private void onGoodsClick(Goods goods, View view) {
		UIHelper.AdGotoGoodDetailActivity(context, goods.getSkuOrgId()+"", goods.getAdvertisementPlacement(),goods.getAdvertisementId());
		FireBaseStatisticUtils.youMayAlsoLike(goods.getSkuOrgId(),goods.getTitle(),
				goods.getStandardPrice(),goods.getBrandName(),source,
				goods.getYouMayAlsoLikeSource(),"click_product_in_you_may_also_like");

		StatisticUtil.clickAds(goods.getAdvertisementPlacement(),goods.getSkuOrgId(),goods.getAdvertisementId());
	}

	public void setSource(String source) {
		this.source = source;
	}

	@SuppressLint("SetTextI18n")
	public void bindData(int position, Goods goods) {
		this.position = position;
		String url = goods.getThumb();
		GlideUtils.loadImage(context, thumbImage, url, com.netease.nim.uikit.R.drawable.ic_default);
		// Any advertisement id above 0 shows the ad icon.
		if(goods.getAdvertisementId() > 0){
			adIcon.setVisibility(View.VISIBLE);
		}else{
			adIcon.setVisibility(View.GONE);
		}
		if(goods.isShowBrandSkuIcon()){
			brandSkuText.setVisibility(View.VISIBLE);
			brandSkuText.setText(goods.getBrandSku());
		}else{
			brandSkuText.setVisibility(View.GONE);
		}
		if (!StringUtils.isBlank(goods.getLocalMaterialTypeLabel())) {
			materialTypeText.setVisibility(View.VISIBLE);
			// Material type 1 picks the OE background and icon, and any other value picks the AAM
			// ones.
			if (goods.getMaterialType() == 1) {
				materialTypeText.setBackgroundResource(R.drawable.balloon_bg_oe);
			}else {
				materialTypeText.setBackgroundResource(R.drawable.balloon_bg_aam);
			}
			materialTypeText.setText(goods.getLocalMaterialTypeLabel());
		}else {
			materialTypeText.setVisibility(View.GONE);
		}
		if (!StringUtils.isBlank(goods.getMaterialNumberLabel())) {
			materialNumberLayout.setVisibility(View.VISIBLE);
			if (goods.getMaterialType() == 1) {
				materialTypeIcon.setImageResource(R.drawable.icon_oe);
			}else {
				materialTypeIcon.setImageResource(R.drawable.icon_aam);
			}
			materialNumberText.setText(goods.getMaterialNumberLabel());
		}else {
			materialNumberLayout.setVisibility(View.GONE);
		}
		// The list price is struck through and shown only when non-null; the discount badge also
		// needs a discount above 0.
		if (goods.getListPrice() != null) {
			listPriceText.setVisibility(View.VISIBLE);
			TextPaint paint = listPriceText.getPaint();
			paint.setAntiAlias(true);
			paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			ComponentUtil.setPrice(listPriceText, context, goods.getListPrice());
			double discount = goods.getShowDiscount();
			if (discount > 0) {
				discountText.setVisibility(View.VISIBLE);
				DecimalUtils decimalUtils = new DecimalUtils(2);
				// Example: a discount of 0.15 scales to 15. If it formats as "15.00", the suffix
				// is cut and the badge reads "-15%".
				String value = decimalUtils.format(discount * 100);
				if (value.endsWith(".00")) {
					value = value.substring(0, value.length() - ".00".length());
				}
				value = "-" + value + "%";
				discountText.setText(value);
			}else {
				discountText.setVisibility(View.GONE);
			}
		}else {
			// INVISIBLE keeps the list price's space in the layout, whereas GONE would remove it.
			listPriceText.setVisibility(View.INVISIBLE);
			discountText.setVisibility(View.GONE);
		}
		titleText.setText(goods.getTitle());
		if (goods.isDisplayPrice()) {
			ComponentUtil.setPrice(priceText, context, goods.getStandardPrice());
		} else {
			ComponentUtil.setWithoutSkuPrice(priceText);
		}
		// The lambda captures this bind's goods, so after reuse a tap opens the item now shown.
		thumbImage.setOnClickListener(view -> onGoodsClick(goods, view));
		// The frame image is loaded only for a non-blank URL, with white passed as the
		// placeholder.
		if (!StringUtils.isBlank(goods.getPromotionFrameUrl())){
			promotionFrame.setVisibility(View.VISIBLE);
			GlideUtils.loadImage(context, promotionFrame, goods.getPromotionFrameUrl(), context.getResources().getColor(R.color.white));
		}else{
			promotionFrame.setVisibility(View.GONE);
		}
	}


}
