/*
 * Renders one product in the search results: image, title with optional highlight, prices and
 * discount, brand and part numbers, promotion labels, shop name and either a cart or a contact
 * button. The adapter may call setCompact and then calls bindData on each bind. bindData sets each
 * view's visibility in both branches, so a reused holder keeps nothing from the item it showed
 * before. Promotion label taps go through openActivity, which opens a shop page or a web page. The
 * contact button goes through onContactUsClick, which opens a chat carrying a goods attachment and
 * uses SearchGoodsConversionCallback to show loading meanwhile.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.model.ActivityData;
import com.zalnolix.egarage.model.EggSearchProductListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.TagTextView;

import java.util.List;
import java.util.Random;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class SearchGoodsViewHolder extends UltimateRecyclerviewViewHolder {
	/**
	 * Package-private so SearchGoodsConversionCallback can show and dismiss loading on this
	 * activity.
	 */
	final BaseActivity activity;

	private final TextView cartButton;
	private final ImageView thumbImage;
	private final TagTextView titleText;
	private final TextView priceText;
	private final TextView shopNameText;
	private final LinearLayout bottomLayout;
	private final TextView brandText;
	private final TextView brandSkuText;
	private final TextView creditTermText;
	private final TextView skuText;
	private final ImageView promotionFrame;
	private final TextView contactButton;

	private final TextView oeLabelText;
	private final TextView oeNumberText;
	private final TextView replacementText;

	private final ImageView materialTypeIcon;
	private final TextView materialTypeText;
	private final TextView materialNumberText;

	/**
	 * Read only inside bindData, so setCompact must be called before bindData to take effect for
	 * that bind; true hides the bottom layout.
	 */
	private boolean compact;

	private final LinearLayout promotionLayout;
	private final TextView promotionText1;
	private final TextView promotionText2;
	private final TextView promotionText3;
	private final TextView refCarModelsText;

	private final TextView listPriceText;
	private final TextView discountText;
	private final FrameLayout materialNumberLayout;
	private final ImageView adIcon;

	public SearchGoodsViewHolder(BaseActivity activity, View view, ItemClickListener itemClickListener) {
		super(view, itemClickListener);
		this.activity = activity;
		RelativeLayout clickLayout = view.findViewById(R.id.rl_main);
		cartButton = view.findViewById(R.id.txt_cart);
		thumbImage = view.findViewById(R.id.iv_thumb);
		titleText = view.findViewById(R.id.txt_title);
		oeNumberText = view.findViewById(R.id.txt_oe_number);
		priceText = view.findViewById(R.id.txt_price);
		shopNameText = view.findViewById(R.id.txt_shop_name);
		bottomLayout = view.findViewById(R.id.bottom_layout);
		brandText = view.findViewById(R.id.txt_brand);
		brandSkuText = view.findViewById(R.id.txt_brand_sku);
		creditTermText = view.findViewById(R.id.txt_credit_term);
		skuText = view.findViewById(R.id.txt_sku);
		oeLabelText = view.findViewById(R.id.txt_oe_label);
		listPriceText = view.findViewById(R.id.txt_list_price);
		discountText = view.findViewById(R.id.txt_discount);
		promotionFrame = view.findViewById(R.id.iv_ad_frame);
		replacementText = view.findViewById(R.id.txt_replacement);
		refCarModelsText = view.findViewById(R.id.txt_ref_car_models);
		promotionLayout = view.findViewById(R.id.ll_promotion);
		promotionText1 = view.findViewById(R.id.txt_promotion_1);
		promotionText2 = view.findViewById(R.id.txt_promotion_2);
		promotionText3 = view.findViewById(R.id.txt_promotion_3);
		contactButton = view.findViewById(R.id.txt_contact);
		materialTypeText = view.findViewById(R.id.txt_material_type);
		materialNumberText = view.findViewById(R.id.txt_material_number);
		materialNumberLayout = view.findViewById(R.id.material_number_layout);
		materialTypeIcon = view.findViewById(R.id.iv_balloon);
		adIcon = view.findViewById(R.id.iv_ad);

		ClickBinder.bind(clickLayout, this);
		ClickBinder.bind(cartButton, this);
		ClickBinder.bind(thumbImage, this);
		ClickBinder.bind(bottomLayout, this);
	}

	/**
	 * With product range 1 and a non-empty shop list, one shop is picked at random and its detail
	 * page opens. Otherwise, or when the picked id is 0 or less, the promotion URL opens in a web
	 * page. Example: a shop list of [12, 40] gives each id a one-in-two chance on each tap.
	 */
	private void openActivity(ActivityData data) {
		// 0 means no shop was chosen, which routes to the web page below.
		long shopId = 0;
		if (data.getProductRange() == 1 && data.getShopIdList() != null && !data.getShopIdList().isEmpty()) {
			Random random = new Random();
			int i = random.nextInt(data.getShopIdList().size());
			shopId = data.getShopIdList().get(i);
		}
		if (shopId > 0) {
			Intent intent = new Intent(activity, EggShopDetailActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("isBanner", false);
			activity.startActivity(intent);
		}else {
			UIHelper.go2Web(activity, data.getActivityUrl());
		}
	}

	/**
	 * Each label handler reads a fixed index. A label is only visible when the list has that many
	 * entries, and a view that is GONE receives no taps.
	 */
	private void onPromotion1Click(List<ActivityData> promotionList, View view) {
		openActivity(promotionList.get(0));
	}

	private void onPromotion2Click(List<ActivityData> promotionList, View view) {
		openActivity(promotionList.get(1));
	}

	private void onPromotion3Click(List<ActivityData> promotionList, View view) {
		openActivity(promotionList.get(2));
	}
	/**
	 * A user who is not logged in gets the phone dialer instead of chat. For a logged-in user the
	 * item's fields are copied into a GoodsAttachMent, which goes with the item's shop id to the
	 * conversation screen.
	 */
	private void onContactUsClick(EggSearchProductListData.MaterialListBean materialListBean, View view) {
		if (!LoginUtils.checkIsLogin()) {
			ContactUtils.callPhoneDia(activity);
			return;
		}
		GoodsAttachMent goodsAttachMent = new GoodsAttachMent();
		goodsAttachMent.setImgs(materialListBean.getThumb());
		goodsAttachMent.setEggSku(materialListBean.getEggSku());
		goodsAttachMent.setGoodsName(materialListBean.getGoodsName());
		// Appending "" turns the standard price into its string form for the attachment.
		goodsAttachMent.setPrice(materialListBean.getStandardPrice() + "");
		goodsAttachMent.setBrandName(materialListBean.getBrandName());
		goodsAttachMent.setMaterialType(materialListBean.getMaterialType());
		goodsAttachMent.setOeNumber(materialListBean.getOeNumber());
		goodsAttachMent.setBrandSku(materialListBean.getBrandSku());
		goodsAttachMent.setMaterialTypeLabel(materialListBean.getLocalMaterialTypeLabel());
		goodsAttachMent.setShowBrandSkuIcon(materialListBean.isShowBrandSkuIcon());
		goodsAttachMent.setLocalMaterialTypeLabel(materialListBean.getLocalMaterialTypeLabel());
		goodsAttachMent.setMaterialNumberLabel(materialListBean.getMaterialNumberLabel());
		goodsAttachMent.setDisplayPrice(materialListBean.isDisplayPrice());
		goodsAttachMent.setSkuOrgId(materialListBean.getSkuOrgId());
		UIHelper.gotoConversionActivityAttach(activity, goodsAttachMent, null, materialListBean.getShopId(), new SearchGoodsConversionCallback(this), null);
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	@SuppressLint("SetTextI18n")
	public void bindData(int position, EggSearchProductListData.MaterialListBean materialListBean) {
		this.position = position;
		if (compact) {
			bottomLayout.setVisibility(View.GONE);
		}else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
		GlideUtils.loadSearchCompressImage(activity, thumbImage, materialListBean.getThumb(), com.netease.nim.uikit.R.drawable.ic_default);
		// A null credit term hides the line; any other value is placed into the credit term format
		// string.
		if (materialListBean.getCreditTerm() == null){
			creditTermText.setVisibility(View.GONE);
		}else{
			creditTermText.setVisibility(View.VISIBLE);
			creditTermText.setText(String.format(activity.getString(R.string.txt_egg_shop_credit_term), materialListBean.getCreditTerm()));
		}
		// Any advertisement id above 0 marks the item as an ad and shows the ad icon.
		if(materialListBean.getAdvertisementId() > 0){
			adIcon.setVisibility(View.VISIBLE);
		}else{
			adIcon.setVisibility(View.GONE);
		}
		if (!StringUtils.isBlank(materialListBean.getBrandName())) {
			brandText.setVisibility(View.VISIBLE);
			brandText.setText(activity.getString(R.string.txt_brand) + ": " + materialListBean.getBrandName());
		}else {
			brandText.setVisibility(View.GONE);
		}

		if(materialListBean.isShowBrandSkuIcon()){
			skuText.setVisibility(View.VISIBLE);
			skuText.setText(materialListBean.getBrandSku());
		}else{
			skuText.setVisibility(View.GONE);
		}

		// Material type 1 picks the OE balloon background and any other value picks the AAM one.
		// The same rule picks the icon for the material number block below.
		if (!StringUtils.isBlank(materialListBean.getLocalMaterialTypeLabel())) {
			materialTypeText.setVisibility(View.VISIBLE);
			if (materialListBean.getMaterialType() == 1) {
				materialTypeText.setBackgroundResource(R.drawable.balloon_bg_oe);
			}else {
				materialTypeText.setBackgroundResource(R.drawable.balloon_bg_aam);
			}
			materialTypeText.setText(materialListBean.getLocalMaterialTypeLabel());
		}else {
			materialTypeText.setVisibility(View.GONE);
		}

		if(StringUtils.isBlank(materialListBean.getRefCarModels())){
			refCarModelsText.setVisibility(View.GONE);
		}else{
			refCarModelsText.setVisibility(View.VISIBLE);
			refCarModelsText.setText(activity.getString(R.string.txt_vehicle_models) + ": " + materialListBean.getRefCarModels());
		}
		if (!StringUtils.isBlank(materialListBean.getMaterialNumberLabel())) {
			materialNumberLayout.setVisibility(View.VISIBLE);
			if (materialListBean.getMaterialType() == 1) {
				materialTypeIcon.setImageResource(R.drawable.icon_oe);
			}else {
				materialTypeIcon.setImageResource(R.drawable.icon_aam);
			}
			materialNumberText.setText(materialListBean.getMaterialNumberLabel());
		}else {
			materialNumberLayout.setVisibility(View.GONE);
		}

		// Without a highlight, the title shows the plain goods name. With one, the highlight
		// string is parsed as HTML so its markup shows as styling. A blank official shop label is
		// passed as "".
		if (StringUtils.isBlank(materialListBean.getGoodsNameHighlight())){
			titleText.setTagText(StringUtils.isBlank(materialListBean.getOfficialShopLabel())? "":materialListBean.getOfficialShopLabel(), materialListBean.getGoodsName());
		}else {
			String goodsNameHighlight = materialListBean.getGoodsNameHighlight();
			titleText.setText(Html.fromHtml(goodsNameHighlight));
			titleText.setTagText(StringUtils.isBlank(materialListBean.getOfficialShopLabel())? "":materialListBean.getOfficialShopLabel(), Html.fromHtml(goodsNameHighlight));
		}
		// A non-null list price is shown struck through; the discount badge also needs a discount
		// above 0. A null list price hides both.
		if (materialListBean.getListPrice() != null) {
			listPriceText.setVisibility(View.VISIBLE);
			TextPaint paint = listPriceText.getPaint();
			paint.setAntiAlias(true);
			// setFlags replaces the paint's flags, so strike-through and anti-alias are set
			// together here.
			paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			ComponentUtil.setPrice(listPriceText, activity, materialListBean.getListPrice());
			double discount = materialListBean.getShowDiscount();
			if (discount > 0) {
				discountText.setVisibility(View.VISIBLE);
				DecimalUtils decimalUtils = new DecimalUtils(2);
				// Example: a discount of 0.15 scales to 15. If it formats as "15.00", the suffix
				// is cut and the badge reads "-15%", while "12.50" is kept and reads "-12.50%".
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
			listPriceText.setVisibility(View.GONE);
			discountText.setVisibility(View.GONE);
		}

		// When price display is off, setWithoutSkuPrice fills the price view instead of the
		// standard price.
		if (materialListBean.isDisplayPrice()) {
			ComponentUtil.setPrice(priceText, activity, materialListBean.getStandardPrice());
		} else {
			ComponentUtil.setWithoutSkuPrice(priceText);
		}
		// Only the operation button value "CONTACT_US" swaps the cart button for the contact
		// button.
		if("CONTACT_US".equals(materialListBean.getOperationButton())){
			contactButton.setVisibility(View.VISIBLE);
			cartButton.setVisibility(View.GONE);
		}else{
			contactButton.setVisibility(View.GONE);
			cartButton.setVisibility(View.VISIBLE);
		}
        List<ActivityData> promotionList = materialListBean.getPromotionList();
        // Up to three labels are shown in list order, and entries past the third are not shown.
        // Example: a two-entry list shows labels 1 and 2 and hides label 3.
        if (GLListUtil.isEmpty(promotionList)) {
            promotionLayout.setVisibility(View.GONE);
        }else {
            promotionLayout.setVisibility(View.VISIBLE);
            if (promotionList.size() > 2) {
                promotionText1.setVisibility(View.VISIBLE);
                promotionText2.setVisibility(View.VISIBLE);
                promotionText3.setVisibility(View.VISIBLE);
                promotionText1.setText(promotionList.get(0).getActivityLabel());
                promotionText2.setText(promotionList.get(1).getActivityLabel());
                promotionText3.setText(promotionList.get(2).getActivityLabel());
            } else if (promotionList.size() > 1) {
                promotionText1.setVisibility(View.VISIBLE);
                promotionText2.setVisibility(View.VISIBLE);
                promotionText3.setVisibility(View.GONE);
                promotionText1.setText(promotionList.get(0).getActivityLabel());
                promotionText2.setText(promotionList.get(1).getActivityLabel());
            } else {
                promotionText1.setVisibility(View.VISIBLE);
                promotionText2.setVisibility(View.GONE);
                promotionText3.setVisibility(View.GONE);
                promotionText1.setText(promotionList.get(0).getActivityLabel());
            }
        }

		// The listeners are bound even for an empty list, but the promotion layout is hidden then,
		// so no handler runs.
		promotionText1.setOnClickListener(view -> onPromotion1Click(promotionList, view));
		promotionText2.setOnClickListener(view -> onPromotion2Click(promotionList, view));
		promotionText3.setOnClickListener(view -> onPromotion3Click(promotionList, view));

		// The shop name gets a leading space before it goes into the txt_shop format string.
		shopNameText.setText(String.format(activity.getString(R.string.txt_shop),
				" "+materialListBean.getShopName()));
		Drawable drawable;
		// Own shops show no icon; other shops show a warehouse icon on the right.
		// setCompoundDrawables uses the bounds already on the drawable, so they are set from its
		// minimum size first.
		if(materialListBean.getShopType() == GLConstant.OWN_SHOP){
			shopNameText.setCompoundDrawables(null, null, null, null);
		}else {
			drawable = AppCompatResources.getDrawable(activity, R.drawable.icon_warehouse_double_color_24);
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				shopNameText.setCompoundDrawables(null, null, drawable, null);
			}
		}

		// OE items hide the brand SKU line; every other material type shows it, even when the SKU
		// is blank.
		if (materialListBean.getMaterialType() == GLConstant.MATERIALTYPE_OE) {
			brandSkuText.setVisibility(View.GONE);
		}else {
			brandSkuText.setVisibility(View.VISIBLE);
			brandSkuText.setText(activity.getString(R.string.txt_brand_sku) + ": " + materialListBean.getBrandSku());
		}

		// OE items show the available OE number and any replacement OE number. Other items show
		// the OE number only when present, plus any replacement brand SKU.
		if (materialListBean.getMaterialType() == GLConstant.MATERIALTYPE_OE) {
			oeLabelText.setVisibility(View.VISIBLE);
			oeLabelText.setText(activity.getString(R.string.available_oe) + ": " + materialListBean.getOeNumber());
			oeNumberText.setVisibility(View.GONE);
			if (StringUtils.isBlank(materialListBean.getReplacementOeNumber())) {
				replacementText.setVisibility(View.GONE);
			}else {
				replacementText.setVisibility(View.VISIBLE);
				replacementText.setText(activity.getString(R.string.available_oe_number) + " " + materialListBean.getReplacementOeNumber());
			}
		}else {
			oeLabelText.setVisibility(View.GONE);

			if(!StringUtils.isBlank(materialListBean.getOeNumber())){
				oeNumberText.setVisibility(View.VISIBLE);
				String oeText = activity.getString(R.string.txt_oe_number) + " " + materialListBean.getOeNumber();
				oeNumberText.setText(oeText);
			}else{
				oeNumberText.setVisibility(View.GONE);
			}

			if (StringUtils.isBlank(materialListBean.getReplacementBrandSku())) {
				replacementText.setVisibility(View.GONE);
			}else {
				replacementText.setVisibility(View.VISIBLE);
				replacementText.setText(activity.getString(R.string.available_aam_sku) + " " + materialListBean.getReplacementBrandSku());
			}
		}
		// The frame image is loaded only for a non-blank URL, with white passed as the
		// placeholder.
		if (!StringUtils.isBlank(materialListBean.getPromotionFrameUrl())){
			promotionFrame.setVisibility(View.VISIBLE);
			GlideUtils.loadImage(activity, promotionFrame, materialListBean.getPromotionFrameUrl(), activity.getResources().getColor(R.color.white));
		}else{
			promotionFrame.setVisibility(View.GONE);
		}
		// The lambda captures this bind's item, so after reuse the button contacts about the item
		// now shown.
		contactButton.setOnClickListener(view -> onContactUsClick(materialListBean, view));
	}

}
