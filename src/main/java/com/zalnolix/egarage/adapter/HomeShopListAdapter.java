/*
 * Feeds a ranked list of shops into a recycler view. Each row shows a rank badge, the shop logo
 * and name, and three product tiles with prices, discounts and labels. setData wraps each
 * HomeShopListData in a type-0 AdapterItem and appends it to the inherited items list, and
 * onBindViewHolder passes type-0 rows to ShopViewHolder.bind. A tap on a tile opens that product's
 * detail when the tile holds a product with a positive org id, and the shop detail otherwise; a
 * tap on the row opens the shop detail. Each navigation is paired with an EggStatistics custom
 * event that carries the shop id, and product taps add the product org id.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.click.ClickBinder;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.HomeShopListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter whose item type is AdapterItem. The base class supplies items, inflater, getItem and
 * setFullSpan, and this class adds the view types and the binding for shop rows.
 */
public class HomeShopListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, HomeShopListAdapter.AdapterItem> {
    /**
     * Used for navigation, image loading and resource lookups by the view holders, which reach it
     * through the enclosing adapter instance.
     */
    private final Context context;

    public HomeShopListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * One list entry: a view type that onBindViewHolder uses to choose the binding, plus shop data
     * that only type 0 reads.
     */
    public static class AdapterItem {
        AdapterItem(int viewType) {
            this.viewType = viewType;
        }
        /**
         * setData only ever creates type 0; types 1, 2 and 3 are handled in onBindViewHolder.
         */
        public int viewType;
        public HomeShopListData data;
    }

    /**
     * Opens one product's detail page with its org id as a string, the "Shop Collection" source
     * label, the shop id, the vehicle model id and the OE number, then records event "171" with
     * both ids.
     */
    private void openSkuDetail(HomeShopListData.Sku sku, long shopId) {
        UIHelper.toGoodDetailSource(context,sku.getSkuOrgId() + "","Shop Collection",shopId,sku.getVehicleModelId(),sku.getOeNumber()
        );

        // Ids are turned into strings by concatenating with "", so a shop id of 42 is sent as
        // "42".
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("topShopId",shopId+"");
        map.put("topShopProductsSkuOrgId",sku.getSkuOrgId()+"");
        EggStatistics.setCustomEvent(2, "171",map);
    }

    /**
     * Opens the shop detail page with the same source label and records event "17" with only the
     * shop id; onShopClick repeats these steps inline.
     */
    private void openShopDetail(long shopId) {
        UIHelper.toShopDetail(context,shopId,"Shop Collection");

        HashMap<String,String> map=new HashMap<String,String>();
        map.put("topShopId",shopId+"");
        EggStatistics.setCustomEvent(2, "17",map);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Every position reports header id 0, so all rows share one header group.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * The count is the size of items, so it grows with each setData call.
     */
    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    /**
     * The view type comes from the stored AdapterItem; when getItem returns null for a position,
     * the base class decides.
     */
    @Override
    public int getItemViewType(int position) {
        AdapterItem adapterItem = getItem(position);
        if (adapterItem != null) {
            return adapterItem.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Only the shop row layout is inflated here, and it is always wrapped in a ShopViewHolder.
     * onBindViewHolder relies on this when it casts for view type 0.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_of_home_shop_list, parent, false);
        return new ShopViewHolder(rootView);
    }

    /**
     * Hook for type-1 rows; the body is empty, so such rows get only the full-span setting.
     */
    public void onBindExtraItem(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * The view type is looked up again here instead of being taken from the holder, so it must
     * match the type the holder was created for, or the cast for type 0 fails.
     */
    @Override
    public void onBindViewHolder(@NonNull UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        AdapterItem adapterItem = getItem(position);
        switch (viewType) {
            case 0:
                // Each of types 0 to 3 is made full span; type 0 then fills the shop row from
                // adapterItem.data.
                ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
                setFullSpan(shopViewHolder.itemView);
                shopViewHolder.bind(adapterItem.data, position);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindExtraItem(holder, position);
                break;
            // Types 2 and 3 get only the full-span setting and no content.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    /**
     * Appends rather than replaces: each entry becomes a type-0 AdapterItem at the end of items,
     * so two calls without clear show both lists one after the other. An empty list adds nothing,
     * and no notify call is made here.
     */
    public void setData(List<HomeShopListData> list) {
        for (HomeShopListData rsData : list) {
            AdapterItem adapterItem = new AdapterItem(0);
            adapterItem.data = rsData;
            items.add(adapterItem);
        }
    }

    /**
     * 店铺Item的ViewHolder
     */
    private class ShopViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Rank badge that bind chooses by position: one image for the first row, one for the
         * second, and one shared by every later row.
         */
        private final ImageView rankIcon;
        private final ImageView shopLogo;
        private final TextView shopName;
        /**
         * The three product tiles. Each one gets a fresh click listener on every bind, which opens
         * the matching product or the shop.
         */
        private final ImageView skuImage1;
        private final ImageView skuImage2;
        private final ImageView skuImage3;
        private final ConstraintLayout itemLayout;
        /**
         * Overlay images per tile, loaded from each product's promotion frame URL and hidden when
         * that URL is blank.
         */
        private final ImageView promotionFrame1;
        private final ImageView promotionFrame2;
        private final ImageView promotionFrame3;
        /**
         * Original prices with a line drawn through them, shown only when the product has a list
         * price.
         */
        private final TextView listPrice1;
        private final TextView listPrice2;
        private final TextView listPrice3;
        /**
         * Discount badges, shown next to a list price only when the product's discount is above
         * zero.
         */
        private final TextView discount1;
        private final TextView discount2;
        private final TextView discount3;
        private final TextView officialShopLabel;
        private final TextView price1;
        private final TextView price2;
        private final TextView price3;
        /**
         * Per-tile labels: brand text, a material type chip, and a frame that holds the material
         * number with its colored icon.
         */
        private final TextView brandSku1;
        private final TextView materialType1;
        private final TextView materialNumber1;
        private final FrameLayout materialNumberFrame1;
        private final ImageView materialNumberIcon1;
        private final TextView brandSku2;
        private final TextView materialType2;
        private final TextView materialNumber2;
        private final FrameLayout materialNumberFrame2;
        private final ImageView materialNumberIcon2;
        private final TextView brandSku3;
        private final TextView materialType3;
        private final TextView materialNumber3;
        private final FrameLayout materialNumberFrame3;
        private final ImageView materialNumberIcon3;

        /**
         * Looks up every view once from the inflated row and sizes the three tile containers, so
         * bind only has to set content and visibility.
         */
        public ShopViewHolder(View itemRoot) {
            super(itemRoot);

            rankIcon = itemRoot.findViewById(R.id.iv_rank_icon);
            shopLogo = itemRoot.findViewById(R.id.iv_shop_logo);
            shopName = itemRoot.findViewById(R.id.tv_shop_name);
            skuImage1 = itemRoot.findViewById(R.id.iv_sku_image_1);
            skuImage2 = itemRoot.findViewById(R.id.iv_sku_image_2);
            skuImage3 = itemRoot.findViewById(R.id.iv_sku_image_3);
            itemLayout = itemRoot.findViewById(R.id.cl_shop_item_layout);
            RelativeLayout skuLayout1 = itemRoot.findViewById(R.id.sl_sku_1);
            RelativeLayout skuLayout2 = itemRoot.findViewById(R.id.sl_sku_2);
            RelativeLayout skuLayout3 = itemRoot.findViewById(R.id.sl_sku_3);
            promotionFrame1 = itemRoot.findViewById(R.id.promotion_frame1);
            promotionFrame2 = itemRoot.findViewById(R.id.promotion_frame2);
            promotionFrame3 = itemRoot.findViewById(R.id.promotion_frame3);
            listPrice1 = itemRoot.findViewById(R.id.tv_list_price_1);
            listPrice2 = itemRoot.findViewById(R.id.tv_list_price_2);
            listPrice3 = itemRoot.findViewById(R.id.tv_list_price_3);
            discount1 = itemRoot.findViewById(R.id.tv_discount_1);
            discount2 = itemRoot.findViewById(R.id.tv_discount_2);
            discount3 = itemRoot.findViewById(R.id.tv_discount_3);
            officialShopLabel = itemRoot.findViewById(R.id.tvOfficialShopLabel);
            price1 = itemRoot.findViewById(R.id.tv_price_1);
            price2 = itemRoot.findViewById(R.id.tv_price_2);
            price3 = itemRoot.findViewById(R.id.tv_price_3);
            brandSku1 = itemRoot.findViewById(R.id.tvBrandSku1);
            materialType1 = itemRoot.findViewById(R.id.tvMaterialType1);
            materialNumber1 = itemRoot.findViewById(R.id.tvMaterialNumber1);
            materialNumberFrame1 = itemRoot.findViewById(R.id.flMaterialNumberFrame1);
            materialNumberIcon1 = itemRoot.findViewById(R.id.ivMaterialNumberIcon1);
            brandSku2 = itemRoot.findViewById(R.id.tvBrandSku2);
            materialType2 = itemRoot.findViewById(R.id.tvMaterialType2);
            materialNumber2 = itemRoot.findViewById(R.id.tvMaterialNumber2);
            materialNumberFrame2 = itemRoot.findViewById(R.id.flMaterialNumberFrame2);
            materialNumberIcon2 = itemRoot.findViewById(R.id.ivMaterialNumberIcon2);
            brandSku3 = itemRoot.findViewById(R.id.tvBrandSku3);
            materialType3 = itemRoot.findViewById(R.id.tvMaterialType3);
            materialNumber3 = itemRoot.findViewById(R.id.tvMaterialNumber3);
            materialNumberFrame3 = itemRoot.findViewById(R.id.flMaterialNumberFrame3);
            materialNumberIcon3 = itemRoot.findViewById(R.id.ivMaterialNumberIcon3);

            // Hands the row layout and this holder to ClickBinder; bind later sets its own click
            // listener on the same layout.
            ClickBinder.bind(itemLayout, this);

            // Each tile height is one third of the display width minus 64 dp, while the width
            // fills the parent. For example, if the display is 1080 px wide and dp2px(64) returns
            // 192, each height is (1080 - 192) / 3 = 296 px.
            int sw = SystemUtil.getDisplayAreaWidth();
            int width = ((sw - SystemUtil.dp2px(64.0F)) / 3);
            // These are FrameLayout params, so the tile containers are expected to sit inside
            // FrameLayouts; the computed value is the height argument.
            skuLayout1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
            skuLayout2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
            skuLayout3.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
        }

        /**
         * Handler for the first tile; the second and third handlers differ only in the index and
         * the list size they require.
         */
        private void onSkuClick1(List<HomeShopListData.Sku> skuList, HomeShopListData rsData, View v) {
            // The view id is passed to EggStatistics before the fast-click check, so it is passed
            // even when the tap is then ignored.
            EggStatistics.setIgnoreIds(v.getId());
            if (ClickBinder.isFastClick()) {  // 频繁点击
                return;
            }
            // Opens the product only if the list has an entry at index 0 with an org id above
            // zero; a missing list, or an entry whose org id is not above zero, opens the shop
            // page instead.
            if (!GLListUtil.isEmpty(skuList) && skuList.size() >= 1 && skuList.get(0).getSkuOrgId() > 0) {
                openSkuDetail(skuList.get(0), rsData.getShopId());
            } else {
                openShopDetail(rsData.getShopId());
            }
        }

        /**
         * Same as onSkuClick1 but for index 1, which needs at least two entries.
         */
        private void onSkuClick2(List<HomeShopListData.Sku> skuList, HomeShopListData rsData, View v) {
            EggStatistics.setIgnoreIds(v.getId());
            if (ClickBinder.isFastClick()) {  // 频繁点击
                return;
            }
            if (!GLListUtil.isEmpty(skuList) && skuList.size() >= 2 && skuList.get(1).getSkuOrgId() > 0) {
                openSkuDetail(skuList.get(1), rsData.getShopId());
            } else {
                openShopDetail(rsData.getShopId());
            }
        }

        /**
         * Same as onSkuClick1 but for index 2, which needs at least three entries.
         */
        private void onSkuClick3(List<HomeShopListData.Sku> skuList, HomeShopListData rsData, View v) {
            EggStatistics.setIgnoreIds(v.getId());
            if (ClickBinder.isFastClick()) {  // 频繁点击
                return;
            }
            if (!GLListUtil.isEmpty(skuList) && skuList.size() >= 3 && skuList.get(2).getSkuOrgId() > 0) {
                openSkuDetail(skuList.get(2), rsData.getShopId());
            } else {
                openShopDetail(rsData.getShopId());
            }
        }

        /**
         * Row tap: ignores rapid repeats, then does the same navigation and event "17" as
         * openShopDetail. Unlike the tile handlers, it does not call setIgnoreIds.
         */
        private void onShopClick(HomeShopListData rsData, View v) {
            if (ClickBinder.isFastClick()) {  // 频繁点击
                return;
            }
            UIHelper.toShopDetail(context,rsData.getShopId(),"Shop Collection");
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("topShopId",rsData.getShopId()+"");
            EggStatistics.setCustomEvent(2, "17",map);
        }

        /**
         * Fills the row for one shop and resets every listener with this shop's data, because the
         * holder is reused for other rows as the list scrolls.
         */
        public void bind(HomeShopListData rsData, int position) {
            // position is the holder field inherited from the base view holder; it is stored here
            // for the last-row check below.
            this.position = position;

            // The official label is shown with its text only when it is not blank, and hidden
            // otherwise, so a reused holder drops the previous shop's label.
            if (!StringUtils.isBlank(rsData.getOfficialShopLabel())) {
                officialShopLabel.setVisibility(View.VISIBLE);
                officialShopLabel.setText(rsData.getOfficialShopLabel());
            } else {
                officialShopLabel.setVisibility(View.GONE);
            }

            // Only the last row, at index items.size() - 1, has its bottom margin set to zero;
            // with three items, only position 2 changes.
            if (this.position == HomeShopListAdapter.this.items.size() - 1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams();
                layoutParams.bottomMargin = 0;
                itemLayout.setLayoutParams(layoutParams);
            }

            // Positions 0 and 1 each have their own badge; position 2 and every later position
            // share the third badge.
            if (position == 0) {
                rankIcon.setImageResource(R.drawable.ic_shop_list_one);
            } else if (position == 1) {
                rankIcon.setImageResource(R.drawable.ic_shop_list_two);
            } else {
                rankIcon.setImageResource(R.drawable.ic_shop_list_three);
            }

            // The logo uses the generic load icon as its placeholder, while product thumbnails use
            // ic_default.
            GlideUtils.loadImage(context, shopLogo, rsData.getShopLogo(), R.drawable.jimu_egarage_img_load_icon);
            shopName.setText(rsData.getShopName());
            // The list object from rsData is used directly, so the padding below changes the data
            // model's own list.
            List<HomeShopListData.Sku> skuList = rsData.getSkuList();

            // These lambdas capture this skuList reference before padding, so taps see the padded
            // list. A tile whose entry has no positive org id opens the shop instead of a product.
            skuImage1.setOnClickListener(v -> onSkuClick1(skuList, rsData, v));
            skuImage2.setOnClickListener(v -> onSkuClick2(skuList, rsData, v));
            skuImage3.setOnClickListener(v -> onSkuClick3(skuList, rsData, v));

            // A list of one or two products is padded in place with empty Sku objects up to three
            // entries, so a one-product shop gets two extra tiles built from empty Sku objects.
            // Lists of three or more are left as they are.
            if (!GLListUtil.isEmpty(skuList)) {
                if (skuList.size() == 1) {
                    skuList.add(new HomeShopListData.Sku());
                    skuList.add(new HomeShopListData.Sku());
                }
                if (skuList.size() == 2) {
                    skuList.add(new HomeShopListData.Sku());
                }

                // Tile 1 sets the price, thumbnail, list price and discount, promotion overlay,
                // brand text, material type chip and material number, showing or hiding each one
                // so nothing stays from an earlier bind.
                if(skuList.size() >= 1){
                    // When the product does not display its price, setWithoutSkuPrice fills the
                    // price view instead of the standard price.
                    if(skuList.get(0).isDisplayPrice()){
                        ComponentUtil.setPrice(price1, context, skuList.get(0).getStandardPrice());
                    }
                    else{
                        ComponentUtil.setWithoutSkuPrice(price1);
                    }

                    GlideUtils.loadImage(context, skuImage1, skuList.get(0).getThumb(), R.drawable.ic_default);

                    // A null list price hides both the struck-through price and the discount,
                    // because the discount badge only appears next to a list price.
                    if(skuList.get(0).getListPrice() != null){
                        listPrice1.setVisibility(View.VISIBLE);
                        TextPaint tp = listPrice1.getPaint();
                        tp.setAntiAlias(true); //抗锯齿
                        // setFlags replaces the paint's whole flag set with strike-through and
                        // anti-aliasing, which draws a line through the original price.
                        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        ComponentUtil.setPrice(listPrice1, context, skuList.get(0).getListPrice());

                        // The discount is a fraction, multiplied by 100 and formatted by
                        // DecimalUtils(2). When the text ends in ".00", as "25.00" would, the last
                        // three characters are cut and the badge reads "-25%"; "12.50" stays
                        // "-12.50%". A value of zero or less hides the badge.
                        double showDiscount = skuList.get(0).getShowDiscount();
                        if(showDiscount > 0){
                            discount1.setVisibility(View.VISIBLE);
                            DecimalUtils decimalUtils = new DecimalUtils(2);
                            String discount = decimalUtils.format(showDiscount * 100);
                            if(discount.endsWith(".00")){
                                discount = discount.substring(0, discount.length() - 3);
                            }
                            discount1.setText("-" + discount + "%");
                        } else {
                            discount1.setVisibility(View.GONE);
                        }
                    } else {
                        listPrice1.setVisibility(View.GONE);
                        discount1.setVisibility(View.GONE);
                    }

                    // The overlay uses the theme color value as its placeholder while the
                    // promotion image loads.
                    if(!StringUtils.isBlank(skuList.get(0).getPromotionFrameUrl())){
                        promotionFrame1.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(context, promotionFrame1, skuList.get(0).getPromotionFrameUrl(), context.getResources().getColor(R.color.base_theme));
                    } else {
                        promotionFrame1.setVisibility(View.GONE);
                    }

                    // The brand text is shown whenever the flag is set, whatever getBrandSku
                    // returns.
                    if(skuList.get(0).isShowBrandSkuIcon()){
                        brandSku1.setVisibility(View.VISIBLE);
                        brandSku1.setText(skuList.get(0).getBrandSku());
                    } else {
                        brandSku1.setVisibility(View.GONE);
                    }

                    // Material type 1 gets the blue rounded background and any other value gets
                    // the default one; the chip is hidden when its label is blank.
                    if(!StringUtils.isBlank(skuList.get(0).getLocalMaterialTypeLabel())){
                        materialType1.setVisibility(View.VISIBLE);
                        if(skuList.get(0).getMaterialType() == 1){
                            materialType1.setBackgroundResource(R.drawable.shape_default_blue_corner8_block);
                        }
                        else{
                            materialType1.setBackgroundResource(R.drawable.shape_default_corner8_block);
                        }
                        materialType1.setText(skuList.get(0).getLocalMaterialTypeLabel());
                    } else {
                        materialType1.setVisibility(View.GONE);
                    }

                    // The frame is shown here together with the number and icon. Material type 1
                    // picks the blue icon, and any other value the yellow one.
                    if(!StringUtils.isBlank(skuList.get(0).getMaterialNumberLabel())){
                        materialNumberFrame1.setVisibility(View.VISIBLE);
                        materialNumber1.setVisibility(View.VISIBLE);
                        materialNumberIcon1.setVisibility(View.VISIBLE);
                        if(skuList.get(0).getMaterialType() == 1){
                            materialNumberIcon1.setImageResource(R.drawable.ic_material_blue_icon_circle);
                        }
                        else{
                            materialNumberIcon1.setImageResource(R.drawable.ic_material_yellow_icon_circle);
                        }
                        materialNumber1.setText(skuList.get(0).getMaterialNumberLabel());
                    } else {
                        // Only the frame is hidden here. The number and icon keep their own
                        // visibility, and the next bind that shows the frame sets them visible
                        // again.
                        materialNumberFrame1.setVisibility(View.GONE);
                    }
                }

                // Tile 2 repeats the steps of tile 1, using index 1 and the views ending in 2.
                if(skuList.size() >= 2){
                    if(skuList.get(1).isDisplayPrice()){
                        ComponentUtil.setPrice(price2, context, skuList.get(1).getStandardPrice());
                    }
                    else{
                        ComponentUtil.setWithoutSkuPrice(price2);
                    }

                    GlideUtils.loadImage(context, skuImage2, skuList.get(1).getThumb(), R.drawable.ic_default);

                    // Same rule as tile 1: without a list price, both the struck-through price and
                    // the discount are hidden.
                    if(skuList.get(1).getListPrice() != null){
                        listPrice2.setVisibility(View.VISIBLE);
                        TextPaint tp = listPrice2.getPaint();
                        tp.setAntiAlias(true); //抗锯齿
                        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        ComponentUtil.setPrice(listPrice2, context, skuList.get(1).getListPrice());

                        // Same formatting as tile 1: the fraction is multiplied by 100, a trailing
                        // ".00" is dropped, and the text gets a leading minus and a percent sign.
                        double showDiscount = skuList.get(1).getShowDiscount();
                        if(showDiscount > 0){
                            discount2.setVisibility(View.VISIBLE);
                            DecimalUtils decimalUtils = new DecimalUtils(2);
                            String discount = decimalUtils.format(showDiscount * 100);
                            if(discount.endsWith(".00")){
                                discount = discount.substring(0, discount.length() - 3);
                            }
                            discount2.setText("-" + discount + "%");
                        } else {
                            discount2.setVisibility(View.GONE);
                        }
                    } else {
                        listPrice2.setVisibility(View.GONE);
                        discount2.setVisibility(View.GONE);
                    }

                    if(!StringUtils.isBlank(skuList.get(1).getPromotionFrameUrl())){
                        promotionFrame2.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(context, promotionFrame2, skuList.get(1).getPromotionFrameUrl(), context.getResources().getColor(R.color.base_theme));
                    } else {
                        promotionFrame2.setVisibility(View.GONE);
                    }

                    if(skuList.get(1).isShowBrandSkuIcon()){
                        brandSku2.setVisibility(View.VISIBLE);
                        brandSku2.setText(skuList.get(1).getBrandSku());
                    } else {
                        brandSku2.setVisibility(View.GONE);
                    }

                    if(!StringUtils.isBlank(skuList.get(1).getLocalMaterialTypeLabel())){
                        materialType2.setVisibility(View.VISIBLE);
                        if(skuList.get(1).getMaterialType() == 1){
                            materialType2.setBackgroundResource(R.drawable.shape_default_blue_corner8_block);
                        }
                        else{
                            materialType2.setBackgroundResource(R.drawable.shape_default_corner8_block);
                        }
                        materialType2.setText(skuList.get(1).getLocalMaterialTypeLabel());
                    } else {
                        materialType2.setVisibility(View.GONE);
                    }

                    // Same material-number handling as tile 1: type 1 picks the blue circle icon
                    // and other values the yellow one.
                    if(!StringUtils.isBlank(skuList.get(1).getMaterialNumberLabel())){
                        materialNumberFrame2.setVisibility(View.VISIBLE);
                        materialNumber2.setVisibility(View.VISIBLE);
                        materialNumberIcon2.setVisibility(View.VISIBLE);
                        if(skuList.get(1).getMaterialType() == 1){
                            materialNumberIcon2.setImageResource(R.drawable.ic_material_blue_icon_circle);
                        }
                        else{
                            materialNumberIcon2.setImageResource(R.drawable.ic_material_yellow_icon_circle);
                        }
                        materialNumber2.setText(skuList.get(1).getMaterialNumberLabel());
                    } else {
                        materialNumberFrame2.setVisibility(View.GONE);
                    }
                }

                // Tile 3 repeats the same steps, using index 2 and the views ending in 3.
                if(skuList.size() >= 3) {
                    if(skuList.get(2).isDisplayPrice()){
                        ComponentUtil.setPrice(price3, context, skuList.get(2).getStandardPrice());
                    }
                    else{
                        ComponentUtil.setWithoutSkuPrice(price3);
                    }

                    GlideUtils.loadImage(context, skuImage3, skuList.get(2).getThumb(), R.drawable.ic_default);

                    // A null list price hides both the struck-through price and the discount for
                    // the third tile.
                    if(skuList.get(2).getListPrice() != null){
                        listPrice3.setVisibility(View.VISIBLE);
                        TextPaint tp = listPrice3.getPaint();
                        tp.setAntiAlias(true); //抗锯齿
                        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        ComponentUtil.setPrice(listPrice3, context, skuList.get(2).getListPrice());

                        double showDiscount = skuList.get(2).getShowDiscount();
                        if(showDiscount > 0){
                            discount3.setVisibility(View.VISIBLE);
                            DecimalUtils decimalUtils = new DecimalUtils(2);
                            String discount = decimalUtils.format(showDiscount * 100);
                            if(discount.endsWith(".00")){
                                discount = discount.substring(0, discount.length() - 3);
                            }
                            discount3.setText("-" + discount + "%");
                        } else {
                            discount3.setVisibility(View.GONE);
                        }
                    } else {
                        listPrice3.setVisibility(View.GONE);
                        discount3.setVisibility(View.GONE);
                    }

                    if(!StringUtils.isBlank(skuList.get(2).getPromotionFrameUrl())){
                        promotionFrame3.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(context, promotionFrame3, skuList.get(2).getPromotionFrameUrl(), context.getResources().getColor(R.color.base_theme));
                    } else {
                        promotionFrame3.setVisibility(View.GONE);
                    }

                    if(skuList.get(2).isShowBrandSkuIcon()){
                        brandSku3.setVisibility(View.VISIBLE);
                        brandSku3.setText(skuList.get(2).getBrandSku());
                    } else {
                        brandSku3.setVisibility(View.GONE);
                    }

                    if(!StringUtils.isBlank(skuList.get(2).getLocalMaterialTypeLabel())){
                        materialType3.setVisibility(View.VISIBLE);
                        if(skuList.get(2).getMaterialType() == 1){
                            materialType3.setBackgroundResource(R.drawable.shape_default_blue_corner8_block);
                        }
                        else{
                            materialType3.setBackgroundResource(R.drawable.shape_default_corner8_block);
                        }
                        materialType3.setText(skuList.get(2).getLocalMaterialTypeLabel());
                    } else {
                        materialType3.setVisibility(View.GONE);
                    }

                    // The third tile's material-number frame follows the same visibility and
                    // icon-color rules as the first two.
                    if(!StringUtils.isBlank(skuList.get(2).getMaterialNumberLabel())){
                        materialNumberFrame3.setVisibility(View.VISIBLE);
                        materialNumber3.setVisibility(View.VISIBLE);
                        materialNumberIcon3.setVisibility(View.VISIBLE);
                        if(skuList.get(2).getMaterialType() == 1){
                            materialNumberIcon3.setImageResource(R.drawable.ic_material_blue_icon_circle);
                        }
                        else{
                            materialNumberIcon3.setImageResource(R.drawable.ic_material_yellow_icon_circle);
                        }
                        materialNumber3.setText(skuList.get(2).getMaterialNumberLabel());
                    } else {
                        materialNumberFrame3.setVisibility(View.GONE);
                    }
                }
            }
            else {
                // With no products, every tile shows a price of 0.0 and an empty image URL with
                // the ic_default placeholder, and every optional view is hidden so a reused holder
                // shows nothing from another shop.
                ComponentUtil.setPrice(price1, context, 0.0);
                GlideUtils.loadImage(context, skuImage1, "", R.drawable.ic_default);
                ComponentUtil.setPrice(price2, context, 0.0);
                GlideUtils.loadImage(context, skuImage2, "", R.drawable.ic_default);
                ComponentUtil.setPrice(price3, context, 0.0);
                GlideUtils.loadImage(context, skuImage3, "", R.drawable.ic_default);

                listPrice1.setVisibility(View.GONE);
                listPrice2.setVisibility(View.GONE);
                listPrice3.setVisibility(View.GONE);
                discount1.setVisibility(View.GONE);
                discount2.setVisibility(View.GONE);
                discount3.setVisibility(View.GONE);
                promotionFrame1.setVisibility(View.GONE);
                promotionFrame2.setVisibility(View.GONE);
                promotionFrame3.setVisibility(View.GONE);
                brandSku1.setVisibility(View.GONE);
                materialType1.setVisibility(View.GONE);
                materialNumber1.setVisibility(View.GONE);
                materialNumberFrame1.setVisibility(View.GONE);
                materialNumberIcon1.setVisibility(View.GONE);
                brandSku2.setVisibility(View.GONE);
                materialType2.setVisibility(View.GONE);
                materialNumber2.setVisibility(View.GONE);
                materialNumberFrame2.setVisibility(View.GONE);
                materialNumberIcon2.setVisibility(View.GONE);
                brandSku3.setVisibility(View.GONE);
                materialType3.setVisibility(View.GONE);
                materialNumber3.setVisibility(View.GONE);
                materialNumberFrame3.setVisibility(View.GONE);
                materialNumberIcon3.setVisibility(View.GONE);
            }

            // The row listener is set last on every bind, so it captures this shop and replaces
            // the listener from any earlier bind.
            itemLayout.setOnClickListener(v -> onShopClick(rsData, v));
        }
    }
}
