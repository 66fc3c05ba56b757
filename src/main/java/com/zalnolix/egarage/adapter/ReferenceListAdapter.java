/*
 * Shows a search response's reference materials as product rows, followed by an optional "show
 * more" row. setReferenceData rebuilds dataList from the response. It adds one type-0 row per
 * material and a type-1001 row when the response asks for more. Material rows display price,
 * discount, badges and labels, and open the product detail page on click. The show-more row takes
 * its list parameters from the stored referenceData and the keyword and shop from the adapter
 * fields at bind time. It reads sourcePage when clicked and launches SearchProductListActivity
 * with them. The setters should therefore run before rows bind or are clicked.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.SearchProductListActivity;
import com.zalnolix.egarage.model.EggSearchProductListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.util.ArrayList;

import app.click.ClickBinder;

public class ReferenceListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ReferenceListAdapter.ReferenceItem> {

    private final Context context;

    /**
     * Search context used by the show-more row. keyWords and shopId are copied into its holder at
     * bind time, while sourcePage is read when the row is clicked.
     */
    private String keyWords;
    private String shopId;
    private String sourcePage;
    /**
     * The last response given to setReferenceData. It may be null, but only after dataList has
     * been emptied.
     */
    private EggSearchProductListData.ReferenceData referenceData;

    public ReferenceListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        // Uses the superclass size of dataList, so every ReferenceItem is exactly one row.
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        ReferenceItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        ReferenceItem item = getItem(position);

        int viewType = getItemViewType(position);
        // Material rows are not given full span here. The footer and types 2 and 3 are stretched
        // across all spans.
        switch (viewType) {
            case 0:
                ((MaterialHolder) holder).bindMaterial(position, item.material);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            // referenceData is non-null here because setReferenceData adds a 1001 row only after
            // its null check has passed.
            case 1001:
                ((ShowMoreHolder) holder).bindSearchParams(position, referenceData.getReferenceOeList(), referenceData.getReferenceBrandSkuList(),
                        keyWords, referenceData.getSkuOrgIdList(), shopId);
                break;
            default:
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Material rows are inflated here. Only the show-more type has its own branch in
        // onCreateViewHolder.
        View view = inflater.inflate(R.layout.item_reference, parent, false);
        return new MaterialHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1001:
                View showView = inflater.inflate(R.layout.item_show_more, parent, false);
                return new ShowMoreHolder(showView, context);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * A row wrapper. material is set only for type-0 rows, and the 1001 row has none.
     */
    public static class ReferenceItem {
        public int viewType;
        public EggSearchProductListData.MaterialListBean material;

        ReferenceItem(int viewType) {
            this.viewType = viewType;
        }
    }

    private class MaterialHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView thumbView;
        private final TextView nameText;
        private final TextView priceText;
        private final LinearLayout container;
        private final TextView listPriceText;
        private final ImageView promotionView;
        private final TextView materialTypeText;
        private final TextView materialNumberText;
        private final FrameLayout materialNumberLayout;
        private final ImageView materialNumberIcon;
        private final TextView brandSkuText;
        private final TextView discountText;
        private final ImageView adIcon;

        public MaterialHolder(View view) {
            super(view);
            this.thumbView = (ImageView) view.findViewById(R.id.product_thumb);
            this.nameText = view.findViewById(R.id.tv_name);
            this.priceText = view.findViewById(R.id.product_price);
            this.container = view.findViewById(R.id.container);
            this.listPriceText = view.findViewById(R.id.list_price_text);
            this.promotionView = view.findViewById(R.id.promotion_icon);
            this.brandSkuText = view.findViewById(R.id.brand_sku_text);
            this.materialTypeText = view.findViewById(R.id.tv_content_type);
            this.materialNumberText = view.findViewById(R.id.tv_content_number_text);
            this.materialNumberLayout = view.findViewById(R.id.fl_content_number);
            this.materialNumberIcon = view.findViewById(R.id.iv_content_number);
            this.discountText = view.findViewById(R.id.discount_text);
            this.adIcon = view.findViewById(R.id.ad_icon);
        }

        /**
         * Quick repeat taps are ignored. The SKU id is turned into a string by concatenation
         * before the detail page opens. The ad click is then recorded with the same placement and
         * id, including for rows whose advertisementId is not positive.
         */
        private void onItemClick(EggSearchProductListData.MaterialListBean item, View view) {
            if (!ClickBinder.isFastClick()) {
                UIHelper.toGoodDetailWithCustom(context, item.getSkuOrgId() + "", null,
                        item.getVehicleModelId(), item.getOeNumber(),
                        item.getAdvertisementPlacement(), item.getAdvertisementId());
                StatisticUtil.clickAds(item.getAdvertisementPlacement(), item.getSkuOrgId(),
                        item.getAdvertisementId());
            }
        }

        /**
         * Every view is explicitly shown or hidden on each bind so that recycled holders do not
         * keep state from a previous material.
         */
        public void bindMaterial(int position, EggSearchProductListData.MaterialListBean item) {
            this.position = position;
            if (item.isDisplayPrice()) {
                ComponentUtil.setPrice(priceText, context, item.getStandardPrice());
            } else {
                ComponentUtil.setWithoutSkuPrice(priceText);
            }
            priceText.setBackgroundResource(R.color.white);

            nameText.setText(item.getGoodsName());
            GlideUtils.loadImage(context, thumbView, item.getThumb(), R.drawable.ic_default);

            // The ad badge appears only for a positive advertisement id.
            if (item.getAdvertisementId() > 0) {
                adIcon.setVisibility(View.VISIBLE);
            } else {
                adIcon.setVisibility(View.GONE);
            }

            if (item.getListPrice() != null) {
                listPriceText.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags with strike-through plus anti-alias, so the
                // list price is drawn crossed out.
                TextPaint textPaint = listPriceText.getPaint();
                textPaint.setAntiAlias(true);
                textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                ComponentUtil.setPrice(listPriceText, context, item.getListPrice());
                // The discount is a fraction scaled to a percent and formatted by DecimalUtils(2),
                // and a trailing ".00" is trimmed. For example, a result of "15.00" shows as
                // "-15%" and "12.50" stays "-12.50%". A non-positive discount hides the badge.
                double discount = item.getShowDiscount();
                if (discount > 0) {
                    discountText.setVisibility(View.VISIBLE);
                    DecimalUtils decimalUtils = new DecimalUtils(2);
                    String discountString = decimalUtils.format(discount * 100d);
                    if (discountString.endsWith(".00")) {
                        discountString = discountString.substring(0, discountString.length() - 3);
                    }
                    discountText.setText("-" + discountString + "%");
                } else {
                    discountText.setVisibility(View.GONE);
                }
            } else {
                listPriceText.setVisibility(View.GONE);
                discountText.setVisibility(View.GONE);
            }

            if (item.isShowBrandSkuIcon()) {
                brandSkuText.setVisibility(View.VISIBLE);
                brandSkuText.setText(item.getBrandSku());
            } else {
                brandSkuText.setVisibility(View.GONE);
            }

            // materialType 1 selects the vehicle-model background. Any other value gets the brand
            // background, and the same rule picks the icon below.
            if (!StringUtils.isBlank(item.getLocalMaterialTypeLabel())) {
                materialTypeText.setVisibility(View.VISIBLE);
                if (item.getMaterialType() == 1) {
                    materialTypeText.setBackgroundResource(R.drawable.vehicle_model_bg);
                } else {
                    materialTypeText.setBackgroundResource(R.drawable.brand_info_bg);
                }
                materialTypeText.setText(item.getLocalMaterialTypeLabel());
            } else {
                materialTypeText.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(item.getMaterialNumberLabel())) {
                materialNumberLayout.setVisibility(View.VISIBLE);
                if (item.getMaterialType() == 1) {
                    materialNumberIcon.setImageResource(R.drawable.ic_content_fitment);
                } else {
                    materialNumberIcon.setImageResource(R.drawable.ic_content_qaulity);
                }
                materialNumberText.setText(item.getMaterialNumberLabel());
            } else {
                materialNumberLayout.setVisibility(View.GONE);
            }

            // The listener captures this bind's item, so a recycled row opens its current
            // material.
            container.setOnClickListener(view -> onItemClick(item, view));

            // The promotion frame overlays the thumbnail only when a frame URL exists, with white
            // as the placeholder.
            if (!StringUtils.isBlank(item.getPromotionFrameUrl())) {
                promotionView.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(context, promotionView, item.getPromotionFrameUrl(),
                        context.getResources().getColor(R.color.white));
            } else {
                promotionView.setVisibility(View.GONE);
            }
        }
    }

    private class ShowMoreHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Search parameters copied at bind time and read when the row is clicked.
         */
        private ArrayList<String> referenceOeList;
        private ArrayList<String> referenceBrandSkuList;
        private String keyWords;
        private ArrayList<String> skuOrgIdList;
        private String shopId;

        /**
         * Context passed in from the adapter. It shadows the adapter's own field.
         */
        private final Context context;

        public ShowMoreHolder(View v, Context context) {
            super(v);
            this.context = context;
            LinearLayout showMoreContainer = (LinearLayout) v.findViewById(R.id.ll_continue_search);
            // Taps on the container reach onNoFastClick through ClickBinder.
            ClickBinder.bindClick(showMoreContainer, this);
        }

        public void bindSearchParams(int position, ArrayList<String> referenceOeList, ArrayList<String> referenceBrandSkuList,
                                     String keyWords, ArrayList<String> skuOrgIdList, String shopId) {
            this.position = position;
            this.referenceOeList = referenceOeList;
            this.referenceBrandSkuList = referenceBrandSkuList;
            this.keyWords = keyWords;
            this.skuOrgIdList = skuOrgIdList;
            this.shopId = shopId;
        }

        @Override
        public void onNoFastClick(View v) {
            super.onNoFastClick(v);
            if (v.getId() == R.id.ll_continue_search) {
                Intent intent = new Intent(context, SearchProductListActivity.class);
                if (!GLListUtil.isEmpty(referenceOeList)) {
                    intent.putStringArrayListExtra("referenceOeList", referenceOeList);
                }
                if (!GLListUtil.isEmpty(referenceBrandSkuList)) {
                    intent.putStringArrayListExtra("referenceBrandSkuList", referenceBrandSkuList);
                }
                if (!StringUtils.isBlank(shopId)) {
                    intent.putExtra("shopId", shopId);
                }
                if (!GLListUtil.isEmpty(skuOrgIdList)) {
                    intent.putStringArrayListExtra("skuOrgIdList", skuOrgIdList);
                }
                intent.putExtra("keyWords", keyWords);
                // Read from the adapter field at click time, not copied at bind time, so a later
                // setSourcePage applies to rows that are already bound.
                intent.putExtra("sourcePage", sourcePage);
                context.startActivity(intent);
            }
        }
    }

    public void setKeyWords(String key) {
        this.keyWords = key;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * Does nothing. Footer rows only get full span in onBindViewHolder.
     */
    public void bindFooter(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * Always clears existing rows first, so null data or an empty reference list leaves the
     * adapter with no rows. Otherwise it adds the materials in response order, followed by at most
     * one show-more row. It makes no notify call.
     */
    public void setReferenceData(EggSearchProductListData.ReferenceData referenceData) {
        dataList.clear();
        this.referenceData = referenceData;
        if (referenceData == null || GLListUtil.isEmpty(referenceData.getReferenceList())) {
            return;
        }
        for (final EggSearchProductListData.MaterialListBean item : referenceData.getReferenceList()) {
            ReferenceItem info = new ReferenceItem(0);
            info.material = item;
            dataList.add(info);
        }
        if (referenceData.isShowMoreRefMaterial()) {
            ReferenceItem info = new ReferenceItem(1001);
            dataList.add(info);
        }
    }
}
