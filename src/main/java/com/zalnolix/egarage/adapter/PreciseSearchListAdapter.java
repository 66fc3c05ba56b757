/*
 * Turns precise part-search results into the rows of a staggered-grid RecyclerView: a total-result
 * header, section title rows, full-width product rows, an empty-result row, a blank separator and
 * recommended goods cells. Callers fill the inherited dataList through setTotalResult, setData,
 * appendGoods and setGoods. Each AdapterItem stores a view type that getItemViewType returns and
 * that onCreateViewHolder and onBindViewHolder switch on. setTotalResult and setGoods clear the
 * list first, while setData and appendGoods only append, so the order of calls decides what is
 * shown. None of these methods calls a notify method on the adapter.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.adapter.viewHolder.SearchEmptyViewHolder;
import com.zalnolix.egarage.adapter.viewHolder.SearchRecommendViewHolder;
import com.zalnolix.egarage.adapter.viewHolder.TotalResultHolder;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.http.bean.Goods;
import com.zalnolix.egarage.model.ActivityData;
import com.zalnolix.egarage.model.PreciseSearchData;
import com.zalnolix.egarage.model.SearchListBean;
import com.zalnolix.egarage.model.TotalData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.TagTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.callback.ConversionCallback;
import app.click.ClickBinder;
import app.listener.ItemClickListener;

/**
 * 精准搜索结果adapter
 */
public class PreciseSearchListAdapter extends UltimateViewAdapter<
        UltimateRecyclerviewViewHolder, PreciseSearchListAdapter.AdapterItem> {

    /**
     * Small view types; of these, only ITEM_TYPE_SEARCH is created by the add methods below, and
     * it has no case in onCreateViewHolder, so its holder comes from the superclass path, while
     * onBindViewHolder casts it to ProductViewHolder.
     */
    private static final int ITEM_TYPE_SEARCH = 0;
    private static final int ITEM_TYPE_BLANK = 1;
    private static final int ITEM_TYPE_LAST_FOOTER = 2;
    private static final int ITEM_TYPE_PRIORITY = 3;

    /**
     * Types from 1003 upward each have their own case in onCreateViewHolder, so they never reach
     * the superclass fallback.
     */
    private static final int ITEM_TYPE_TOTAL = 1003;
    private static final int ITEM_TYPE_CONTENT = 1004;
    private static final int ITEM_TYPE_SEARCH_EMPTY = 1005;
    private static final int ITEM_TYPE_SEARCH_BLANK = 1006;
    private static final int ITEM_TYPE_SEARCH_RECOMMEND = 1007;

    /**
     * Kept as BaseActivity rather than a plain Context because the holders use it for strings,
     * resources, starting activities and the loading dialog.
     */
    final BaseActivity activity;
    /**
     * Read only when an ITEM_TYPE_SEARCH_EMPTY row is bound, so it must be set before that row
     * binds; setting it does not rebind rows already on screen.
     */
    private String searchKeyword;

    public PreciseSearchListAdapter(BaseActivity act, ItemClickListener listener) {
        super(act, listener);
        activity = act;
    }

    /**
     * Drops every existing row and leaves the total header as the only one, so it has to run
     * before setData or appendGoods, or their rows are lost.
     */
    public void setTotalResult(TotalData totalData) {
        dataList.clear();
        AdapterItem item = new AdapterItem(ITEM_TYPE_TOTAL);
        item.totalData = totalData;
        dataList.add(item);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * The count is exactly the number of AdapterItems; this method adds no header or footer rows
     * of its own.
     */
    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    /**
     * Every position reports the same header id, 0.
     */
    @Override
    public long getHeaderId(int arg0) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem may give null, as the check shows; in that case the superclass decides the type
        // instead of the item's stored viewType.
        AdapterItem item = getItem(position);
        if (item != null)
            return item.viewType;
        return super.getItemViewType(position);
    }

    /**
     * Returns the fourth-level category of the first search row found, or 0 when there is none.
     */
    public long getFirstCategoryId() {
        // Only search rows carry searchItem, so total, title, empty, blank and recommend rows are
        // skipped. For example, rows [total, title, search with category 7] return 7, and a list
        // holding only recommend goods returns 0.
        int itemCount = dataList.size();

        if (itemCount == 0) {
            return 0;
        } else {
            for (int i = 0; i < itemCount; i++) {
                AdapterItem item = dataList.get(i);
                if(item.searchItem != null){
                    return item.searchItem.getFourthEggCategoryId();
                }
            }

        }
        return 0;
    }

    /**
     * 获取展示SKU商品id
     */
    public List<Long> getSkuOrgIds() {
        //从末尾起最多取20条搜索商品
        List<Long> skuOrgIds = new ArrayList<>();
        // An empty list returns a new empty list, never null.
        if(GLListUtil.isEmpty(dataList)) {
            return skuOrgIds;
        }
        // Starts from the last index, so ids come out in reverse row order.
        int itemCount = dataList.size() - 1;
        int skuCount = 0;
        for (int i = itemCount; i >= 0; i--) {
            // size minus skuCount equals the number of search-row ids, because skuCount counts
            // only goods rows. The cap therefore applies only to search rows, and recommend goods
            // are not limited. Example: 30 goods rows at the end and 25 search rows before them
            // give all 30 goods ids, then 20 search ids, and then the loop stops.
            if(skuOrgIds.size() - skuCount >= 20){
                break;
            }
            AdapterItem item = dataList.get(i);
            // The add methods give each row at most one of goods or searchItem, so each row adds
            // at most one id.
            if (item.goods != null) {
                skuOrgIds.add(item.goods.getSkuOrgId());
                skuCount ++;
            }
            if (item.searchItem != null) {
                skuOrgIds.add(item.searchItem.getSkuOrgId());
            }
        }
        return skuOrgIds;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        // Plain holder with no extra views, used when the superclass asks for a generic holder.
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Product rows get the item click listener so ProductViewHolder can wire its clickable
        // views to it.
        View view = inflater.inflate(R.layout.item_precise_search, parent, false);
        return new ProductViewHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each custom type inflates its own layout. Any type not listed, including
        // ITEM_TYPE_SEARCH, goes to the superclass.
        switch (viewType) {
            case ITEM_TYPE_TOTAL:
                View header_view = inflater.inflate(R.layout.item_total_result, parent, false);
                return new TotalResultHolder(header_view, activity);
            case ITEM_TYPE_CONTENT:
                View footer_view = inflater.inflate(R.layout.item_type_content, parent, false);
                return new TypeContentHolder(footer_view, activity);
            case ITEM_TYPE_SEARCH_EMPTY:
                View emptyView = inflater.inflate(R.layout.item_search_empty, parent, false);
                return new SearchEmptyViewHolder(activity, emptyView, itemClickListener, false);
            case ITEM_TYPE_SEARCH_RECOMMEND:
                View recommendView = inflater.inflate(R.layout.item_search_recommend, parent, false);
                return new SearchRecommendViewHolder(activity, recommendView);
            case ITEM_TYPE_SEARCH_BLANK:
                View blankDownView = inflater.inflate(R.layout.item_blank_bottom, parent, false);
                return new BlankBottomHolder(blankDownView, activity);

        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * For each material, the order of groups depends on getPriority. With "OE", the OE group comes
     * first with flag false: it gets a title row carrying the OE number when that number is not
     * blank, and then the replacement group gets an "alternative" title. With any other priority,
     * including null, replacement rows come first with no title, then OE rows under an
     * "alternative" title, or under the OE number if the OE list is empty. The IAM group always
     * comes last behind a spacer row. Rows are appended after existing ones.
     */
    public void setData(List<PreciseSearchData.MaterialListBean> items) {
        if (!GLListUtil.isEmpty(items)) {
            for (PreciseSearchData.MaterialListBean searchItem : items) {
                if ("OE".equals(searchItem.getPriority())) {
                    //优先OE
                    addOeItems(searchItem, false);
                    addIamRefItems(searchItem, false);
                } else {
                    //优先替换件
                    addIamRefItems(searchItem, true);
                    addOeItems(searchItem, true);
                }
                addIamItems(searchItem);
            }
        }
    }

    /**
     * An empty list returns before anything is added, so no separator appears without goods under
     * it.
     */
    public void appendGoods(List<Goods> goodsList, int page){
        if(GLListUtil.isEmpty(goodsList)){
            return;
        }

        // Only page 1 (or any page below 2) adds the blank separator, so later pages continue the
        // same block of goods without a new divider.
        if(page < 2) {
            //添加头
            AdapterItem blankItem = new AdapterItem(ITEM_TYPE_SEARCH_BLANK);
            dataList.add(blankItem);
        }

        for (Goods goods : goodsList) {
            AdapterItem item = new AdapterItem(ITEM_TYPE_SEARCH_RECOMMEND);
            item.goods = goods;

            dataList.add(item);
        }
    }

    /**
     * Replaces everything, including any total header, with the empty-result row. That row is
     * always added; the blank separator and the goods cells follow only when goodsList has
     * entries.
     */
    public void setGoods(List<Goods> goodsList) {
        dataList.clear();

        AdapterItem tilItem = new AdapterItem(ITEM_TYPE_SEARCH_EMPTY);
        dataList.add(tilItem);

        if (!GLListUtil.isEmpty(goodsList)) {
            AdapterItem blankItem = new AdapterItem(ITEM_TYPE_SEARCH_BLANK);
            dataList.add(blankItem);
            for (Goods goods : goodsList) {
                AdapterItem item = new AdapterItem(ITEM_TYPE_SEARCH_RECOMMEND);
                item.goods = goods;

                dataList.add(item);
            }
        }
    }

    public void bindPlaceholder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    public void setSearchKeyword(String searchKeyword){
        this.searchKeyword = searchKeyword;
    }

    /**
     * With isOE false and a non-empty list, an empty-string title row is added first, which
     * TypeContentHolder renders as the "alternative :" header. With isOE true, the rows follow the
     * previous group with no title.
     */
    private void addIamRefItems(PreciseSearchData.MaterialListBean item, boolean isOE) {
        if (!GLListUtil.isEmpty(item.getIamRefItemList())) {
            if (!isOE) {
                AdapterItem sectionItem = new AdapterItem(ITEM_TYPE_CONTENT);
                sectionItem.sectionTitle = "";
                dataList.add(sectionItem);
            }
        }
        if (!GLListUtil.isEmpty(item.getIamRefItemList())) {
            for (SearchListBean iamRef : item.getIamRefItemList()) {
                AdapterItem refItem = new AdapterItem(ITEM_TYPE_SEARCH);
                refItem.searchItem = iamRef;
                dataList.add(refItem);
            }
        }
    }

    /**
     * A null title makes TypeContentHolder draw a 10dp spacer strip instead of a text header.
     */
    private void addIamItems(PreciseSearchData.MaterialListBean item) {
        if (!GLListUtil.isEmpty(item.getIamItemList())) {
            AdapterItem sectionItem = new AdapterItem(ITEM_TYPE_CONTENT);
            sectionItem.sectionTitle = null;
            dataList.add(sectionItem);
        }
        if (!GLListUtil.isEmpty(item.getIamItemList())) {
            for (SearchListBean iam : item.getIamItemList()) {
                AdapterItem refItem = new AdapterItem(ITEM_TYPE_SEARCH);
                refItem.searchItem = iam;
                dataList.add(refItem);
            }
        }
    }

    /**
     * With isOE true and OE rows present, the title is the empty string, which renders as the
     * "alternative :" header. Otherwise a non-blank OE number becomes the title, even when the OE
     * list is empty, so a title row can stand with no rows under it.
     */
    private void addOeItems(PreciseSearchData.MaterialListBean item, boolean isOE) {
        if (isOE && !GLListUtil.isEmpty(item.getOeItemList())) {
            AdapterItem sectionItem = new AdapterItem(ITEM_TYPE_CONTENT);
            sectionItem.sectionTitle = "";
            dataList.add(sectionItem);
        } else if(!StringUtils.isBlank(item.getOeNumber())){
            AdapterItem sectionItem = new AdapterItem(ITEM_TYPE_CONTENT);
            sectionItem.sectionTitle = item.getOeNumber();
            dataList.add(sectionItem);
        }

        // Rows are added whether or not a title row was added above them.
        if (!GLListUtil.isEmpty(item.getOeItemList())) {
            for (SearchListBean oe : item.getOeItemList()) {
                AdapterItem oeItem = new AdapterItem(ITEM_TYPE_SEARCH);
                oeItem.searchItem = oe;
                dataList.add(oeItem);
            }
        }
    }

    /**
     * One row of the list; only the field that matches viewType is filled, and the others stay
     * null.
     */
    public static class AdapterItem {
        public int viewType;
        public SearchListBean searchItem;
        public String sectionTitle;
        public Goods goods;
        public TotalData totalData;

        AdapterItem(int viewType) {
            this.viewType = viewType;
        }
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The type and the item come from the same position, so each cast below matches the holder
        // created for that type.
        int type = getItemViewType(position);
        AdapterItem item = getItem(position);
        switch (type) {
            case ITEM_TYPE_SEARCH:
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                // Full-span rows take the whole width of the staggered grid.
                setFullSpan(productViewHolder.itemView);
                productViewHolder.bindSearchItem(position, item.searchItem);
                break;
            case ITEM_TYPE_BLANK:
                setFullSpan(holder.itemView);
                bindPlaceholder(holder, position);
                break;
            case ITEM_TYPE_LAST_FOOTER:
            case ITEM_TYPE_PRIORITY:
                setFullSpan(holder.itemView);
                break;
            case ITEM_TYPE_CONTENT:
                TypeContentHolder typeContentHolder = (TypeContentHolder) holder;
                setFullSpan(typeContentHolder.itemView);
                typeContentHolder.bindTitle(position, item.sectionTitle);
                break;
            case ITEM_TYPE_TOTAL:
                TotalResultHolder totalResultHolder = (TotalResultHolder) holder;
                setFullSpan(totalResultHolder.itemView);
                totalResultHolder.bindTotal(item.totalData);
                break;
            case ITEM_TYPE_SEARCH_EMPTY:
                SearchEmptyViewHolder emptyViewHolder = (SearchEmptyViewHolder) holder;
                setFullSpan(emptyViewHolder.itemView);
                // Uses the adapter's current keyword rather than a value stored in the item, so
                // all empty rows show the latest setSearchKeyword value.
                emptyViewHolder.bindData(position, searchKeyword);
                break;
            case ITEM_TYPE_SEARCH_RECOMMEND:
                // Recommend rows are the only ones set not to span the full width. The cast
                // assumes the RecyclerView uses StaggeredGridLayoutManager and would fail with
                // another layout manager.
                StaggeredGridLayoutManager.LayoutParams layParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
                layParams.setFullSpan(false);

                SearchRecommendViewHolder recommendViewHolder = (SearchRecommendViewHolder) holder;
                recommendViewHolder.bindData(position, item.goods);
                break;
            case ITEM_TYPE_SEARCH_BLANK:
                BlankBottomHolder blankBottomHolder = (BlankBottomHolder) holder;
                setFullSpan(blankBottomHolder.itemView);
                blankBottomHolder.setPosition(position);
                break;
        }
    }

    /**
     * Views are looked up once in the constructor. bindSearchItem then sets both the shown and the
     * hidden state of each conditional view, so a reused holder does not keep visibility or text
     * from a previous item.
     */
    class ProductViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView thumbImage;
        private final TextView cartButton;
        private final TagTextView goodsNameText;
        private final TextView oeNumberText;
        private final TextView priceText;
        private final TextView shopNameText;
        private final TextView brandText;
        private final TextView carModelsText;
        private final TextView creditTermText;
        private final ImageView advertisementIcon;
        private final TextView brandSkuText;
        private final TextView listPriceText;
        private final TextView discountText;
        private final TextView brandSkuLabelText;
        private final TextView materialTypeText;
        private final TextView materialNumberText;
        private final FrameLayout materialNumberLayout;
        private final ImageView materialIcon;
        private final TextView replacementText;
        private final TextView firstPromotionText;
        private final TextView secondPromotionText;
        private final TextView thirdPromotionText;
        private final LinearLayout promotionLayout;
        private final TextView primaryOeText;
        private final ImageView promotionFrameImage;
        private final TextView contactUsButton;

        private ProductViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            // The row layout and the standby-number layout are only needed for click binding, so
            // they stay local.
            RelativeLayout searchItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_search_layout);
            cartButton = (TextView) itemView.findViewById(R.id.item_search_cart_button);
            thumbImage = (ImageView) itemView.findViewById(R.id.item_search_thumb);
            goodsNameText = (TagTextView) itemView.findViewById(R.id.item_search_name_text);
            oeNumberText = (TextView) itemView.findViewById(R.id.item_search_oenumber_text);
            priceText = (TextView) itemView.findViewById(R.id.item_search_price_text);
            shopNameText = (TextView) itemView.findViewById(R.id.item_search_shopname_text);
            LinearLayout layoutStandbyNum = (LinearLayout) itemView.findViewById(R.id.rly_standby_num);

            brandText = (TextView) itemView.findViewById(R.id.item_search_brand_text);
            creditTermText = (TextView) itemView.findViewById(R.id.item_search_creditterm_text);
            brandSkuText = (TextView) itemView.findViewById(R.id.item_search_brandsku_text);
            primaryOeText = (TextView) itemView.findViewById(R.id.item_search_primaryoe_text);
            listPriceText = (TextView) itemView.findViewById(R.id.item_search_list_price_text);
            promotionFrameImage = (ImageView) itemView.findViewById(R.id.item_promotion_frame_image);

            brandSkuLabelText = (TextView) itemView.findViewById(R.id.item_search_brandsku_label);
            replacementText = (TextView) itemView.findViewById(R.id.item_search_replacement_text);
            carModelsText = (TextView) itemView.findViewById(R.id.item_search_car_models);
            discountText = (TextView) itemView.findViewById(R.id.item_search_discount_text);

            promotionLayout = (LinearLayout) itemView.findViewById(R.id.item_promotion_layout);
            firstPromotionText = (TextView) itemView.findViewById(R.id.item_first_promotion_text);
            secondPromotionText = (TextView) itemView.findViewById(R.id.item_second_promotion_text);
            thirdPromotionText = (TextView) itemView.findViewById(R.id.item_third_promotion_text);
            materialTypeText = (TextView) itemView.findViewById(R.id.item_materialtype_text);
            materialNumberText = itemView.findViewById(R.id.item_materialnumber_text);
            materialNumberLayout = itemView.findViewById(R.id.item_materialnumber_layout);
            materialIcon = (ImageView) itemView.findViewById(R.id.item_materialnumber_icon);
            advertisementIcon = (ImageView) itemView.findViewById(R.id.item_advertis_icon);
            contactUsButton = (TextView) itemView.findViewById(R.id.item_contact_us_text);
            // Routes clicks on the row, the cart button, the thumbnail and the standby-number
            // layout to this holder, which was built with the adapter's item listener.
            ClickBinder.bindClick(searchItemLayout, this);
            ClickBinder.bindClick(cartButton, this);
            ClickBinder.bindClick(thumbImage, this);
            ClickBinder.bindClick(layoutStandbyNum, this);
        }

        @SuppressLint("SetTextI18n")
        public void bindSearchItem(int pos, SearchListBean searchItem) {
            // Stores the adapter position in the inherited field before anything else binds, so
            // clicks can report the row.
            position = pos;

            GlideUtils.loadSearchCompressImage(activity, thumbImage, searchItem.getThumb(), R.drawable.ic_default);

            // Only a positive advertisement id shows the ad icon; zero or a negative id hides it.
            if(searchItem.getAdvertisementId() > 0){
                advertisementIcon.setVisibility(View.VISIBLE);
            }else {
                advertisementIcon.setVisibility(View.GONE);
            }

            // A null credit term hides the text; any non-null value is put into the formatted
            // string resource.
            if(null == searchItem.getCreditTerm()){
                creditTermText.setVisibility(View.GONE);
            }else{
                creditTermText.setVisibility(View.VISIBLE);
                creditTermText.setText(String.format(activity.getString(R.string.item_creditterm_text), searchItem.getCreditTerm()));
            }

            if (!StringUtils.isBlank(searchItem.getBrandName())) {
                brandText.setVisibility(View.VISIBLE);
                brandText.setText(activity.getString(R.string.filter_brand) + ": " + searchItem.getBrandName());
            } else {
                brandText.setVisibility(View.GONE);
            }

            if (StringUtils.isBlank(searchItem.getRefCarModels())) {
                carModelsText.setVisibility(View.GONE);
            } else {
                carModelsText.setVisibility(View.VISIBLE);
                carModelsText.setText(activity.getString(R.string.tv_carmodels) + ": " + searchItem.getRefCarModels());
            }

            // The highlighted name is HTML and is parsed with Html.fromHtml. A blank official-shop
            // label is replaced with "" so the tag view always receives a non-null label.
            if (!StringUtils.isBlank(searchItem.getGoodsNameHighlight())) {
                String goodsNameHighLight = searchItem.getGoodsNameHighlight();
                goodsNameText.setText(Html.fromHtml(goodsNameHighLight));
                goodsNameText.setTagText((StringUtils.isBlank(searchItem.getOfficialShopLabel())?"": searchItem.getOfficialShopLabel()), Html.fromHtml(goodsNameHighLight));
            } else {
                goodsNameText.setTagText((StringUtils.isBlank(searchItem.getOfficialShopLabel())?"": searchItem.getOfficialShopLabel()),searchItem.getGoodsName());
            }

            // The list price is shown struck through. setFlags replaces all paint flags with
            // anti-alias plus strike-through. The discount text appears only when a list price
            // exists and getShowDiscount is above zero.
            if(searchItem.getListPrice() != null){
                listPriceText.setVisibility(View.VISIBLE);
                final TextPaint tp = listPriceText.getPaint();
                tp.setAntiAlias(true);
                tp.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

                ComponentUtil.setPrice(listPriceText, activity, searchItem.getListPrice());
                double discount = searchItem.getShowDiscount();
                if(discount > 0){
                    discountText.setVisibility(View.VISIBLE);
                    // The discount is a fraction turned into a percentage. A trailing ".00" is cut
                    // off, so a formatted "15.00" shows as "-15%", while "12.50" stays as
                    // "-12.50%".
                    String discountStr = new DecimalUtils(2).format((discount * 100));
                    if(discountStr.endsWith(".00")){
                        discountStr = discountStr.substring(0,discountStr.length() - 3);
                    }
                    discountText.setText("-"+discountStr+"%");
                }else{
                    discountText.setVisibility(View.GONE);
                }
            }else{
                listPriceText.setVisibility(View.GONE);
                discountText.setVisibility(View.GONE);
            }

            if(searchItem.isShowBrandSkuIcon()){
                brandSkuText.setVisibility(View.VISIBLE);
                brandSkuText.setText(searchItem.getBrandSku());
            }else {
                brandSkuText.setVisibility(View.GONE);
            }

            if(!StringUtils.isBlank(searchItem.getLocalMaterialTypeLabel())){
                materialTypeText.setVisibility(View.VISIBLE);
                // Material type 1 picks the OE background and any other value picks the IAM
                // background.
                if(searchItem.getMaterialType() == 1){
                    materialTypeText.setBackgroundResource(R.drawable.bg_matertial_type_oe);
                }else {
                    materialTypeText.setBackgroundResource(R.drawable.bg_matertial_type_iam);
                }
                materialTypeText.setText(searchItem.getLocalMaterialTypeLabel());
            }else {
                materialTypeText.setVisibility(View.GONE);
            }

            if(!StringUtils.isBlank(searchItem.getMaterialNumberLabel())){
                materialNumberLayout.setVisibility(View.VISIBLE);
                // The same type test as above picks the icon next to the material number.
                if(searchItem.getMaterialType() == 1){
                    materialIcon.setImageResource(R.drawable.selector_multiple_oe);
                }else {
                    materialIcon.setImageResource(R.drawable.selector_multiple_iam);
                }
                materialNumberText.setText(searchItem.getMaterialNumberLabel());
            }else {
                materialNumberLayout.setVisibility(View.GONE);
            }

            // When isDisplayPrice is false, the standard price is not shown and the placeholder
            // price layout is used instead.
            if(searchItem.isDisplayPrice()){
                ComponentUtil.setPrice(priceText, activity, searchItem.getStandardPrice());
            }else{
                ComponentUtil.setWithoutSkuPrice(priceText);
            }

            // Only the exact string "CONTACT_US" swaps the cart button for the contact button; any
            // other value, including null, shows the cart.
            if("CONTACT_US".equals(searchItem.getOperationButton())){
                contactUsButton.setVisibility(View.VISIBLE);
                cartButton.setVisibility(View.GONE);
            }else {
                contactUsButton.setVisibility(View.GONE);
                cartButton.setVisibility(View.VISIBLE);
            }

            List<ActivityData> promotionList = searchItem.getPromotionList();
            if(GLListUtil.isEmpty(promotionList)) {
                promotionLayout.setVisibility(View.GONE);
            }else{
                promotionLayout.setVisibility(View.VISIBLE);
                // At most three promotion labels are shown; with more than three, only the first
                // three appear.
                if(promotionList.size() > 2){
                    firstPromotionText.setVisibility(View.VISIBLE);
                    secondPromotionText.setVisibility(View.VISIBLE);
                    thirdPromotionText.setVisibility(View.VISIBLE);

                    firstPromotionText.setText(promotionList.get(0).getActivityLabel());
                    secondPromotionText.setText(promotionList.get(1).getActivityLabel());
                    thirdPromotionText.setText(promotionList.get(2).getActivityLabel());
                }else if(promotionList.size() > 1){
                    firstPromotionText.setVisibility(View.VISIBLE);
                    secondPromotionText.setVisibility(View.VISIBLE);
                    thirdPromotionText.setVisibility(View.GONE);

                    firstPromotionText.setText(promotionList.get(0).getActivityLabel());
                    secondPromotionText.setText(promotionList.get(1).getActivityLabel());
                }else{
                    firstPromotionText.setVisibility(View.VISIBLE);
                    secondPromotionText.setVisibility(View.GONE);
                    thirdPromotionText.setVisibility(View.GONE);

                    firstPromotionText.setText(promotionList.get(0).getActivityLabel());
                }
            }

            // The listeners are set again on every bind and capture this item's list, so a reused
            // holder opens the current item's promotions. A GONE view receives no clicks, so the
            // second and third handlers run only when their labels are visible, which means the
            // list has enough entries.
            firstPromotionText.setOnClickListener(v -> openFirstPromotion(promotionList, v));
            secondPromotionText.setOnClickListener(v -> openSecondPromotion(promotionList, v));
            thirdPromotionText.setOnClickListener(v -> openThirdPromotion(promotionList, v));

            // The shop name gets a leading space inside the format string.
            shopNameText.setText(String.format(activity.getString(R.string.search_shopname_text)," " + searchItem.getShopName()));
            if(searchItem.getShopType() == GLConstant.OWN_SHOP){
                shopNameText.setCompoundDrawables(null, null, null, null);
            }else{
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set to its minimum size first. Own shops clear the drawable so a reused
                // holder does not keep it.
                Drawable drawable = activity.getResources().getDrawable(R.drawable.search_shop_edit);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shopNameText.setCompoundDrawables(null, null, drawable, null);
            }

            // OE-type items show the OE number on the primary line and the replacement OE number.
            // Other types show the secondary OE label and the replacement brand SKU instead, and
            // both paths set every one of these views.
            if (searchItem.getMaterialType() == GLConstant.MATERIALTYPE_OE) {
                primaryOeText.setVisibility(View.VISIBLE);
                primaryOeText.setText(activity.getString(R.string.filter_oenumber) + ": " + searchItem.getOeNumber());

                oeNumberText.setVisibility(View.GONE);

                if(StringUtils.isBlank(searchItem.getReplacementOeNumber())){
                    replacementText.setVisibility(View.GONE);
                }else {
                    replacementText.setVisibility(View.VISIBLE);
                    replacementText.setText(activity.getString(R.string.equivalent)+" " + searchItem.getReplacementOeNumber());                }
            } else {
                primaryOeText.setVisibility(View.GONE);
                if (!StringUtils.isBlank(searchItem.getOeNumber())) {
                    oeNumberText.setVisibility(View.VISIBLE);
                    String oeNumberStr = activity.getString(R.string.oenumber_label) + " " + searchItem.getOeNumber();
                    oeNumberText.setText(oeNumberStr);
                } else {
                    oeNumberText.setVisibility(View.GONE);
                }
                if(StringUtils.isBlank(searchItem.getReplacementBrandSku())){
                    replacementText.setVisibility(View.GONE);
                }else {
                    replacementText.setVisibility(View.VISIBLE);
                    replacementText.setText(activity.getString(R.string.grand_equivalent_to)+" " + searchItem.getReplacementBrandSku());
                }
            }

            // The brand SKU label is hidden for OE items and shown with its value for all other
            // types.
            if(searchItem.getMaterialType() == GLConstant.MATERIALTYPE_OE){
                brandSkuLabelText.setVisibility(View.GONE);
            }else {
                brandSkuLabelText.setVisibility(View.VISIBLE);
                brandSkuLabelText.setText(activity.getString(R.string.brandsku_label)+": " + searchItem.getBrandSku());
            }

            // The color is passed to the image loader together with the frame URL; a blank URL
            // hides the frame.
            if(!StringUtils.isBlank(searchItem.getPromotionFrameUrl())){
                promotionFrameImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(activity, promotionFrameImage, searchItem.getPromotionFrameUrl(), activity.getResources().getColor(R.color.color_car_208));
            }else{
                promotionFrameImage.setVisibility(View.GONE);
            }

            // Captures this bind's item, so the contact button always sends the item currently
            // shown.
            contactUsButton.setOnClickListener(v -> sendGoodsToChat(searchItem, v));
        }

        /**
         * Each handler opens the promotion at a fixed index; the visibility rules above keep that
         * index inside the list.
         */
        private void openFirstPromotion(List<ActivityData> promotionList, View view){
            openPromotion(promotionList.get(0));
        }

        private void openSecondPromotion(List<ActivityData> promotionList, View view){
            openPromotion(promotionList.get(1));
        }

        private void openThirdPromotion(List<ActivityData> promotionList, View view){
            openPromotion(promotionList.get(2));
        }

        private void openPromotion(ActivityData promotion){

            long shopId = 0;
            // Only product range 1 with a non-empty shop list picks a shop. A new Random chooses
            // one id uniformly on each click, so with [12, 40] a click opens 12 or 40.
            if(promotion.getProductRange() == 1){
                if(promotion.getShopIdList() != null && !promotion.getShopIdList().isEmpty()){
                    Random random = new Random();
                    shopId = promotion.getShopIdList().get(random.nextInt(promotion.getShopIdList().size()));
                }
            }

            // A positive shop id opens that shop's detail page with isBanner false. Any other
            // case, including a picked id of 0 or less, opens the promotion's activity URL in the
            // web view.
            if(shopId > 0){
                Intent intent = new Intent(activity, EggShopDetailActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("isBanner", false);
                activity.startActivity(intent);
            }else {
                UIHelper.go2Web(activity, promotion.getActivityUrl());
            }
        }

        private void sendGoodsToChat(SearchListBean searchItem, View view){
            // Users who are not logged in get the phone-dial path instead of chat, and no
            // attachment is built.
            if(!LoginUtils.checkIsLogin()){
                ContactUtils.callPhoneDia(activity);
                return;
            }
            //商品
            GoodsAttachMent goodsAttachMent = new GoodsAttachMent();
            goodsAttachMent.setImgs(searchItem.getThumb());
            goodsAttachMent.setEggSku(searchItem.getEggSku());
            goodsAttachMent.setGoodsName(searchItem.getGoodsName());
            // The price is turned into a string by concatenation before it is put into the
            // attachment.
            goodsAttachMent.setPrice(searchItem.getStandardPrice()+"");
            goodsAttachMent.setBrandName(searchItem.getBrandName());
            goodsAttachMent.setMaterialType(searchItem.getMaterialType());
            goodsAttachMent.setOeNumber(searchItem.getOeNumber());
            goodsAttachMent.setBrandSku(searchItem.getBrandSku());
            goodsAttachMent.setMaterialTypeLabel(searchItem.getLocalMaterialTypeLabel());
            goodsAttachMent.setShowBrandSkuIcon(searchItem.isShowBrandSkuIcon());
            goodsAttachMent.setLocalMaterialTypeLabel(searchItem.getLocalMaterialTypeLabel());
            goodsAttachMent.setMaterialNumberLabel(searchItem.getMaterialNumberLabel());
            goodsAttachMent.setSkuOrgId(searchItem.getSkuOrgId());
            goodsAttachMent.setDisplayPrice(searchItem.isDisplayPrice());
            // Opens the conversation for this item's shop with the goods card attached. The
            // callback shows and hides the loading dialog while the chat opens.
            UIHelper.gotoConversionActivityAttach(activity, goodsAttachMent, null, searchItem.getShopId(), new ChatLoadingCallback(ProductViewHolder.this), null);
        }

        /**
         * Ties the chat-opening steps to the activity's loading dialog: shown at onStart and
         * dismissed at onFinish.
         */
        class ChatLoadingCallback implements ConversionCallback {
            final ProductViewHolder holder;

            ChatLoadingCallback(ProductViewHolder holder){
                this.holder = holder;
            }

            @Override
            public void onStart() {
                activity.showLoadingDialog();
            }

            @Override
            public void onFinish() {
                activity.dismissLoading();
            }
        }
    }

    /**
     * Section row holder; one TextView changes between a thin spacer and a titled header,
     * depending on the title it is given.
     */
    public class TypeContentHolder extends UltimateRecyclerviewViewHolder {

        private final TextView titleView;

        public TypeContentHolder(View itemView, Context context) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }

        /**
         * A null title gives a 10dp strip with no text. An empty string gives a 40dp header with
         * "alternative :" at 12sp. Any other value gives a 40dp header reading "OE number: value"
         * at 14sp. The cast assumes the title's parent is a LinearLayout.
         */
        public void bindTitle(int pos, String title) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            if (title == null) {
                layoutParams.height = SystemUtil.dp2px(10);
                titleView.setBackgroundColor(activity.getResources().getColor(R.color.color_car_06));
                titleView.setText("");
            }else if(title.equals("")) {
                layoutParams.height = SystemUtil.dp2px(40);
                titleView.setTextSize(12);
                titleView.setBackgroundColor(activity.getResources().getColor(R.color.color_car_29));
                titleView.setText(activity.getString(R.string.alternative) + " :");
            }else {
                layoutParams.height = SystemUtil.dp2px(40);
                titleView.setBackgroundColor(activity.getResources().getColor(R.color.color_car_06));
                titleView.setText(activity.getString(R.string.filter_oenumber) + ": "+title);
                titleView.setTextSize(14);
            }
            // Changing the height on the params object alone does not relayout the view;
            // setLayoutParams applies the new height.
            titleView.setLayoutParams(layoutParams);
        }
    }

}
