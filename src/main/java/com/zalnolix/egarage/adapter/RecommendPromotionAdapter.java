/*
 * Feeds a recycler list of promotion cards: one title row followed by one card per shop entry.
 * Each card shows the shop, a flipping strip of promotion labels and three product tiles. setData
 * and appendItems wrap each data entry in a ListItem whose viewType (1 for the title, 0 for a
 * card) drives getItemViewType, onCreateViewHolder and onBindViewHolder. PromotionViewHolder sizes
 * its tiles from the screen width and fills the three slots from the entry's material list,
 * padding that list to three entries when it is shorter. Taps open a goods page, a web page or a
 * shop page through UIHelper and log the tap with FireBaseStatisticUtils; fast repeat taps are
 * ignored, and shop pages are skipped for shops of type GLConstant.OWN_SHOP.
 */
package com.zalnolix.egarage.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.RecommendPromotionData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

/**
 * The base adapter's items list holds ListItem rows, the title row included. The last-row check in
 * PromotionViewHolder.bind compares an adapter position against items.size() - 1, so positions and
 * list indexes are treated as the same thing.
 */
public class RecommendPromotionAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, RecommendPromotionAdapter.ListItem> {

    /**
     * Used for string resources, row inflation, image loading and every navigation call made from
     * the view holders, which reach it as inner classes.
     */
    final BaseActivity activity;

    /**
     * Hands the activity to the base adapter and also keeps it here typed as BaseActivity for the
     * holders.
     */
    public RecommendPromotionAdapter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Wraps a view in a plain holder with no looked-up fields. The typed holders come from
     * onCreateViewHolder (title) and onCreateItemViewHolder (cards).
     */
    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Only delegates to the base adapter. setData does not call it, so a caller reloading data
     * must clear first; otherwise a second title row and the new cards are appended after the old
     * rows.
     */
    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Counts every ListItem, the title row included. Three entries passed to setData give a count
     * of four.
     */
    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    /**
     * Appends one title row (viewType 1) and then one card row (viewType 0) per entry to whatever
     * items already holds. Three entries give items [title, card, card, card]. A list that
     * GLListUtil reports as empty adds nothing, not even the title. No refresh of the view happens
     * here, so the caller must trigger it.
     */
    public void setData(List<RecommendPromotionData.ItemsDTO> dataList) {
        if (GLListUtil.isEmpty(dataList)) {
            return;
        }
        ListItem titleItem = new ListItem(1);
        // HeaderViewHolder.bind reads this same string resource itself when it displays the row,
        // so this stored title only travels inside the ListItem.
        titleItem.title = activity.getString(R.string.home_page_today_special);
        items.add(titleItem);
        for (RecommendPromotionData.ItemsDTO listDTO : dataList) {
            ListItem detailItem = new ListItem(0);
            detailItem.item = listDTO;
            items.add(detailItem);
        }
    }

    /**
     * Adds card rows only, with no title row, so it suits pages loaded after the one given to
     * setData. Unlike setData it has no emptiness guard: an empty list adds nothing, and a null
     * list would throw in the loop.
     */
    public void appendItems(List<RecommendPromotionData.ItemsDTO> items) {
        for (RecommendPromotionData.ItemsDTO item : items) {
            ListItem listItem = new ListItem(0);
            listItem.item = item;
            this.items.add(listItem);
        }
    }

    /**
     * Type 1 gets the title holder, inflated from the header layout and given the base adapter's
     * itemClickListener. Every other type goes to the base adapter's own creation logic.
     * onBindViewHolder casts type 0 holders to PromotionViewHolder, and only
     * onCreateItemViewHolder here creates one, so that cast depends on the base class routing type
     * 0 to it.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder vh;
        View view;
        switch (viewType) {
            case 1: {
                view = inflater.inflate(R.layout.item_sub_goods_head_view, parent, false);
                vh = new HeaderViewHolder(view, itemClickListener);
                break;
            }

            default:
                vh = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    /**
     * Reports the viewType stored in the row's ListItem, 1 for the title and 0 for a card. A
     * position for which getItem gives null falls back to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }

        return super.getItemViewType(position);
    }

    /**
     * Types 0 to 3 all get setFullSpan on their item view before any binding. Types 2 and 3 get
     * nothing else, and other types are left untouched.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ListItem listItem = getItem(position);
        switch (viewType) {
            case 1:
                setFullSpan(holder.itemView);
                // The cast holds because onCreateViewHolder builds a HeaderViewHolder for type 1.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bind(position, listItem.title);
                break;
            case 0:
                setFullSpan(holder.itemView);
                PromotionViewHolder itemViewHolder = (PromotionViewHolder) holder;
                // listItem cannot be null here, because type 0 was read from it in
                // getItemViewType.
                itemViewHolder.bind(listItem.item, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the card holder for detail rows. The constructor does all view lookups and tile
     * sizing once, so each later bind only sets content.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_recommend_promotion_item, parent, false);
        return new PromotionViewHolder(view);
    }

    /**
     * Every position reports header id 0, so all rows share a single header id.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * Holder for the type 1 title row, with a title text and an action text.
     */
    private class HeaderViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView titleView;
        private final TextView actionView;

        /**
         * Stores the position for the base holder and sets both texts from fixed string resources.
         */
        public void bind(int position, String title) {
            this.position = position;
            titleView.setText(activity.getString(R.string.home_page_today_special));
            actionView.setText(activity.getString(R.string.to_be_promotion));
        }

        /**
         * Passes the adapter's itemClickListener to the base holder, so taps on the title row
         * reach that listener. Both text views are looked up once here.
         */
        private HeaderViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            titleView = itemView.findViewById(R.id.tv_goods_type_name);
            actionView = itemView.findViewById(R.id.tv_goods_run_count_type);
        }
    }

    /**
     * Holds the views of one card: the shop row, the promotion flipper and three parallel sets of
     * tile views numbered 1 to 3. Set N is always filled from material list index N - 1.
     */
    private class PromotionViewHolder extends UltimateRecyclerviewViewHolder {
        private final ConstraintLayout itemLayout;
        private final LinearLayout promotionContainer;
        private final ViewFlipper promotionFlipper;

        private final ImageView shopIconBg;
        private final ImageView shopLogoView;
        private final ImageView shopTagView;
        private final TextView shopNameView;

        private final ImageView material1Image;
        private final ImageView material2Image;
        private final ImageView material3Image;

        private final LinearLayout material1Info;
        private final LinearLayout material2Info;
        private final LinearLayout material3Info;

        private final ImageView promoFrame1;
        private final ImageView promoFrame2;
        private final ImageView promoFrame3;

        private final TextView price1;
        private final TextView discount1;
        private final TextView originalPrice1;
        private final TextView price2;
        private final TextView discount2;
        private final TextView originalPrice2;
        private final TextView price3;
        private final TextView discount3;
        private final TextView originalPrice3;
        private final TextView brandLabel1;
        private final TextView typeLabel1;
        private final TextView brandLabel2;
        private final TextView typeLabel2;
        private final TextView brandLabel3;
        private final TextView typeLabel3;
        private final TextView countLabel1;
        private final TextView countLabel2;
        private final TextView countLabel3;
        private final FrameLayout countContainer1;
        private final FrameLayout countContainer2;
        private final FrameLayout countContainer3;
        private final ImageView countIcon1;
        private final ImageView countIcon2;
        private final ImageView countIcon3;

        /**
         * Looks up every view once and fixes the tile heights, so bind never has to search the
         * view tree.
         */
        public PromotionViewHolder(View itemView) {
            super(itemView);
            shopIconBg = itemView.findViewById(R.id.iv_shop_icon_bg);
            shopLogoView = (ImageView) itemView.findViewById(R.id.iv_shop_icon);
            shopNameView = itemView.findViewById(R.id.tv_shop_name);
            material1Image = (ImageView) itemView.findViewById(R.id.iv_image_1);
            material2Image = (ImageView) itemView.findViewById(R.id.iv_image_2);
            material3Image = (ImageView) itemView.findViewById(R.id.iv_image_3);
            itemLayout = itemView.findViewById(R.id.c_content);
            promotionContainer = itemView.findViewById(R.id.ll_promotion);
            shopTagView = itemView.findViewById(R.id.iv_shop_tag);

            material1Info = itemView.findViewById(R.id.ll_image_1_info);
            material2Info = itemView.findViewById(R.id.ll_image_2_info);
            material3Info = itemView.findViewById(R.id.ll_image_3_info);

            promotionFlipper = itemView.findViewById(R.id.vf_promotion_content);

            // The three tile containers are kept as locals because they are only needed for the
            // sizing below.
            RelativeLayout material1Container = itemView.findViewById(R.id.rl_image_1);
            RelativeLayout material2Container = itemView.findViewById(R.id.rl_image_2);
            RelativeLayout material3Container = itemView.findViewById(R.id.rl_image_3);
            promoFrame1 = itemView.findViewById(R.id.iv_promo_frame_1);
            promoFrame2 = itemView.findViewById(R.id.iv_promo_frame_2);
            promoFrame3 = itemView.findViewById(R.id.iv_promo_frame_3);

            price1 = itemView.findViewById(R.id.tv_price_1);
            price2 = itemView.findViewById(R.id.tv_price_2);
            price3 = itemView.findViewById(R.id.tv_price_3);

            discount1 = itemView.findViewById(R.id.tv_discount_1);
            discount2 = itemView.findViewById(R.id.tv_discount_2);
            discount3 = itemView.findViewById(R.id.tv_discount_3);

            originalPrice1 = itemView.findViewById(R.id.tv_original_price_1);
            originalPrice2 = itemView.findViewById(R.id.tv_original_price_2);
            originalPrice3 = itemView.findViewById(R.id.tv_original_price_3);

            brandLabel1 = itemView.findViewById(R.id.tv_brand_sku_1);
            typeLabel1 = itemView.findViewById(R.id.tv_material_type_1);
            countLabel1 = itemView.findViewById(R.id.tv_material_count_1);
            countContainer1 = itemView.findViewById(R.id.fl_material_count_container_1);
            countIcon1 = itemView.findViewById(R.id.iv_material_count_icon_1);

            brandLabel2 = itemView.findViewById(R.id.tv_brand_sku_2);
            typeLabel2 = itemView.findViewById(R.id.tv_material_type_2);
            countLabel2 = itemView.findViewById(R.id.tv_material_count_2);
            countContainer2 = itemView.findViewById(R.id.fl_material_count_container_2);
            countIcon2 = itemView.findViewById(R.id.iv_material_count_icon_2);

            brandLabel3 = itemView.findViewById(R.id.tv_brand_sku_3);
            typeLabel3 = itemView.findViewById(R.id.tv_material_type_3);
            countLabel3 = itemView.findViewById(R.id.tv_material_count_3);
            countContainer3 = itemView.findViewById(R.id.fl_material_count_container_3);
            countIcon3 = itemView.findViewById(R.id.iv_material_count_icon_3);

            ClickBinder.bind(itemLayout, this);

            // Each tile container takes the full width of its parent and a height of one third of
            // the display width less 64dp. Example: a 1080 px display where 64dp is 192 px gives
            // (1080 - 192) / 3 = 296 px. Integer division drops any remainder.
            int imageWidth = (SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(64f)) / 3;
            FrameLayout.LayoutParams imageLayoutParams1 =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageWidth);
            material1Container.setLayoutParams(imageLayoutParams1);

            FrameLayout.LayoutParams imageLayoutParams2 =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageWidth);
            material2Container.setLayoutParams(imageLayoutParams2);

            FrameLayout.LayoutParams imageLayoutParams3 =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageWidth);
            material3Container.setLayoutParams(imageLayoutParams3);
        }

        /**
         * Rebuilds the card for one entry in a fixed order: promotion labels, the bottom margin of
         * the last row, the shop row, tile click handlers, the three tile slots, and finally the
         * card click handler. Every view shown or hidden by one entry is set again for the next,
         * because the holder is recycled.
         */
        public void bind(RecommendPromotionData.ItemsDTO item, int position) {
            this.position = position;

            // With no promotions the whole promotion strip is hidden. Otherwise the flipper gets
            // one inflated row per promotion, in list order.
            if (GLListUtil.isEmpty(item.getPromotionList())) {
                promotionContainer.setVisibility(View.GONE);
            } else {
                promotionContainer.setVisibility(View.VISIBLE);
                // A recycled holder still carries the previous entry's rows, so they are removed
                // before adding; without this, labels would pile up across binds.
                promotionFlipper.removeAllViews();
                for (RecommendPromotionData.ItemsDTO.PromotionListDTO promotion : item.getPromotionList()) {
                    View promotionRow = View.inflate(activity, R.layout.layout_promotion_view, null);
                    TextView promotionTextView = promotionRow.findViewById(R.id.tv_promotion_content);
                    promotionTextView.setText(promotion.getActivityLabel());
                    // Each label's listener captures its own promotion object, so a tap opens that
                    // promotion's URL even after the flipper has moved on.
                    promotionTextView.setOnClickListener( v -> {
                        onPromotionClicked(promotion, v);
                    });
                    promotionFlipper.addView(promotionRow);
                }
            }

            // Only the row at the last index of items has its bottom margin set to 0, so the final
            // card sits flush with the list end.
            if (this.position == (RecommendPromotionAdapter.this.items.size() - 1)) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams();
                margin.bottomMargin = 0;
                itemLayout.setLayoutParams(margin);
            }

            shopIconBg.setImageResource( R.drawable.common_icon_circle_background_white);

            // shopInfo is dereferenced directly here and again in every click path, so each entry
            // must carry shop info.
            RecommendPromotionData.ItemsDTO.ShopInfoDTO shopInfo = item.getShopInfo();
            GlideUtils.loadImage(activity, shopLogoView, shopInfo.getShopLogo(),
                    2131231202);
            shopNameView.setText(shopInfo.getShopName());

            // The shop tag is hidden for shops of type GLConstant.OWN_SHOP and shown for all
            // others.
            if (shopInfo.getShopType() == GLConstant.OWN_SHOP) {
                shopTagView.setVisibility(View.GONE);
            } else {
                shopTagView.setVisibility(View.VISIBLE);
            }

            // The three tile listeners capture this list reference, so they see the padding
            // entries added below. Each listener routes a tap on tile N to index N - 1, or to the
            // shop when that entry has no positive sku id.
            List<RecommendPromotionData.ItemsDTO.MaterialListDTO> materialList = item.getMaterialList();
            material1Image.setOnClickListener(v -> onMaterial1Clicked(materialList, item, v));
            material2Image.setOnClickListener(v -> onMaterial2Clicked(materialList, item, v));
            material3Image.setOnClickListener(v -> onMaterial3Clicked(materialList, item, v));

            if (!GLListUtil.isEmpty(materialList)) {

                // Pad the list with empty entries so all three slots get bound
                if (materialList.size() == 1) {
                    materialList.add(new RecommendPromotionData.ItemsDTO.MaterialListDTO());
                    materialList.add(new RecommendPromotionData.ItemsDTO.MaterialListDTO());
                }
                // Only a list that started with two entries reaches this add, because a one-entry
                // list is already at three after the adds above. Either way every non-empty list
                // ends with at least three entries, so all three slot blocks below always run, and
                // lists longer than three show only their first three. The padding goes into the
                // list the entry returned, so binding the same entry again adds nothing further.
                if (materialList.size() == 2) {
                    materialList.add(new RecommendPromotionData.ItemsDTO.MaterialListDTO());
                }

                if (materialList.size() >= 1) {
                    // Shows the standard price when the entry allows a price; otherwise
                    // ComponentUtil sets its no-price display on the same view.
                    if (materialList.get(0).isDisplayPrice()) {
                        ComponentUtil.setPrice(price1, activity, materialList.get(0).getStandardPrice());
                    } else {
                        ComponentUtil.setWithoutSkuPrice(price1);
                    }
                    GlideUtils.loadImage(activity, material1Image, materialList.get(0).getThumb(), R.drawable.ic_default);
                    // A list price is shown as the struck-through original price. Its paint flags
                    // are replaced as a whole by anti-alias plus strike-through. The discount
                    // badge is only considered when a list price exists.
                    if (materialList.get(0).getListPrice() != null) {
                        originalPrice1.setVisibility(View.VISIBLE);
                        TextPaint tp = originalPrice1.getPaint();
                        tp.setAntiAlias(true);
                        tp.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        ComponentUtil.setPrice(originalPrice1, activity, materialList.get(0).getListPrice());

                        // The discount is a fraction, turned into a percentage. Example: 0.15
                        // formats to 15.00, the trailing .00 is cut, and the badge reads -15%. A
                        // value of 0.125 formats to 12.50 and stays -12.50%. Zero or a negative
                        // value hides the badge.
                        double discountD = materialList.get(0).getShowDiscount();
                        if (discountD > 0) {
                            discount1.setVisibility(View.VISIBLE);
                            String discountStr = new DecimalUtils(2).format(discountD * 100);
                            if (discountStr.endsWith(".00")) {
                                discountStr = discountStr.substring(0, discountStr.length() - 3);
                            }
                            discount1.setText("-" + discountStr + "%");
                        } else {
                            discount1.setVisibility(View.GONE);
                        }
                    } else {
                        originalPrice1.setVisibility(View.GONE);
                        discount1.setVisibility(View.GONE);
                    }
                    // The promotion frame is drawn over the tile only when a frame URL is given,
                    // with the line colour passed as the placeholder argument.
                    if (!StringUtils.isBlank(materialList.get(0).getPromotionFrameUrl())) {
                        promoFrame1.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(activity, promoFrame1,
                                materialList.get(0).getPromotionFrameUrl(), activity.getResources().getColor(R.color.line_color));
                    } else {
                        promoFrame1.setVisibility(View.GONE);
                    }
                    // The brand label shows its text only when the entry asks for the brand icon.
                    if (materialList.get(0).isShowBrandSkuIcon()) {
                        brandLabel1.setVisibility(View.VISIBLE);
                        brandLabel1.setText(materialList.get(0).getBrandSku());
                    } else {
                        brandLabel1.setVisibility(View.GONE);
                    }
                    // The type label needs non-blank label text. Material type 1 selects the
                    // second-hand background; any other type uses the new-goods background.
                    if (!StringUtils.isBlank(materialList.get(0).getLocalMaterialTypeLabel())) {
                        typeLabel1.setVisibility(View.VISIBLE);
                        if (materialList.get(0).getMaterialType() == 1) {
                            typeLabel1.setBackgroundResource(R.drawable.common_label_for_second_hand_bg);
                        } else {
                            typeLabel1.setBackgroundResource(R.drawable.common_label_for_new_bg);
                        }
                        typeLabel1.setText(materialList.get(0).getLocalMaterialTypeLabel());
                    } else {
                        typeLabel1.setVisibility(View.GONE);
                    }
                    // The count badge follows the same type 1 rule for its icon. Only its
                    // container is toggled here, not the inner label and icon.
                    if (!StringUtils.isBlank(materialList.get(0).getMaterialNumberLabel())) {
                        countContainer1.setVisibility(View.VISIBLE);
                        if (materialList.get(0).getMaterialType() == 1) {
                            countIcon1.setImageResource(R.drawable.common_icon_material_count_for_second_hand);
                        } else {
                            countIcon1.setImageResource(R.drawable.common_icon_material_count_for_new);
                        }
                        countLabel1.setText(materialList.get(0).getMaterialNumberLabel());
                    } else {
                        countContainer1.setVisibility(View.GONE);
                    }

                    // The info block is hidden only when the goods name is blank and the sku id is
                    // 0. A slot with either one shows its info.
                    if (StringUtils.isBlank(materialList.get(0).getGoodsName()) && materialList.get(0).getSkuOrgId() == 0) {
                        material1Info.setVisibility(View.GONE);
                    } else {
                        material1Info.setVisibility(View.VISIBLE);
                    }
                }

                // Slot 2 mirrors slot 1 exactly, using index 1 and the set 2 views. Any change to
                // the slot 1 logic has to be repeated here and in slot 3.
                if (materialList.size() >= 2) {
                    if (materialList.get(1).isDisplayPrice()) {
                        ComponentUtil.setPrice(price2, activity, materialList.get(1).getStandardPrice());
                    } else {
                        ComponentUtil.setWithoutSkuPrice(price2);
                    }
                    GlideUtils.loadImage(activity, material2Image, materialList.get(1).getThumb(), R.drawable.ic_default);
                    if (materialList.get(1).getListPrice() != null) {
                        originalPrice2.setVisibility(View.VISIBLE);
                        TextPaint tp = originalPrice2.getPaint();
                        tp.setAntiAlias(true);
                        tp.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        ComponentUtil.setPrice(originalPrice2, activity, materialList.get(1).getListPrice());

                        // The same fraction-to-percent rule as slot 1: 0.3 becomes -30% and 0.075
                        // becomes -7.50%.
                        double discountD = materialList.get(1).getShowDiscount();
                        if (discountD > 0) {
                            discount2.setVisibility(View.VISIBLE);
                            String discountStr = new DecimalUtils(2).format(discountD * 100);
                            if (discountStr.endsWith(".00")) {
                                discountStr = discountStr.substring(0, discountStr.length() - 3);
                            }
                            discount2.setText("-" + discountStr + "%");
                        } else {
                            discount2.setVisibility(View.GONE);
                        }
                    } else {
                        originalPrice2.setVisibility(View.GONE);
                        discount2.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isBlank(materialList.get(1).getPromotionFrameUrl())) {
                        promoFrame2.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(activity, promoFrame2,
                                materialList.get(1).getPromotionFrameUrl(), activity.getResources().getColor(R.color.line_color));
                    } else {
                        promoFrame2.setVisibility(View.GONE);
                    }
                    if (materialList.get(1).isShowBrandSkuIcon()) {
                        brandLabel2.setVisibility(View.VISIBLE);
                        brandLabel2.setText(materialList.get(1).getBrandSku());
                    } else {
                        brandLabel2.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isBlank(materialList.get(1).getLocalMaterialTypeLabel())) {
                        typeLabel2.setVisibility(View.VISIBLE);
                        if (materialList.get(1).getMaterialType() == 1) {
                            typeLabel2.setBackgroundResource(R.drawable.common_label_for_second_hand_bg);
                        } else {
                            typeLabel2.setBackgroundResource(R.drawable.common_label_for_new_bg);
                        }
                        typeLabel2.setText(materialList.get(1).getLocalMaterialTypeLabel());
                    } else {
                        typeLabel2.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isBlank(materialList.get(1).getMaterialNumberLabel())) {
                        countContainer2.setVisibility(View.VISIBLE);
                        if (materialList.get(1).getMaterialType() == 1) {
                            countIcon2.setImageResource(R.drawable.common_icon_material_count_for_second_hand);
                        } else {
                            countIcon2.setImageResource(R.drawable.common_icon_material_count_for_new);
                        }
                        countLabel2.setText(materialList.get(1).getMaterialNumberLabel());
                    } else {
                        countContainer2.setVisibility(View.GONE);
                    }

                    if (StringUtils.isBlank(materialList.get(1).getGoodsName()) && materialList.get(1).getSkuOrgId() == 0) {
                        material2Info.setVisibility(View.GONE);
                    } else {
                        material2Info.setVisibility(View.VISIBLE);
                    }
                }

                // Slot 3 mirrors slot 1 using index 2 and the set 3 views.
                if (materialList.size() >= 3) {
                    if (materialList.get(2).isDisplayPrice()) {
                        ComponentUtil.setPrice(price3, activity, materialList.get(2).getStandardPrice());
                    } else {
                        ComponentUtil.setWithoutSkuPrice(price3);
                    }
                    GlideUtils.loadImage(activity, material3Image, materialList.get(2).getThumb(), R.drawable.ic_default);
                    if (materialList.get(2).getListPrice() != null) {
                        originalPrice3.setVisibility(View.VISIBLE);
                        TextPaint tp = originalPrice3.getPaint();
                        tp.setAntiAlias(true);
                        tp.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        ComponentUtil.setPrice(originalPrice3, activity, materialList.get(2).getListPrice());

                        // The same fraction-to-percent rule as the other slots, applied to index
                        // 2.
                        double discountD = materialList.get(2).getShowDiscount();
                        if (discountD > 0) {
                            discount3.setVisibility(View.VISIBLE);
                            String discountStr = new DecimalUtils(2).format(discountD * 100);
                            if (discountStr.endsWith(".00")) {
                                discountStr = discountStr.substring(0, discountStr.length() - 3);
                            }
                            discount3.setText("-" + discountStr + "%");
                        } else {
                            discount3.setVisibility(View.GONE);
                        }
                    } else {
                        originalPrice3.setVisibility(View.GONE);
                        discount3.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isBlank(materialList.get(2).getPromotionFrameUrl())) {
                        promoFrame3.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(activity, promoFrame3,
                                materialList.get(2).getPromotionFrameUrl(), activity.getResources().getColor(R.color.line_color));
                    } else {
                        promoFrame3.setVisibility(View.GONE);
                    }
                    if (materialList.get(2).isShowBrandSkuIcon()) {
                        brandLabel3.setVisibility(View.VISIBLE);
                        brandLabel3.setText(materialList.get(2).getBrandSku());
                    } else {
                        brandLabel3.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isBlank(materialList.get(2).getLocalMaterialTypeLabel())) {
                        typeLabel3.setVisibility(View.VISIBLE);
                        if (materialList.get(2).getMaterialType() == 1) {
                            typeLabel3.setBackgroundResource(R.drawable.common_label_for_second_hand_bg);
                        } else {
                            typeLabel3.setBackgroundResource(R.drawable.common_label_for_new_bg);
                        }
                        typeLabel3.setText(materialList.get(2).getLocalMaterialTypeLabel());
                    } else {
                        typeLabel3.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isBlank(materialList.get(2).getMaterialNumberLabel())) {
                        countContainer3.setVisibility(View.VISIBLE);
                        if (materialList.get(2).getMaterialType() == 1) {
                            countIcon3.setImageResource(R.drawable.common_icon_material_count_for_second_hand);
                        } else {
                            countIcon3.setImageResource(R.drawable.common_icon_material_count_for_new);
                        }
                        countLabel3.setText(materialList.get(2).getMaterialNumberLabel());
                    } else {
                        countContainer3.setVisibility(View.GONE);
                    }

                    if (StringUtils.isBlank(materialList.get(2).getGoodsName()) && materialList.get(2).getSkuOrgId() == 0) {
                        material3Info.setVisibility(View.GONE);
                    } else {
                        material3Info.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // An empty material list clears all three tiles. Each tile gets a zero price and
                // the default image from an empty URL. Every optional label, badge, frame and info
                // block is hidden, including the count label and icon, which the non-empty branch
                // never toggles on its own.
                ComponentUtil.setPrice(price1, activity, 0.0);
                GlideUtils.loadImage(activity, material1Image, "", R.drawable.ic_default);
                ComponentUtil.setPrice(price2, activity, 0.0);
                GlideUtils.loadImage(activity, material2Image, "", R.drawable.ic_default);
                ComponentUtil.setPrice(price3, activity, 0.0);
                GlideUtils.loadImage(activity, material3Image, "", R.drawable.ic_default);
                originalPrice1.setVisibility(View.GONE);
                originalPrice2.setVisibility(View.GONE);
                originalPrice3.setVisibility(View.GONE);
                discount1.setVisibility(View.GONE);
                discount2.setVisibility(View.GONE);
                discount3.setVisibility(View.GONE);
                promoFrame1.setVisibility(View.GONE);
                promoFrame2.setVisibility(View.GONE);
                promoFrame3.setVisibility(View.GONE);
                brandLabel1.setVisibility(View.GONE);
                typeLabel1.setVisibility(View.GONE);
                countLabel1.setVisibility(View.GONE);
                countContainer1.setVisibility(View.GONE);
                countIcon1.setVisibility(View.GONE);
                brandLabel2.setVisibility(View.GONE);
                typeLabel2.setVisibility(View.GONE);
                countLabel2.setVisibility(View.GONE);
                countContainer2.setVisibility(View.GONE);
                countIcon2.setVisibility(View.GONE);
                brandLabel3.setVisibility(View.GONE);
                typeLabel3.setVisibility(View.GONE);
                countLabel3.setVisibility(View.GONE);
                countContainer3.setVisibility(View.GONE);
                countIcon3.setVisibility(View.GONE);
                material1Info.setVisibility(View.GONE);
                material2Info.setVisibility(View.GONE);
                material3Info.setVisibility(View.GONE);
            }

            // The card-wide tap is bound last with the shop of this entry. Its captured shopInfo
            // and item replace whatever a previous bind left on the recycled holder.
            itemLayout.setOnClickListener(v -> {
                onShopInfoClicked(shopInfo, item, v);
            });
        }

        /**
         * Opens the promotion's activity URL in the web screen, then logs the tap with the
         * activity id.
         */
        private void onPromotionClicked(RecommendPromotionData.ItemsDTO.PromotionListDTO promotionListDTO, View v) {
            UIHelper.go2Web(activity, promotionListDTO.getActivityUrl());
            FireBaseStatisticUtils.clickPromotionInSkuList(promotionListDTO.getActivityId());
        }

        /**
         * The handler for tile 1. The view id goes to EggStatistics before the fast-click check,
         * so that runs on every tap, including ignored ones. A fast repeat tap does nothing. An
         * entry at index 0 with a positive sku id opens its goods page. Anything else, padding
         * entries with no id included, falls back to the shop page.
         */
        private void onMaterial1Clicked(List<RecommendPromotionData.ItemsDTO.MaterialListDTO> materialList,
                                        RecommendPromotionData.ItemsDTO item,
                                        View v) {
            EggStatistics.setIgnoreIds(v.getId());
            if (ClickBinder.isFastClick()) {
            } else if (!GLListUtil.isEmpty(materialList) && materialList.size() >= 1 && materialList.get(0).getSkuOrgId() > 0) {
                onMaterialClicked(materialList.get(0));
            } else {
                onShopClicked(item.getShopInfo().getShopId(), item.getShopInfo());
            }
        }

        /**
         * Same routing as tile 1 but for index 1: the goods page when its sku id is positive,
         * otherwise the shop.
         */
        private void onMaterial2Clicked(List<RecommendPromotionData.ItemsDTO.MaterialListDTO> materialList,
                                        RecommendPromotionData.ItemsDTO item,
                                        View v) {
            EggStatistics.setIgnoreIds(v.getId());
            if (ClickBinder.isFastClick()) {
            } else if (!GLListUtil.isEmpty(materialList) && materialList.size() >= 2 && materialList.get(1).getSkuOrgId() > 0) {
                onMaterialClicked(materialList.get(1));
            } else {
                onShopClicked(item.getShopInfo().getShopId(), item.getShopInfo());
            }
        }

        /**
         * Same routing as tile 1 but for index 2: the goods page when its sku id is positive,
         * otherwise the shop.
         */
        private void onMaterial3Clicked(List<RecommendPromotionData.ItemsDTO.MaterialListDTO> materialList,
                                        RecommendPromotionData.ItemsDTO item,
                                        View v) {
            EggStatistics.setIgnoreIds(v.getId());
            if (ClickBinder.isFastClick()) {
            } else if (!GLListUtil.isEmpty(materialList) && materialList.size() >= 3 && materialList.get(2).getSkuOrgId() > 0) {
                onMaterialClicked(materialList.get(2));
            } else {
                onShopClicked(item.getShopInfo().getShopId(), item.getShopInfo());
            }
        }

        /**
         * The card tap. Fast repeat taps and shops of type GLConstant.OWN_SHOP do nothing. Other
         * shops are logged first, then their detail page opens with an empty third argument.
         */
        private void onShopInfoClicked(RecommendPromotionData.ItemsDTO.ShopInfoDTO shopInfoDTO,
                                       RecommendPromotionData.ItemsDTO item,
                                       View v) {
            if (ClickBinder.isFastClick()) {
            } else if (shopInfoDTO.getShopType() == GLConstant.OWN_SHOP) {
            } else {
                FireBaseStatisticUtils.clickShopInSkuList(shopInfoDTO.getShopName(), item.getShopInfo().getShopId());
                UIHelper.toShopDetail(activity, item.getShopInfo().getShopId(), "");
            }
        }
    }

    /**
     * Opens the goods page with the sku id turned into text by concatenation, for example 1024
     * becomes "1024". It then logs the id, name, standard price and brand.
     */
    private void onMaterialClicked(RecommendPromotionData.ItemsDTO.MaterialListDTO material) {
        UIHelper.toGoodsDetailPage(activity, material.getSkuOrgId() + "");
        FireBaseStatisticUtils.clickProductInSkuList("" + material.getSkuOrgId(), material.getGoodsName(),
                material.getStandardPrice(), material.getBrandSku());
    }

    /**
     * The tile fallback. Shops of type GLConstant.OWN_SHOP return at once. Other shops open their
     * detail page first and then log the tap, the reverse of the order used in onShopInfoClicked.
     */
    private void onShopClicked(long shopId, RecommendPromotionData.ItemsDTO.ShopInfoDTO shopInfoDTO) {
        if (shopInfoDTO.getShopType() == GLConstant.OWN_SHOP) {
            return;
        }
        UIHelper.toShopDetail(activity, shopId, "");
        FireBaseStatisticUtils.clickShopInSkuList(shopInfoDTO.getShopName(), shopId);
    }

    /**
     * One row of the list. viewType 1 marks the title row and uses title; viewType 0 marks a card
     * row and uses item. The unused field stays null.
     */
    public static class ListItem {
        public int viewType;
        public RecommendPromotionData.ItemsDTO item;
        public String title;

        /**
         * Only the row type is set here; setData and appendItems fill title or item right after
         * construction.
         */
        ListItem(int viewType) {
            this.viewType = viewType;
        }
    }
}
