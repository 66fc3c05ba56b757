/*
 * Shows a list of shops in a RecyclerView, one row per shop with its logo, name, optional official
 * label and three product slots. setData and appendData wrap each HomeShopListData in a ListItem
 * of view type 0 and add it to the inherited dataList. getItemViewType reads that type back, and
 * onBindViewHolder passes type-0 rows to ShopViewHolder.bind. bind pads the shop's SKU list to
 * three entries and fills each slot's price, struck-through list price, discount, promotion frame,
 * brand tag and material labels; when the list is empty it blanks every slot. Taps on the row or a
 * thumbnail pass the ClickBinder.isFastDoubleClick filter and then open either the shop detail or
 * a product detail through UIHelper.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

/**
 * Typed on ListItem, so getItem(position) returns the wrapper that carries both the view type and
 * the shop data.
 */
public class ShopListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ShopListAdapter.ListItem> {

    /**
     * Used inside ShopViewHolder, which as an inner class reads it directly, for image loading,
     * price formatting, resource lookups and navigation.
     */
    private final Context context;

    public ShopListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Every position reports header id 0, so all rows share one header id.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * Delegates unchanged; call it before setData when the rows are to be replaced, because
     * setData only appends.
     */
    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Counts every ListItem in dataList, whatever its view type.
     */
    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    /**
     * The type stored in the ListItem wins; the superclass value is used only when getItem returns
     * null for this position.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int type) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * listItem is read only by the type-0 branch, where its shopData must be non-null because bind
     * dereferences it at once. Types 0 to 3 all call setFullSpan on the item view first; a type
     * outside 0 to 3 matches no case and nothing is bound.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        ListItem listItem = getItem(position);
        // type 0 binds a shop row; the other known types only prepare the view
        switch (itemViewType) {
            case 0:
                // The cast needs a holder made by onCreateItemViewHolder; a holder from
                // newViewHolder is a plain UltimateRecyclerviewViewHolder and would throw
                // ClassCastException here.
                setFullSpan(holder.itemView);
                ((ShopViewHolder) holder).bind(position, listItem.shopData);
                break;
            // Type 1 gets setFullSpan plus the onBindAdItem hook, whose body is empty in this
            // class.
            case 1:
                setFullSpan(holder.itemView);
                onBindAdItem(holder, position);
                break;
            // Types 2 and 3 receive only setFullSpan; no data is bound for them.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    /**
     * The layout is inflated with attachToRoot false so that the RecyclerView attaches the view
     * itself, and the inherited clickListener goes into the new ShopViewHolder.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(2131493172, parent, false);
        return new ShopViewHolder(view, clickListener);
    }

    /**
     * Delegates unchanged, so the superclass decides which creator runs for a given viewType.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Runs for type-1 rows after setFullSpan; with this empty body, a subclass override is where
     * such rows would get content.
     */
    public void onBindAdItem(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * The views come in three parallel sets suffixed 0, 1 and 2, one per product slot, matched to
     * skuList indexes 0 to 2 in bind.
     */
    private class ShopViewHolder extends UltimateRecyclerviewViewHolder {
        /**
         * Whole-row view; bind gives it the click listener that opens the shop detail.
         */
        private final ConstraintLayout container;
        private final TextView shopName;
        private final ImageView shopLogo;
        /**
         * Thumbnails double as the tap targets of the three product slots.
         */
        private final ImageView skuThumb0;
        private final ImageView skuThumb1;
        private final ImageView skuThumb2;
        private final TextView skuPrice0;
        /**
         * Drawn with a strike-through paint and shown only when the slot's SKU has a non-null list
         * price.
         */
        private final TextView listPrice0;
        /**
         * Shown only together with a list price and when getShowDiscount() is above zero.
         */
        private final TextView discount0;

        private final ImageView promoFrame0;
        private final TextView brandSku0;
        private final TextView materialTypeLabel0;
        private final TextView materialNumber0;
        /**
         * Its visibility follows the material number label: shown with number and icon when the
         * label is non-blank; otherwise only this frame is hidden.
         */
        private final FrameLayout materialFrame0;
        private final ImageView materialIcon0;

        private final TextView skuPrice1;
        private final TextView listPrice1;
        private final TextView discount1;

        private final ImageView promoFrame1;
        private final TextView brandSku1;
        private final TextView materialTypeLabel1;
        private final TextView materialNumber1;
        private final FrameLayout materialFrame1;
        private final ImageView materialIcon1;

        private final TextView skuPrice2;
        private final TextView listPrice2;
        private final TextView discount2;

        private final ImageView promoFrame2;
        private final TextView brandSku2;
        private final TextView materialTypeLabel2;
        private final TextView materialNumber2;
        private final FrameLayout materialFrame2;
        private final ImageView materialIcon2;

        /**
         * Shown with the shop's official label text only when that text is non-blank.
         */
        private final TextView officialLabel;

        /**
         * Each view is looked up once here, so bind can reuse the references on every recycle.
         */
        private ShopViewHolder(View itemView, final ItemClickListener listener) {
            super(itemView, listener);
            container = itemView.findViewById(R.id.cl_container);
            shopName = itemView.findViewById(R.id.tv_shop_name);
            shopLogo = itemView.findViewById(R.id.iv_shop_logo);
            skuThumb0 = itemView.findViewById(R.id.iv_thumb_0);
            skuThumb1 = itemView.findViewById(R.id.iv_thumb_1);
            skuThumb2 = itemView.findViewById(R.id.iv_thumb_2);
            skuPrice0 = itemView.findViewById(R.id.tv_price_0);
            skuPrice1 = itemView.findViewById(R.id.tv_price_1);
            skuPrice2 = itemView.findViewById(R.id.tv_price_2);
            listPrice0 = itemView.findViewById(R.id.tv_list_price_0);
            listPrice1 = itemView.findViewById(R.id.tv_list_price_1);
            listPrice2 = itemView.findViewById(R.id.tv_list_price_2);
            discount0 = itemView.findViewById(R.id.tv_discount_0);
            discount1 = itemView.findViewById(R.id.tv_discount_1);
            discount2 = itemView.findViewById(R.id.tv_discount_2);

            promoFrame0 = itemView.findViewById(R.id.iv_promotion_sku_frame_0);
            promoFrame1 = itemView.findViewById(R.id.iv_promotion_sku_frame_1);
            promoFrame2 = itemView.findViewById(R.id.iv_promotion_sku_frame_2);
            brandSku0 = itemView.findViewById(R.id.tv_brand_sku_0);
            materialTypeLabel0 = itemView.findViewById(R.id.tv_local_material_type_label_0);
            materialNumber0 = itemView.findViewById(R.id.tv_material_number_label_0);
            materialFrame0 = itemView.findViewById(R.id.fl_material_0);
            materialIcon0 = itemView.findViewById(R.id.iv_material_type_dot_0);

            brandSku1 = itemView.findViewById(R.id.tv_brand_sku_1);
            materialTypeLabel1 = itemView.findViewById(R.id.tv_local_material_type_label_1);
            materialNumber1 = itemView.findViewById(R.id.tv_material_number_label_1);
            materialFrame1 = itemView.findViewById(R.id.fl_material_1);
            materialIcon1 = itemView.findViewById(R.id.iv_material_type_dot_1);

            brandSku2 = itemView.findViewById(R.id.tv_brand_sku_2);
            materialTypeLabel2 = itemView.findViewById(R.id.tv_local_material_type_label_2);
            materialNumber2 = itemView.findViewById(R.id.tv_material_number_label_2);
            materialFrame2 = itemView.findViewById(R.id.fl_material_2);
            materialIcon2 = itemView.findViewById(R.id.iv_material_type_dot_2);

            officialLabel = itemView.findViewById(R.id.tv_official_label);
        }

        /**
         * Each view that can change is set on both sides of its check, because a recycled holder
         * keeps the text and visibility of the last shop bound to it. skuList is the model's own
         * list, and the padding step below modifies it.
         */
        public void bind(final int position, final HomeShopListData shopData) {
            // Updated on every bind, because a recycled holder would otherwise keep the position
            // of its previous row.
            this.position = position;

            GlideUtils.loadImage(context, shopLogo, shopData.getShopLogo(), 2131231202);

            shopName.setText(shopData.getShopName());

            // GONE rather than INVISIBLE, so a blank label takes no space; the else branch also
            // clears a label left from a previous shop.
            if (!StringUtils.isBlank(shopData.getOfficialShopLabel())) {
                officialLabel.setVisibility(View.VISIBLE);
                officialLabel.setText(shopData.getOfficialShopLabel());
            } else {
                officialLabel.setVisibility(View.GONE);
            }

            // The three click lambdas capture this same list object, and it is padded in place
            // afterwards, so the handlers see the padded list when they run.
            List<HomeShopListData.Sku> skuList = shopData.getSkuList();

            // Listeners are replaced on each bind, so a recycled thumbnail never opens a SKU of
            // the previous shop.
            skuThumb0.setOnClickListener(v -> clickSku0(skuList, shopData, v));
            skuThumb1.setOnClickListener(v -> clickSku1(skuList, shopData, v));
            skuThumb2.setOnClickListener(v -> clickSku2(skuList, shopData, v));

            // Chooses between filling the three slots and the blank layout in the else branch.
            if (!GLListUtil.isEmpty(skuList)) {
                // Fill up to 3 items
                if (skuList.size() == 1) {
                    // The padding changes the model list, so it happens only once: after the first
                    // bind the list already has three entries and neither size check matches
                    // again. Example: one real SKU gains two empty Sku objects and reaches size 3;
                    // a list of two gains one. Lists longer than three stay as they are, and only
                    // indexes 0 to 2 are shown.
                    skuList.add(new HomeShopListData.Sku());
                    skuList.add(new HomeShopListData.Sku());
                }
                if (skuList.size() == 2) {
                    // A list that started at size 1 is already at size 3 here, so it gains no
                    // further entry.
                    skuList.add(new HomeShopListData.Sku());
                }

                // SKU 0
                if (skuList.size() >= 1) {
                    // After the padding, any non-empty list has at least three entries, so this
                    // check and the two later ones all pass in this branch. When isDisplayPrice is
                    // false, the price view goes through setWithoutSkuPrice instead of showing
                    // getStandardPrice().
                    if (skuList.get(0).isDisplayPrice()) {
                        ComponentUtil.setPrice(skuPrice0, context, skuList.get(0).getStandardPrice());
                    } else {
                        ComponentUtil.setWithoutSkuPrice(skuPrice0);
                    }
                    GlideUtils.loadImage(context, skuThumb0, skuList.get(0).getThumb(), R.drawable.ic_default);

                    // List Price (Strike-through)
                    if (skuList.get(0).getListPrice() != null) {
                        // The paint flags are set again on each bind because a recycled view keeps
                        // its paint.
                        listPrice0.setVisibility(View.VISIBLE);
                        TextPaint tp = listPrice0.getPaint();
                        tp.setAntiAlias(true);
                        // setFlags replaces the whole flag set, so any other flag on this paint is
                        // dropped and only strike-through and anti-alias remain; the setAntiAlias
                        // call above is covered by the same mask.
                        tp.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
                        ComponentUtil.setPrice(listPrice0, context, skuList.get(0).getListPrice());

                        // Discount
                        double discountValue = skuList.get(0).getShowDiscount();
                        // A zero or negative value hides the label. The fraction is scaled by 100
                        // and formatted by DecimalUtils(2). Example, assuming two-decimal output:
                        // 0.15 becomes 15.00, is trimmed to 15 and shows as -15%; 0.125 becomes
                        // 12.50 and shows as -12.50%.
                        if (discountValue > 0) {
                            discount0.setVisibility(View.VISIBLE);
                            String val = (new DecimalUtils(2)).format(discountValue * 100);
                            // Only an exact .00 ending is cut, so 12.50 keeps both decimals rather
                            // than turning into 12.5.
                            if (val.endsWith(".00")) {
                                val = val.substring(0, val.length() - 3);
                            }
                            discount0.setText("-" + val + "%");
                        } else {
                            discount0.setVisibility(View.GONE);
                        }
                    } else {
                        // Without a list price the discount is hidden as well, whatever
                        // getShowDiscount() returns.
                        listPrice0.setVisibility(View.GONE);
                        discount0.setVisibility(View.GONE);
                    }

                    // Promotion SKU Frame (visible if the URL is not blank)
                    if (!StringUtils.isBlank(skuList.get(0).getPromotionFrameUrl())) {
                        // The fourth argument here is a color read from resources, unlike the
                        // drawable ids passed when the thumbnails are loaded.
                        promoFrame0.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(
                            context,
                            promoFrame0,
                            skuList.get(0).getPromotionFrameUrl(),
                            context.getResources().getColor(2131099810)
                        );
                    } else {
                        promoFrame0.setVisibility(View.GONE);
                    }

                    // Brand SKU (visible if showBrandSkuIcon == true)
                    if (skuList.get(0).isShowBrandSkuIcon()) {
                        // Visibility follows the isShowBrandSkuIcon flag alone, not whether
                        // getBrandSku() has any text.
                        brandSku0.setVisibility(View.VISIBLE);
                        brandSku0.setText(skuList.get(0).getBrandSku());
                    } else {
                        brandSku0.setVisibility(View.GONE);
                    }

                    // Local Material Type Label
                    if (!StringUtils.isBlank(skuList.get(0).getLocalMaterialTypeLabel())) {
                        materialTypeLabel0.setVisibility(View.VISIBLE);
                        // A material type of exactly 1 picks one background; any other value picks
                        // the other.
                        if (skuList.get(0).getMaterialType() == 1) {
                            materialTypeLabel0.setBackgroundResource(2131231628);
                        } else {
                            materialTypeLabel0.setBackgroundResource(2131231623);
                        }
                        materialTypeLabel0.setText(skuList.get(0).getLocalMaterialTypeLabel());
                    } else {
                        materialTypeLabel0.setVisibility(View.GONE);
                    }

                    // Material Number
                    if (!StringUtils.isBlank(skuList.get(0).getMaterialNumberLabel())) {
                        // The material frame is shown here together with materialNumber0 and
                        // materialIcon0 themselves.
                        materialFrame0.setVisibility(View.VISIBLE);
                        materialNumber0.setVisibility(View.VISIBLE);
                        materialIcon0.setVisibility(View.VISIBLE);
                        if (skuList.get(0).getMaterialType() == 1) {
                            // Uses the same type test as the label background, so the label and
                            // the icon of one SKU agree.
                            materialIcon0.setImageResource(2131231098);
                        } else {
                            materialIcon0.setImageResource(2131231097);
                        }
                        materialNumber0.setText(skuList.get(0).getMaterialNumberLabel());
                    } else {
                        // Only the frame is hidden here, and materialNumber0 and materialIcon0
                        // keep their own visibility. That is why the branch above sets them
                        // VISIBLE again after the empty-list branch has hidden them one by one.
                        materialFrame0.setVisibility(View.GONE);
                    }
                }

                // SKU 1
                if (skuList.size() >= 2) {
                    // Repeats the slot-0 steps for index 1 and the views suffixed 1; a change to
                    // one slot's rules must be made in the other two as well.
                    if (skuList.get(1).isDisplayPrice()) {
                        ComponentUtil.setPrice(skuPrice1, context, skuList.get(1).getStandardPrice());
                    } else {
                        ComponentUtil.setWithoutSkuPrice(skuPrice1);
                    }
                    GlideUtils.loadImage(context, skuThumb1, skuList.get(1).getThumb(), R.drawable.ic_default);

                    // List Price
                    if (skuList.get(1).getListPrice() != null) {
                        listPrice1.setVisibility(View.VISIBLE);
                        TextPaint tp1 = listPrice1.getPaint();
                        tp1.setAntiAlias(true);
                        tp1.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
                        ComponentUtil.setPrice(listPrice1, context, skuList.get(1).getListPrice());

                        // Discount
                        double discountValue1 = skuList.get(1).getShowDiscount();
                        if (discountValue1 > 0) {
                            discount1.setVisibility(View.VISIBLE);
                            String val = (new DecimalUtils(2)).format(discountValue1 * 100);
                            if (val.endsWith(".00")) {
                                val = val.substring(0, val.length() - 3);
                            }
                            discount1.setText("-" + val + "%");
                        } else {
                            discount1.setVisibility(View.GONE);
                        }
                    } else {
                        listPrice1.setVisibility(View.GONE);
                        discount1.setVisibility(View.GONE);
                    }

                    // Promotion SKU Frame
                    if (!StringUtils.isBlank(skuList.get(1).getPromotionFrameUrl())) {
                        promoFrame1.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(context, promoFrame1, skuList.get(1).getPromotionFrameUrl(), context.getResources().getColor(2131099810));
                    } else {
                        promoFrame1.setVisibility(View.GONE);
                    }

                    // Brand SKU
                    if (skuList.get(1).isShowBrandSkuIcon()) {
                        brandSku1.setVisibility(View.VISIBLE);
                        brandSku1.setText(skuList.get(1).getBrandSku());
                    } else {
                        brandSku1.setVisibility(View.GONE);
                    }

                    // Local Material Type Label
                    if (!StringUtils.isBlank(skuList.get(1).getLocalMaterialTypeLabel())) {
                        materialTypeLabel1.setVisibility(View.VISIBLE);

                        if (skuList.get(1).getMaterialType() == 1) {
                            materialTypeLabel1.setBackgroundResource(2131231628);
                        } else {
                            materialTypeLabel1.setBackgroundResource(2131231623);
                        }

                        materialTypeLabel1.setText(skuList.get(1).getLocalMaterialTypeLabel());
                    } else {
                        materialTypeLabel1.setVisibility(View.GONE);
                    }

                    // Material Number
                    if (!StringUtils.isBlank(skuList.get(1).getMaterialNumberLabel())) {
                        materialFrame1.setVisibility(View.VISIBLE);
                        materialNumber1.setVisibility(View.VISIBLE);
                        materialIcon1.setVisibility(View.VISIBLE);

                        if (skuList.get(1).getMaterialType() == 1) {
                            materialIcon1.setImageResource(2131231098);
                        } else {
                            materialIcon1.setImageResource(2131231097);
                        }

                        materialNumber1.setText(skuList.get(1).getMaterialNumberLabel());
                    } else {
                        // Hides only the frame, as in slot 0; number and icon visibility stays as
                        // last set.
                        materialFrame1.setVisibility(View.GONE);
                    }
                }

                // SKU 2
                if (skuList.size() >= 3) {
                    // Repeats the slot-0 steps for index 2 and the views suffixed 2.
                    if (skuList.get(2).isDisplayPrice()) {
                        ComponentUtil.setPrice(skuPrice2, context, skuList.get(2).getStandardPrice());
                    } else {
                        ComponentUtil.setWithoutSkuPrice(skuPrice2);
                    }
                    GlideUtils.loadImage(context, skuThumb2, skuList.get(2).getThumb(), R.drawable.ic_default);

                    // List Price
                    if (skuList.get(2).getListPrice() != null) {
                        listPrice2.setVisibility(View.VISIBLE);
                        TextPaint tp2 = listPrice2.getPaint();
                        tp2.setAntiAlias(true);
                        tp2.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
                        ComponentUtil.setPrice(listPrice2, context, skuList.get(2).getListPrice());

                        // Discount
                        double discountValue2 = skuList.get(2).getShowDiscount();
                        if (discountValue2 > 0) {
                            discount2.setVisibility(View.VISIBLE);
                            String val = (new DecimalUtils(2)).format(discountValue2 * 100);
                            if (val.endsWith(".00")) {
                                val = val.substring(0, val.length() - 3);
                            }
                            discount2.setText("-" + val + "%");
                        } else {
                            discount2.setVisibility(View.GONE);
                        }
                    } else {
                        listPrice2.setVisibility(View.GONE);
                        discount2.setVisibility(View.GONE);
                    }

                    // Promotion SKU Frame
                    if (!StringUtils.isBlank(skuList.get(2).getPromotionFrameUrl())) {
                        promoFrame2.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(context, promoFrame2, skuList.get(2).getPromotionFrameUrl(), context.getResources().getColor(2131099810));
                    } else {
                        promoFrame2.setVisibility(View.GONE);
                    }

                    // Brand SKU
                    if (skuList.get(2).isShowBrandSkuIcon()) {
                        brandSku2.setVisibility(View.VISIBLE);
                        brandSku2.setText(skuList.get(2).getBrandSku());
                    } else {
                        brandSku2.setVisibility(View.GONE);
                    }

                    // Local Material Type Label
                    if (!StringUtils.isBlank(skuList.get(2).getLocalMaterialTypeLabel())) {
                        materialTypeLabel2.setVisibility(View.VISIBLE);

                        if (skuList.get(2).getMaterialType() == 1) {
                            materialTypeLabel2.setBackgroundResource(2131231628);
                        } else {
                            materialTypeLabel2.setBackgroundResource(2131231623);
                        }

                        materialTypeLabel2.setText(skuList.get(2).getLocalMaterialTypeLabel());
                    } else {
                        materialTypeLabel2.setVisibility(View.GONE);
                    }

                    // Material Number
                    if (!StringUtils.isBlank(skuList.get(2).getMaterialNumberLabel())) {
                        materialFrame2.setVisibility(View.VISIBLE);
                        materialNumber2.setVisibility(View.VISIBLE);
                        materialIcon2.setVisibility(View.VISIBLE);

                        if (skuList.get(2).getMaterialType() == 1) {
                            materialIcon2.setImageResource(2131231098);
                        } else {
                            materialIcon2.setImageResource(2131231097);
                        }

                        materialNumber2.setText(skuList.get(2).getMaterialNumberLabel());
                    } else {
                        // Hides only the frame, as in the other slots.
                        materialFrame2.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no SKUs, each slot shows a price of 0.0 rather than the setWithoutSkuPrice
                // text, and each thumbnail is loaded from an empty URL with ic_default as the
                // fallback argument.
                ComponentUtil.setPrice(skuPrice0, context, 0.0);
                GlideUtils.loadImage(context, skuThumb0, "", R.drawable.ic_default);
                ComponentUtil.setPrice(skuPrice1, context, 0.0);
                GlideUtils.loadImage(context, skuThumb1, "", R.drawable.ic_default);
                ComponentUtil.setPrice(skuPrice2, context, 0.0);
                GlideUtils.loadImage(context, skuThumb2, "", R.drawable.ic_default);

                // Every optional view of all three slots is hidden here, including the number and
                // icon views that the non-empty branch never hides, so the next non-empty bind
                // must make them visible again.
                listPrice0.setVisibility(View.GONE);
                listPrice1.setVisibility(View.GONE);
                listPrice2.setVisibility(View.GONE);

                promoFrame0.setVisibility(View.GONE);
                promoFrame1.setVisibility(View.GONE);
                promoFrame2.setVisibility(View.GONE);

                brandSku0.setVisibility(View.GONE);
                materialTypeLabel0.setVisibility(View.GONE);
                materialNumber0.setVisibility(View.GONE);
                materialFrame0.setVisibility(View.GONE);
                materialIcon0.setVisibility(View.GONE);

                discount0.setVisibility(View.GONE);
                discount1.setVisibility(View.GONE);
                discount2.setVisibility(View.GONE);

                brandSku1.setVisibility(View.GONE);
                materialTypeLabel1.setVisibility(View.GONE);
                materialNumber1.setVisibility(View.GONE);
                materialFrame1.setVisibility(View.GONE);
                materialIcon1.setVisibility(View.GONE);

                brandSku2.setVisibility(View.GONE);
                materialTypeLabel2.setVisibility(View.GONE);
                materialNumber2.setVisibility(View.GONE);
                materialFrame2.setVisibility(View.GONE);
                materialIcon2.setVisibility(View.GONE);
            }

            // Set after the slots, so every bind, with or without SKUs, ends with the row opening
            // this shop.
            container.setOnClickListener(v -> clickShop(shopData, v));
        }

        /**
         * setIgnoreIds runs on each tap before the fast-double-click check, so it also sees taps
         * that are then dropped. The literal "All Shop" goes to toShopDetail together with the
         * shop id.
         */
        private void clickShop(HomeShopListData shopData, View v) {
            EggStatistics.setIgnoreIds(v.getId());
            if (!ClickBinder.isFastDoubleClick()) {
                UIHelper.toShopDetail(context, shopData.getShopId(), "All Shop");
            }
        }

        /**
         * Falls back to the shop page when the list is empty, too short for index 0, or the SKU's
         * org id is not positive; this covers padded empty entries unless their id is above zero.
         * The isEmpty test comes first, so size() and get() run only when it passes.
         */
        private void clickSku0(List<HomeShopListData.Sku> skuList, HomeShopListData shopData, View v) {
            EggStatistics.setIgnoreIds(v.getId());
            if (!ClickBinder.isFastDoubleClick()) {
                if (GLListUtil.isEmpty(skuList) || skuList.size() < 1 || skuList.get(0).getSkuOrgId() <= 0) {
                    UIHelper.toShopDetail(context, shopData.getShopId(), "All Shop");
                } else {
                    // The org id becomes a String by concatenation with an empty string; the shop
                    // id, vehicle model id and OE number all come from the same shop and SKU.
                    UIHelper.toGoodDetailSource(context, skuList.get(0).getSkuOrgId() + "", "All Shop", shopData.getShopId(), skuList.get(0).getVehicleModelId(), skuList.get(0).getOeNumber());
                }
            }
        }

        /**
         * Same rule as clickSku0 for index 1; the size below 2 test guards get(1).
         */
        private void clickSku1(List<HomeShopListData.Sku> skuList, HomeShopListData shopData, View v) {
            EggStatistics.setIgnoreIds(v.getId());
            if (!ClickBinder.isFastDoubleClick()) {
                if (GLListUtil.isEmpty(skuList) || skuList.size() < 2 || skuList.get(1).getSkuOrgId() <= 0) {
                    UIHelper.toShopDetail(context, shopData.getShopId(), "All Shop");
                } else {
                    UIHelper.toGoodDetailSource(context, skuList.get(1).getSkuOrgId() + "", "All Shop", shopData.getShopId(), skuList.get(1).getVehicleModelId(), skuList.get(1).getOeNumber());
                }
            }
        }

        /**
         * Same rule as clickSku0 for index 2; the size below 3 test guards get(2).
         */
        private void clickSku2(List<HomeShopListData.Sku> skuList, HomeShopListData shopData, View v) {
            EggStatistics.setIgnoreIds(v.getId());
            if (!ClickBinder.isFastDoubleClick()) {
                if (GLListUtil.isEmpty(skuList) || skuList.size() < 3 || skuList.get(2).getSkuOrgId() <= 0) {
                    UIHelper.toShopDetail(context, shopData.getShopId(), "All Shop");
                } else {
                    UIHelper.toGoodDetailSource(context, skuList.get(2).getSkuOrgId() + "", "All Shop", shopData.getShopId(), skuList.get(2).getVehicleModelId(), skuList.get(2).getOeNumber());
                }
            }
        }
    }

    /**
     * Appends to dataList without clearing it, so it behaves exactly like appendData; replacing
     * the rows needs clear() first. Every entry gets view type 0, so only shop rows are made. A
     * null shopList throws NullPointerException at the loop, and neither this method nor
     * appendData calls a notify method.
     */
    public void setData(List<HomeShopListData> shopList) {
        for (HomeShopListData data: shopList) {
            ListItem item = new ListItem(0);
            item.shopData = data;
            dataList.add(item);
        }
    }

    /**
     * Adds one type-0 ListItem per shop after the existing rows, in input order; an empty list
     * adds nothing.
     */
    public void appendData(List<HomeShopListData> shopList) {
        for (HomeShopListData data: shopList) {
            ListItem item = new ListItem(0);
            item.shopData = data;
            dataList.add(item);
        }
    }

    /**
     * viewType drives getItemViewType and the switch in onBindViewHolder, and shopData is read
     * only for type 0. The constructor is package-private, so code outside this package cannot
     * create rows directly.
     */
    public static class ListItem {
        public HomeShopListData shopData;
        /**
         * 0 binds a shop row, 1 calls onBindAdItem, 2 and 3 get only setFullSpan, and any other
         * value binds nothing.
         */
        public int viewType;

        ListItem(int viewType) {
            this.viewType = viewType;
        }
    }
}
