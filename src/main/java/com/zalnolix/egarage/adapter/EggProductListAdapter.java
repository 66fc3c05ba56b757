/*
 * Turns search results into a flat list of ListItem rows, where each row's viewType picks both the
 * holder built in onCreateViewHolder and the branch used in onBindViewHolder. setData and addData
 * append material groups through buildItems, while showTotalResult and setGoodsData clear the list
 * and rebuild it. addRecommendGoods appends goods to whatever is already there. The keyword
 * setters and the hideFooter and selectable flags are shared state that is read later: hideFooter
 * while rows are built, selectable when holders are created and bound, and the keywords when rows
 * are bound. They therefore have to be set before the rows that use them are built or bound.
 * getCategoryId, countContentItems and collectSkuOrgIds only read the current rows.
 */
package com.zalnolix.egarage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.adapter.viewHolder.SearchEmptyViewHolder;
import com.zalnolix.egarage.adapter.viewHolder.SearchGoodsViewHolder;
import com.zalnolix.egarage.adapter.viewHolder.SearchRecommendViewHolder;
import com.zalnolix.egarage.adapter.viewHolder.TotalResultHolder;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.http.bean.Goods;
import com.zalnolix.egarage.model.EggSearchProductListData;
import com.zalnolix.egarage.model.TotalData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.TextToolUtil;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class EggProductListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, EggProductListAdapter.ListItem> {

    private final BaseActivity activity;
    /**
     * Custom view types start at 1003 so they never collide with 0–3, which onBindViewHolder
     * treats as material rows, the extra-holder hook and two span-only types.
     */
    private final static int VIEW_TOTAL = 1003;
    private final static int VIEW_SEARCH_EMPTY = 1004;
    private final static int VIEW_BLANK_BOTTOM = 1005;
    private final static int VIEW_RECOMMEND_GOODS = 1006;
    private final static int VIEW_TEXT_BUILDER = 1007;
    private final static int VIEW_REFERENCE = 1008;
    private final static int VIEW_PLACEHOLDER = 1009;
    /**
     * primaryKeyword, secondaryKeyword and tertiaryKeyword are only read when a reference row
     * binds, where they go to ReferenceListAdapter as key words, shop id and source page
     * respectively.
     */
    private String primaryKeyword;
    /**
     * Read each time a recommend-goods row binds, so changing it affects rows bound afterwards.
     */
    private String recommendKeyword;
    /**
     * Shown by the empty-state row; read at bind time.
     */
    private String emptyHint;
    private String secondaryKeyword;
    private String tertiaryKeyword;
    /**
     * Only buildItems reads this; when true, a group with no reference materials gets no
     * placeholder row, so it must be set before setData or addData.
     */
    private boolean hideFooter;
    /**
     * Reaches SearchEmptyViewHolder only when that holder is created, but is read on every bind of
     * a material row through setCompact.
     */
    private boolean selectable;

    /**
     * Only the field matching viewType is filled: materialBean for 0, referenceData for
     * VIEW_REFERENCE, goods for VIEW_RECOMMEND_GOODS, totalData for VIEW_TOTAL and builder for
     * VIEW_TEXT_BUILDER. Placeholder, empty and blank-bottom rows carry no data.
     */
    public static class ListItem {
        public EggSearchProductListData.MaterialListBean materialBean;
        public TotalData totalData;
        public int viewType;
        public Goods goods;
        public TextToolUtil.Builder builder;
        public EggSearchProductListData.ReferenceData referenceData;

        ListItem(int viewType) {
            this.viewType = viewType;
        }
    }

    public EggProductListAdapter(BaseActivity activity, ItemClickListener clickListener) {
        super(activity, clickListener);
        this.activity = activity;
    }

    public void setPrimaryKeyword(String primaryKeyword) {
        this.primaryKeyword = primaryKeyword;
    }

    public void setRecommendKeyword(String recommendKeyword) {
        this.recommendKeyword = recommendKeyword;
    }

    public void setEmptyHint(String emptyHint) {
        this.emptyHint = emptyHint;
    }

    public void setHideFooter(boolean hideFooter) {
        this.hideFooter = hideFooter;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSecondaryKeyword(String secondaryKeyword) {
        this.secondaryKeyword = secondaryKeyword;
    }

    public void setTertiaryKeyword(String tertiaryKeyword) {
        this.tertiaryKeyword = tertiaryKeyword;
    }

    /**
     * Replaces every row. With a builder the list becomes [VIEW_TEXT_BUILDER, VIEW_TOTAL]; without
     * one it becomes [VIEW_TOTAL].
     */
    public void showTotalResult(TotalData totalData, TextToolUtil.Builder builder) {
        items.clear();
        if (builder != null) {
            ListItem tagItem = new ListItem(VIEW_TEXT_BUILDER);
            tagItem.builder = builder;
            items.add(tagItem);
        }
        ListItem listItem = new ListItem(VIEW_TOTAL);
        listItem.totalData = totalData;
        items.add(listItem);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When getItem gives null for a position, the base class decides the type instead.
        ListItem listItem = getItem(position);
        if (listItem != null) {
            return listItem.viewType;
        }
        return super.getItemViewType(position);
    }

    /**
     * 返回第一个物料或参考物料的四级分类 id，没有时返回 0
     */
    public long getCategoryId() {
        int size = items.size();
        if (size == 0)
            return 0;
        // Rows are scanned in list order and the first match wins. For [VIEW_TEXT_BUILDER,
        // reference with two entries, material] the first reference entry's category id is
        // returned. A reference row whose list is empty is skipped.
        for (int i = 0; i < size; i++) {
            ListItem listItem = items.get(i);
            if (listItem.materialBean != null) {
                return listItem.materialBean.getFourthEggCategoryId();
            }
            if (listItem.referenceData != null && !GLListUtil.isEmpty(listItem.referenceData.getReferenceList())) {
                return listItem.referenceData.getReferenceList().get(0).getFourthEggCategoryId();
            }
        }
        return 0;
    }

    /**
     * 统计物料项与参考项的条数（不包含其他占位项）
     */
    public int countContentItems() {
        int count = 0;
        // Builder, total, empty, blank, placeholder and recommend-goods rows have neither field
        // set, so they are never counted. One group of three materials plus its reference row
        // counts as 4.
        for (ListItem item : items) {
            if (item.materialBean != null || item.referenceData != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * 从列表末尾向前收集 skuOrgId：推荐商品、参考项（每项最多 3 个）以及物料项，最多统计 20 个物料项。
     */
    public List<Long> collectSkuOrgIds() {
        // Ids come out in reverse list order, and only material rows count toward the cap. Trace
        // for [m1..m25, reference with 5 entries]: the reference adds 3 ids, m25..m6 add 20, and
        // the next iteration sees collected == 20 and returns 23 ids. Goods ids have no cap.
        List<Long> ids = new ArrayList<>();
        if (GLListUtil.isEmpty(items)) {
            return ids;
        }
        // 从后往前遍历，物料项达到 20 个时停止
        int maxSize = 20;
        int collected = 0;
        // Holds the last index, not the count, because the walk goes backward.
        int size = items.size() - 1;
        for (int i = size; i >= 0; i--) {
            // The check runs before the row is read, so the 20th material is still added and the
            // loop stops on the following row.
            if (collected == maxSize) {
                return ids;
            }
            ListItem item = items.get(i);
            if (item.goods != null) {
                ids.add(item.goods.getSkuOrgId());
            }
            if (item.referenceData != null) {
                // Counts entries taken from this one reference row and restarts at zero for each
                // reference row.
                int i1 = 0;
                for (EggSearchProductListData.MaterialListBean materialListBean : item.referenceData.getReferenceList()) {
                    if (i1 == 3) {
                        break;
                    }
                    ids.add(materialListBean.getSkuOrgId());
                    i1++;
                }
            }
            if (item.materialBean != null) {
                collected++;
                ids.add(item.materialBean.getSkuOrgId());
            }
        }
        return ids;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each custom type inflates its own layout. selectable is copied into
        // SearchEmptyViewHolder here, so later setSelectable calls do not reach holders that
        // already exist. Any other type, including material rows, goes to the base class.
        switch (viewType) {
            case VIEW_TOTAL:
                View count = inflater.inflate(R.layout.egg_layout_total_count, parent, false);
                return new TotalResultHolder(count, activity);
            case VIEW_SEARCH_EMPTY:
                View empty = inflater.inflate(R.layout.egg_adapter_shop_empty_view, parent, false);
                return new SearchEmptyViewHolder(activity, empty, itemClickListener, selectable);
            case VIEW_BLANK_BOTTOM:
                View blankView = inflater.inflate(R.layout.egg_adapter_blank_bottom, parent, false);
                return new BlankBottomHolder(blankView, activity);
            case VIEW_RECOMMEND_GOODS:
                View recommendGoods = inflater.inflate(R.layout.egg_adapter_search_recommend_list_item, parent, false);
                return new SearchRecommendViewHolder(activity, recommendGoods);
            case VIEW_TEXT_BUILDER:
                View tagView = inflater.inflate(R.layout.egg_layout_search_help_information, parent, false);
                return new BuilderTextViewHolder(tagView, itemClickListener);
            case VIEW_REFERENCE:
                View reference = inflater.inflate(R.layout.egg_layout_search_reference, parent, false);
                return new ReferenceViewHolder(reference, itemClickListener, activity);
            case VIEW_PLACEHOLDER:
                View placeholder = inflater.inflate(R.layout.egg_layout_search_placeholder, parent, false);
                return new PlaceholderViewHolder(placeholder, itemClickListener);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int position) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int ViewType = getItemViewType(position);
        ListItem listItem = getItem(position);

        switch (ViewType) {
            // Material rows are bound with the SearchGoodsViewHolder that onCreateItemViewHolder
            // builds.
            case 0: {
                setFullSpan(holder.itemView);
                SearchGoodsViewHolder viewHolder = (SearchGoodsViewHolder) holder;
                viewHolder.setCompact(selectable);
                viewHolder.bindData(position, listItem.materialBean);
                break;
            }
            case 1: {
                setFullSpan(holder.itemView);
                // Hook for subclasses; it does nothing here.
                onBindExtraHolder(holder, position);
                break;
            }
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case VIEW_TOTAL: {
                TotalResultHolder viewHolder = (TotalResultHolder) holder;
                setFullSpan(viewHolder.itemView);
                viewHolder.bindTotal(listItem.totalData);
                break;
            }
            case VIEW_SEARCH_EMPTY: {
                SearchEmptyViewHolder viewHolder = (SearchEmptyViewHolder) holder;
                setFullSpan(viewHolder.itemView);
                viewHolder.bindData(position, emptyHint);
                break;
            }
            case VIEW_BLANK_BOTTOM: {
                BlankBottomHolder viewHolder = (BlankBottomHolder) holder;
                setFullSpan(viewHolder.itemView);
                viewHolder.setPosition(position);
                break;
            }
            case VIEW_RECOMMEND_GOODS:
                // This cast needs the item's layout params to belong to a
                // StaggeredGridLayoutManager; any other layout manager throws ClassCastException
                // here.
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.setFullSpan(false);
                SearchRecommendViewHolder recommendHolder = (SearchRecommendViewHolder) holder;
                recommendHolder.setSource(recommendKeyword);
                recommendHolder.bindData(position, listItem.goods);

                break;
            case VIEW_TEXT_BUILDER: {
                BuilderTextViewHolder viewHolder = (BuilderTextViewHolder) holder;
                setFullSpan(viewHolder.itemView);
                viewHolder.bindBuilderText(position, listItem.builder);
                break;
            }
            case VIEW_REFERENCE: {
                ReferenceViewHolder viewHolder = (ReferenceViewHolder) holder;
                setFullSpan(viewHolder.itemView);
                viewHolder.bindReference(position, listItem.referenceData, primaryKeyword, secondaryKeyword, tertiaryKeyword);
                break;
            }
            case VIEW_PLACEHOLDER: {
                PlaceholderViewHolder viewHolder = (PlaceholderViewHolder) holder;
                setFullSpan(viewHolder.itemView);
                break;
            }
        }
    }

    /**
     * Empty here, so type-1 rows only get a full span unless a subclass overrides this.
     */
    public void onBindExtraHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    /**
     * Like addData, this appends through buildItems and does not clear existing rows.
     */
    public void setData(List<EggSearchProductListData.ListData> listData) {
        buildItems(listData);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Creates the holder for material rows (view type 0).
        View view = inflater.inflate(R.layout.egg_adapter_search_goods_list_item, parent, false);
        return new SearchGoodsViewHolder(activity, view, itemClickListener);
    }

    /**
     * Replaces every row. For a null builder and two goods the list becomes [VIEW_SEARCH_EMPTY,
     * VIEW_BLANK_BOTTOM, goods, goods]; with null or empty goods only the empty row (after any
     * builder row) remains.
     */
    public void setGoodsData(List<Goods> goodsList, TextToolUtil.Builder builder) {
        items.clear();
        if (builder != null) {
            ListItem tagItem = new ListItem(VIEW_TEXT_BUILDER);
            tagItem.builder = builder;
            items.add(tagItem);
        }
        ListItem emptyItem = new ListItem(VIEW_SEARCH_EMPTY);
        items.add(emptyItem);
        if (!GLListUtil.isEmpty(goodsList)) {
            ListItem itemBottom = new ListItem(VIEW_BLANK_BOTTOM);
            items.add(itemBottom);
            for (Goods goods : goodsList) {
                ListItem item = new ListItem(VIEW_RECOMMEND_GOODS);
                item.goods = goods;
                items.add(item);
            }
        }
    }

    public void addData(List<EggSearchProductListData.ListData> listData) {
        buildItems(listData);
    }

    /**
     * Appends only. Pages 0 and 1 insert a blank separator before the goods, later pages continue
     * directly after it, and a null or empty list adds nothing, not even the separator.
     */
    public void addRecommendGoods(List<Goods> goodsList, int page) {
        if (!GLListUtil.isEmpty(goodsList)) {
            if (page < 2) {
                ListItem itemBottom = new ListItem(VIEW_BLANK_BOTTOM);
                items.add(itemBottom);
            }
            for (Goods goods : goodsList) {
                ListItem item = new ListItem(VIEW_RECOMMEND_GOODS);
                item.goods = goods;
                items.add(item);
            }
        }
    }

    /**
     * 构建列表项，为每个物料创建独立项
     */
    private void buildItems(List<EggSearchProductListData.ListData> data) {
        if (!GLListUtil.isEmpty(data)) {
            for (EggSearchProductListData.ListData listData : data) {
                List<String> oeIds = new ArrayList<>();
                List<String> skuIds = new ArrayList<>();
                List<String> skuOrgIds = new ArrayList<>();
                if (!GLListUtil.isEmpty(listData.getMaterialList())) {
                    for (EggSearchProductListData.MaterialListBean bean : listData.getMaterialList()) {
                        ListItem item = new ListItem(0);
                        item.materialBean = bean;
                        // Material type 1 contributes its OE id; every other type contributes its
                        // brand SKU id. The SKU org id is collected for all of them.
                        if (bean.getMaterialType() == 1) {
                            oeIds.add(bean.getOeId() + "");
                        } else {
                            skuIds.add(bean.getBrandSkuId() + "");
                        }
                        skuOrgIds.add(bean.getSkuOrgId() + "");
                        items.add(item);
                    }
                }
                if (!GLListUtil.isEmpty(listData.getRefMaterialList())) {
                    ListItem item = new ListItem(VIEW_REFERENCE);
                    EggSearchProductListData.ReferenceData referenceData = new EggSearchProductListData.ReferenceData();
                    referenceData.setReferenceList(listData.getRefMaterialList());
                    referenceData.setShowBrandSku(listData.getShowBrandSku());
                    referenceData.setShowOeNumber(listData.getShowOeNumber());
                    referenceData.setShowMoreRefMaterial(listData.isShowMoreRefMaterial());
                    referenceData.setRefMaterialCount(listData.getRefMaterialCount());
                    // When the group had materials, both collected lists are attached, even if one
                    // is empty. Otherwise one id taken from the group itself is used: the brand
                    // SKU id when showBrandSku is not blank, else the OE id. For example, no
                    // materials with showBrandSku "X" gives a reference brand SKU list of
                    // [brandSkuId].
                    if (!GLListUtil.isEmpty(skuIds) || !GLListUtil.isEmpty(oeIds)) {
                        referenceData.setReferenceOeList(oeIds);
                        referenceData.setReferenceBrandSkuList(skuIds);
                    } else if (!StringUtils.isBlank(listData.getShowBrandSku())) {
                        skuIds.clear();
                        skuIds.add("" + listData.getBrandSkuId());
                        referenceData.setReferenceBrandSkuList(skuIds);
                    } else {
                        oeIds.clear();
                        oeIds.add("" + listData.getOeId());
                        referenceData.setReferenceOeList(oeIds);
                    }
                    // Empty when the group had no materials.
                    referenceData.setSkuOrgIdList(skuOrgIds);
                    item.referenceData = referenceData;
                    items.add(item);
                } else if (!hideFooter) {
                    ListItem item = new ListItem(VIEW_PLACEHOLDER);
                    items.add(item);
                }
            }
        }
    }

    /**
     * Shows one group's reference materials as a horizontal list under a title and an optional
     * tip.
     */
    private static class ReferenceViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView tipView;
        private final TextView titleView;
        private final RecyclerView recyclerView;
        private final BaseActivity activity;

        public ReferenceViewHolder(View itemView, ItemClickListener itemClickListener, BaseActivity activity) {
            super(itemView, itemClickListener);
            this.activity = activity;
            tipView = itemView.findViewById(R.id.tv_tip);
            titleView = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.rv_list);
        }

        public void bindReference(int position, EggSearchProductListData.ReferenceData data, String primaryKeyword,
                                  String secondaryKeyword, String tertiaryKeyword) {
            this.position = position;
            // The OE number takes priority over the brand part number, and the tip is hidden when
            // both are blank.
            if (!StringUtils.isBlank(data.getShowOeNumber())) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(activity.getString(R.string.eg_common_oe) + ":" + data.getShowOeNumber());
            } else if (!StringUtils.isBlank(data.getShowBrandSku())) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(activity.getString(R.string.brand_part_number) + ":" + data.getShowBrandSku());
            } else {
                tipView.setVisibility(View.GONE);
            }
            titleView.setText(activity.getString(R.string.reference_product));
            recyclerView.setHasFixedSize(false);
            recyclerView.setSaveEnabled(true);
            recyclerView.setClipToPadding(false);
            recyclerView.setFocusable(false);
            // A new layout manager and ReferenceListAdapter are created on every bind, so a
            // recycled row never keeps nested state from its previous group.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            ReferenceListAdapter referenceAdapter = new ReferenceListAdapter(activity);
            referenceAdapter.setReferenceData(data);
            referenceAdapter.setShopId(secondaryKeyword);
            referenceAdapter.setSourcePage(tertiaryKeyword);
            referenceAdapter.setKeyWords(primaryKeyword);
            recyclerView.setAdapter(referenceAdapter);
        }
    }

    private static class PlaceholderViewHolder extends UltimateRecyclerviewViewHolder {
        public PlaceholderViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
        }
    }

    /**
     * Label clicks are bound through ClickBinder to this holder, and the position set in
     * bindBuilderText identifies the row.
     */
    private static class BuilderTextViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView textView;

        public BuilderTextViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            textView = itemView.findViewById(R.id.tvLabel);
            ClickBinder.bind(textView, this);
        }

        public void bindBuilderText(int position, TextToolUtil.Builder builder) {
            this.position = position;
            // builder must not be null; both showTotalResult and setGoodsData add this row only
            // when a builder was given.
            builder.into(textView);
        }
    }
}
