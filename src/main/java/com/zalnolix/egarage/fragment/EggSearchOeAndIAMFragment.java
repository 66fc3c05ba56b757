/*
 * Shows the OE and aftermarket parts found for the vehicle model and sub-category held by the host
 * EggSearchDetailActivity, and handles taps on those results. initView wires up the views and
 * starts the first search. requestSearchData reads the host's fields and edit texts into a
 * SearchOeFilterParams and skips the call when its string form matches the last one sent. A
 * successful response replaces materialList, copies it into filteredList and calls
 * onGetMessage(null), which refreshes the adapter, the count label and the empty view; a
 * PictureNoEvent later narrows filteredList to groups with matching picture numbers.
 * lastParamsJson is shared state that the clear clicks and onResume reset to force a fresh
 * request.
 */
package com.zalnolix.egarage.fragment;

import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.ConversionCallback;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.EggSearchDetailActivity;
import com.zalnolix.egarage.activity.GoodsDetailActivity;
import com.zalnolix.egarage.adapter.EggOeProductListAdapter;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.chat.extensions.CustomerWithoutSkuAttachment;
import com.zalnolix.egarage.databinding.FragmentEggOeListBinding;
import com.zalnolix.egarage.event.PictureNoEvent;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.MaterialListOeData;
import com.zalnolix.egarage.model.OeItemHeadData;
import com.zalnolix.egarage.model.SalesPriceData;
import com.zalnolix.egarage.model.TotalData;
import com.zalnolix.egarage.model.request.SearchOeFilterParams;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.DeliveryTimeUtil;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.PromotionLevelListUtil;
import com.zalnolix.egarage.util.QuotationUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import app.listener.ItemClickListener;

import app.dialog2.AddToCartDialog;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import app.http.ServiceProvider;

import app.http.ApiCallback;

import app.config.AppContextHolder;

import app.model.ApiResponse;

import app.click.ClickBinder;

public class EggSearchOeAndIAMFragment extends BaseViewFragment implements ItemClickListener {

    /**
     * Extra request values handed to the delivery-time and add-to-cart flows. They are built once
     * in initView from the host's fields, and any field that is absent is left out.
     */
    private HashMap<String, String> queryParams;
    private TextView pictureNoTextView;
    private LinearLayout phoneLayout;
    private LinearLayout quotationLayout;
    private LinearLayout copyLayout;
    private FrameLayout shareContainer;
    /**
     * Groups from the last successful response. filteredList is the subset the adapter shows; it
     * equals this list unless picture numbers narrow it.
     */
    private List<MaterialListOeData.MaterialListBean> materialList;
    public List<MaterialListOeData.MaterialListBean> filteredList = new ArrayList<>();
    private LinearLayout contentLayout;
    private EggOeProductListAdapter adapter;
    private RequestUtil requestUtil;
    private FragmentEggOeListBinding binding;
    /**
     * Picture numbers from the last PictureNoEvent. Null after a clear click or after a fresh
     * response, since onGetMessage(null) sets it.
     */
    private List<String> pictureNoList;

    /**
     * String form of the filter last sent. Null makes the next requestSearchData call go out even
     * if the filter is unchanged.
     */
    private String lastParamsJson;

    /**
     * The host activity cast to its concrete type. The cast in initView throws ClassCastException
     * if this fragment is placed in any other activity.
     */
    private EggSearchDetailActivity activity2;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentEggOeListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Sums the items across all groups and returns 0 for a null or empty list. A group with a null
     * item list adds nothing. Groups of 2 and 3 items give 5.
     */
    private int getNum(List<MaterialListOeData.MaterialListBean> items) {
        if (GLListUtil.isEmpty(items)) return 0;
        int result = 0;
        for (MaterialListOeData.MaterialListBean data : items) {
            if (data.getItemList() != null) result = result + data.getItemList().size();
        }
        return result;
    }

    /**
     * Order matters here. activity2 must be assigned before buildQueryParams, setupRecyclerView
     * (the adapter receives it) and requestSearchData, because all three read it. requestUtil is
     * created last and is only used afterwards in onResume.
     */
    @Override
    public void initView() {
        // The stored country code picks the layout variant. For "KR" the phone and first filter
        // rows are hidden and the contact block is shown; every other code, including a missing
        // one, gets the reverse.
        String countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        // The subscription delivers PictureNoEvent to onGetMessage. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        activity2 = (EggSearchDetailActivity) getActivity();

        buildQueryParams();

        pictureNoTextView = rootView.findViewById(R.id.picture_no);
        contentLayout = rootView.findViewById(R.id.content_layout);

        // The empty-state layout starts hidden. It is shown on failure, on an unsuccessful
        // response, or when filteredList ends up empty.
        binding.filterLayoutTwo.setVisibility(View.GONE);

        LinearLayout filterOneLayout = rootView.findViewById(R.id.filter_layout_one);

        phoneLayout = rootView.findViewById(R.id.phone_layout);
        quotationLayout = rootView.findViewById(R.id.quotation_layout);
        LinearLayout krLayout = rootView.findViewById(R.id.kr_layout);
        TextView pointView = rootView.findViewById(R.id.points_txt);
        copyLayout = rootView.findViewById(R.id.copy_layout);
        shareContainer = rootView.findViewById(R.id.share_container);
        TextView krTextView = rootView.findViewById(R.id.kr_txt);
        TextView contactUsText = rootView.findViewById(R.id.contact_us_txt);

        if ("KR".equals(countryCode)) {
            phoneLayout.setVisibility(View.GONE);
            filterOneLayout.setVisibility(View.GONE);
            krLayout.setVisibility(View.VISIBLE);
            krTextView.setVisibility(View.VISIBLE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            filterOneLayout.setVisibility(View.VISIBLE);
            krLayout.setVisibility(View.GONE);
            krTextView.setVisibility(View.GONE);
        }

        contactUsText.setText(GLConstant.CONTACT_US);

        setClickListeners();
        setupRecyclerView();
        requestSearchData();

        binding.secondText.setOnClickListener(this::onPictureNoClearClick);

        pictureNoTextView.setOnClickListener(this::onSearchTitleClick);

        krLayout.setOnClickListener(this::onContactMailClick);

        requestUtil = new RequestUtil(activity);
        requestUtil.getUserPoint(12, pointView, null);
    }

    /**
     * Maps host fields to request keys, for example secondOeCategoryId to "oeSubCategoryId" and
     * goodsCategoryId to "eggCategoryId". The first four fields are only checked for null, so an
     * empty string is still put in. matchingMethod and vinCode must be non-blank to be added.
     */
    private void buildQueryParams() {
        queryParams = new HashMap<>();
        if (null != activity2.vehicleModelId) {
            queryParams.put("vehicleModelId", activity2.vehicleModelId);
        }

        if (null != activity2.sourcePage) {
            queryParams.put("sourcePage", activity2.sourcePage);
        }

        if (null != activity2.secondOeCategoryId) {
            queryParams.put("oeSubCategoryId", activity2.secondOeCategoryId);
        }

        if (null != activity2.goodsCategoryId) {
            queryParams.put("eggCategoryId", activity2.goodsCategoryId);
        }

        if (!StringUtils.isBlank(activity2.matchingMethod)) {
            queryParams.put("matchingMethod", activity2.matchingMethod);
        }
        if (!StringUtils.isBlank(activity2.vinCode)) {
            queryParams.put("vinCode", activity2.vinCode);
        }
    }

    /**
     * The adapter gets this fragment as its ItemClickListener, so row taps come back to
     * onItemClick. It stays empty until onGetMessage calls setData.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setupRecyclerView() {
        binding.oeList.setHasFixedSize(true);
        binding.oeList.setSaveEnabled(true);
        binding.oeList.setClipToPadding(false);
        adapter = new EggOeProductListAdapter(activity, this, activity2);
        binding.oeList.setLayoutManager(new LinearLayoutManager(activity));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        binding.oeList.setLayoutManager(layoutManager);
        binding.oeList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The three bound layouts are told apart by id in onNoFastClick.
     */
    private void setClickListeners() {
        ClickBinder.bind(quotationLayout, this);
        ClickBinder.bind(phoneLayout, this);
        ClickBinder.bind(copyLayout, this);
    }

    /**
     * Clearing lastParamsJson is needed because a filter that is otherwise unchanged would be
     * skipped. Emptying oeNumberEdit drops the picture number from the next filter and from the
     * count label.
     */
    private void onPictureNoClearClick(View view) {
        lastParamsJson = null;
        pictureNoList = null;
        activity2.oeNumberEdit.setText("");
        activity2.refreshFilterButton();
        requestSearchData();
    }

    /**
     * Same reset as onPictureNoClearClick, triggered from the count label above the list.
     */
    private void onSearchTitleClick(View view) {
        lastParamsJson = null;
        pictureNoList = null;
        activity2.oeNumberEdit.setText("");
        activity2.refreshFilterButton();
        requestSearchData();
    }

    private void onContactMailClick(View view) {
        ContactUtils.toMail(activity);
    }

    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    @Override
    public void onItemClick(int position, View view) {
        // The position indexes the adapter's flattened rows. A header row carries head and a
        // product row carries item, so each branch below reads only the field that fits the tapped
        // view.
        EggOeProductListAdapter.OeItem item = adapter.getItem(position);
        final int viewId = view.getId();

        switch (viewId) {
            // Flips the group's expanded flag and tells the adapter to show or hide that header's
            // getChildCount() child rows. The whole list is then redrawn.
            case R.id.expend_view:
                OeItemHeadData head = item.head;
                head.setExpend(!head.isExpend());
                adapter.setChildrenExpend(position, head.getChildCount(), head.isExpend());
                adapter.notifyDataSetChanged();
                break;
            case R.id.goods_details:
                // The click statistic is sent even for items without a price. Those items neither
                // open the detail screen nor send the select-product event.
                EggStatistics.setIgnoreIds(view.getId());
                StatisticUtil.single("skuDetailId", item.item.getSkuOrgId() + "", "199", 3);
                if (!item.item.isOeSkuWithoutPrice()) {
                    Intent intent = new Intent(activity, GoodsDetailActivity.class);
                    intent.putExtra("skuOrgId", String.valueOf(item.item.getSkuOrgId()));
                    activity.startActivity(intent);

                    FireItemCarData fireItemCarData = new FireItemCarData();
                    fireItemCarData.setItemId(item.item.getSkuOrgId());
                    fireItemCarData.setItemName(item.item.getGoodsName());//存储商品名称
                    fireItemCarData.setPrice(item.item.getStandardPrice());//价格
                    fireItemCarData.setBrandName(item.item.getBrandName());//品牌
                    fireItemCarData.setOeNumber(item.item.getOeNumber());//OE
                    fireItemCarData.setBrandSku(item.item.getBrandSku());//品牌sku
                    fireItemCarData.setEggSku(item.item.getEggSku());//eggSku
                    fireItemCarData.setShopId(item.item.getShopId());//shopId
                    fireItemCarData.setThirdCategoryNameBuried(item.item.getThirdCategoryNameBuried());
                    FireBaseStatisticUtils.selectProductStatistic(fireItemCarData, null);
                }
                break;
            // Items that let the buyer choose a delivery type go through DeliveryTimeUtil. All
            // others open AddToCartDialog directly with a SalesPriceData copied from the row, and
            // both paths get the same queryParams and promotion levels.
            case R.id.quick_add_cart_layout:
                EggStatistics.setIgnoreIds(view.getId());
                StatisticUtil.single("skuBuyId", item.item.getSkuOrgId() + "", "1910", 3);

                StatisticUtil.goodsCarStatistic(null, "245", item.item.getSkuOrgId());
                if (item.item.isCanSelectDeliveryType()) {
                    DeliveryTimeUtil.getDeliveryTime(activity2, item.item.getShopType(), item.item.getSkuOrgId(),
                            activity2.cartCountText, activity2.cartLayout, queryParams, item.item.getGoodsName(), null, PromotionLevelListUtil.getPromotionLevelList(item.item.getPromotionList()));
                } else {
                    SalesPriceData salesPriceData = new SalesPriceData();
                    salesPriceData.setExpectedDeliveryType(item.item.getExpectedDeliveryType());
                    salesPriceData.setSkuOrgId(item.item.getSkuOrgId());
                    salesPriceData.setStardPrice(item.item.getStandardPrice());
                    salesPriceData.setItemName(item.item.getGoodsName());
                    salesPriceData.setShopType(item.item.getShopType());
                    salesPriceData.setShopId(item.item.getShopId());
                    salesPriceData.setBrandName(item.item.getBrandName());
                    salesPriceData.setEggSku(item.item.getEggSku());

                    salesPriceData.setBrandSku(item.item.getBrandSku());
                    salesPriceData.setOeNumber(item.item.getOeNumber());
                    salesPriceData.setThirdCategoryName(item.item.getThirdCategoryName());
                    salesPriceData.setCanSelectDeliveryType(item.item.isCanSelectDeliveryType());

                    AddToCartDialog addToCartDialog = new AddToCartDialog(activity2, salesPriceData, activity2.cartCountText, activity2.cartLayout, queryParams, null, PromotionLevelListUtil.getPromotionLevelList(item.item.getPromotionList()));
                    addToCartDialog.show();
                }
                break;
            // Builds the product card sent into a chat with the item's shop. The host's loading
            // dialog is shown by onStart and hidden by onFinish of the callback.
            case R.id.goods_contact_seller_view:

                EggStatistics.setIgnoreIds(view.getId());
                StatisticUtil.single("skuContactUs", item.item.getSkuOrgId() + "", "1911", 3);
                CustomerWithoutSkuAttachment data = new CustomerWithoutSkuAttachment();
                data.setImgs(item.item.getThumb());
                data.setGoodsName(item.item.getGoodsName());
                // Price is set only when it is above zero, so an item priced 0 is sent with no
                // price.
                if (item.item.getStandardPrice() > 0) {
                    data.setPrice("" + item.item.getStandardPrice());
                }
                data.setBrandName(item.item.getBrandName());
                data.setMaterialType(item.item.getMaterialType());
                data.setOeNumber(item.item.getOeNumber());
                data.setBrandSku(item.item.getBrandSku());
                data.setSkuOrgId(item.item.getSkuOrgId());
                UIHelper.gotoConversionActivityAttach(activity2, null, null, item.item.getShopId(), new ConversionCallback() {
                    @Override
                    public void onStart() {
                        activity2.showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        activity2.dismissLoading();
                    }
                }, data);
                break;
            case R.id.goods_shop_name:
                // Only shops of type OTHER_SHOP open a shop page. Taps on other shop types do
                // nothing.
                if (item.item.getShopType() == GLConstant.OTHER_SHOP) {
                    UIHelper.toShopDetail(activity, item.item.getShopId(), activity2.sourcePage);
                }
                break;
        }
    }

    /**
     * Both ids are parsed with Long.parseLong, so a null or non-numeric secondOeCategoryId or
     * vehicleModelId throws NumberFormatException before any request is made. Every text filter is
     * trimmed and left out when blank.
     */
    public void requestSearchData() {

        SearchOeFilterParams filterParams = new SearchOeFilterParams();
        filterParams.setSecondOeCategoryId(Long.parseLong(activity2.secondOeCategoryId));
        filterParams.setVehicleModelId(Long.parseLong(activity2.vehicleModelId));
        if (!StringUtils.isBlank(activity2.partNumberEdit.getText().toString().trim())) {
            filterParams.setOeNumberOrBrandSku(activity2.partNumberEdit.getText().toString().trim());
        }
        if (null != activity2.vehicleAdditionalData) {
            filterParams.setVehicleAdditionalData(activity2.vehicleAdditionalData);
        }
        if (null != activity2.categoryAdditionalData) {
            filterParams.setCategoryAdditionalData(activity2.categoryAdditionalData);
        }

        if (!StringUtils.isBlank(activity2.oeNumberEdit.getText().toString().trim())) {
            filterParams.setPictureNo(activity2.oeNumberEdit.getText().toString().trim());
        }

        if (!StringUtils.isBlank(activity2.productNameEdit.getText().toString().trim())) {
            filterParams.setGoodsName(activity2.productNameEdit.getText().toString().trim());
        }

        // The material search type is sent only when the host has a type-sort fragment that holds
        // sort data.
        if (null != activity2.oeIamSortFragment && null != activity2.oeIamSortFragment.sortData) {
            filterParams.setMaterialSearchType(activity2.oeIamSortFragment.sortData.getMaterialSearchType());
        }

        // Without price-sort data the sort number falls back to 4.
        if (null != activity2.priceSortFragment && null != activity2.priceSortFragment.sortData) {
            filterParams.setSortPriceNumber(activity2.priceSortFragment.sortData.getSortPriceNumber());
        } else {
            filterParams.setSortPriceNumber(4);
        }


        // skip the request when the filter is unchanged since the last one
        if (lastParamsJson != null && lastParamsJson.equals(filterParams.toString())) {
            return;
        }
        // The string is stored before the call completes. A failed request therefore still blocks
        // an identical retry until a clear click or onResume resets it.
        lastParamsJson = filterParams.toString();

        showDialog();
        //retrofit开始请求
        ServiceProvider.getApiService().searchOeMaterials(filterParams).enqueue(new ApiCallback<ApiResponse<MaterialListOeData>>() {

            @Override
            public void onFailure(Call<ApiResponse<MaterialListOeData>> call, Throwable t) {
                super.onFailure(call, t);
                if (activity2.refreshLayout.isEnabled()) activity2.refreshLayout.setRefreshing(false);
                binding.filterLayoutTwo.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                dismissDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse<MaterialListOeData>> call, Response<ApiResponse<MaterialListOeData>> response) {
                super.onResponse(call, response);
                //数据结果分析
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())
                        && response.body().getData() != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                    materialList = response.body().getData().getMaterialList();
                    filteredList.clear();
                    // filteredList is reset to the full result, and any earlier picture-number
                    // narrowing is dropped.
                    filteredList.addAll(materialList);
                    activity2.webUrl = response.body().getData().getPictureUrl();
                    // Sort fragments are created once: only while isSortEnabled is true, before
                    // any exist, and when results are not empty. isSortEnabled is cleared after
                    // every response, so only the first qualifying response does this.
                    if (activity2.isSortEnabled && GLListUtil.isEmpty(activity2.sortFragments) && !GLListUtil.isEmpty(filteredList)) {
                        activity2.initSortFragments();

                        // Counts items over all groups for the search statistic. Groups of 2, 0
                        // and 4 items give 6.
                        int totalItems = 0;
                        for (MaterialListOeData.MaterialListBean materialListBean : materialList) {
                            if (!GLListUtil.isEmpty(materialListBean.getItemList())) {
                                totalItems += materialListBean.getItemList().size();
                            }
                        }

                        reportSearchStatistic(totalItems);
                    }

                    // Passing null clears pictureNoList. The adapter, label and empty view are
                    // then refreshed from the full list.
                    onGetMessage(null);
                    reportViewProductStatistic(materialList);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    binding.filterLayoutTwo.setVisibility(View.VISIBLE);
                }
                activity2.isSortEnabled = false;
                if (activity2.refreshLayout.isEnabled()) activity2.refreshLayout.setRefreshing(false);
                dismissDialog();
            }
        });

    }

    /**
     * The statistic id is "243" when the host has a collectId and "242" otherwise. Blank host
     * fields are left out of the parameters.
     */
    private void reportSearchStatistic(int totalItems) {
        String currentId;

        if (activity2.collectId != null) {
            currentId = "243";
        } else {
            currentId = "242";
        }

        HashMap<String, String> param = new HashMap<>();
        if (!StringUtils.isBlank(activity2.vehicleModelId)) {
            param.put("vehicleModelId", activity2.vehicleModelId);
        }
        if (!StringUtils.isBlank(activity2.goodsCategoryId)) {
            param.put("eggCategoryId", activity2.goodsCategoryId);
        }
        if (!StringUtils.isBlank(activity2.secondOeCategoryId)) {
            param.put("oeSubCategoryId", activity2.secondOeCategoryId);
        }

        // String.valueOf of an int is never blank, so totalResult is always included, even when it
        // is "0".
        if (!StringUtils.isBlank(String.valueOf(totalItems))) {
            param.put("totalResult", String.valueOf(totalItems));
        }
        if (!StringUtils.isBlank(activity2.sourcePage)) {
            param.put("sourcePage", activity2.sourcePage);
        }

        StatisticUtil.vehicleSearch(param, currentId);
    }

    /**
     * Sends one view event with every item of every group, each with quantity 1. A null list sends
     * an empty list, and a group with a null item list adds nothing.
     */
    public void reportViewProductStatistic(List<MaterialListOeData.MaterialListBean> materialList) {

        ArrayList<FireItemCarData> itemList = new ArrayList<>();
        if (materialList != null) {
            for (MaterialListOeData.MaterialListBean materialListBean : materialList) {
                if (materialListBean.getItemList() == null) continue;
                for (MaterialListOeData.MaterialListBean.ItemListBean itemListBean : materialListBean.getItemList()) {
                    FireItemCarData fireItemCarData = new FireItemCarData();
                    fireItemCarData.setItemId(itemListBean.getSkuOrgId());
                    fireItemCarData.setItemName(itemListBean.getGoodsName());//存储商品名称
                    fireItemCarData.setQty(1);
                    fireItemCarData.setShopId(itemListBean.getShopId());
                    fireItemCarData.setBrandName(itemListBean.getBrandName());
                    fireItemCarData.setPrice(itemListBean.getStandardPrice());
                    fireItemCarData.setEggSku(itemListBean.getEggSku());
                    fireItemCarData.setOeNumber(itemListBean.getOeNumber());
                    fireItemCarData.setBrandSku(itemListBean.getBrandSku());//品牌sku
                    fireItemCarData.setThirdCategoryNameBuried(itemListBean.getThirdCategoryNameBuried());
                    itemList.add(fireItemCarData);
                }
            }
        }

        FireBaseStatisticUtils.viewProductStatistic(itemList, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onGetMessage(PictureNoEvent event) {
        pictureNoList = event != null ? event.getList() : null;
        if (!GLListUtil.isEmpty(pictureNoList)) {
            filteredList.clear();
            // With no response yet, a non-empty picture list leaves filteredList empty, so the
            // empty state is shown.
            if (materialList != null) {
                for (String pictureNo : pictureNoList) {
                    for (MaterialListOeData.MaterialListBean materialListBean : materialList) {
                        if (pictureNo.equals(materialListBean.getPictureNo())) {
                            filteredList.add(materialListBean);
                        }
                    }
                }
            }
        }
        // The label count is 1 for a non-blank picture-number edit plus the number of picture
        // numbers. Text "A12" with two picture numbers shows "(3)".
        int num = 0;
        if (!StringUtils.isBlank(activity2.oeNumberEdit.getText().toString().trim())) {
            num++;
        }

        if (pictureNoList != null) {
            num += pictureNoList.size();
        }

        if (num != 0) {
            binding.secondText.setVisibility(View.VISIBLE);
            pictureNoTextView.setVisibility(View.VISIBLE);

            // The count is appended after the label text with its own foreground color. The same
            // text is set on both views.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            SpannableString nString = new SpannableString(" " + "(" + num + ")");
            nString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ec6d20)),
                    0, nString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(getString(R.string.replacement_map_num));
            stringBuilder.append(nString);

            binding.secondText.setText(stringBuilder);
            pictureNoTextView.setText(stringBuilder);
        } else {
            binding.secondText.setVisibility(View.GONE);
            pictureNoTextView.setVisibility(View.GONE);
        }

        if (GLListUtil.isEmpty(filteredList)) {
            binding.filterLayoutTwo.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            binding.filterLayoutTwo.setVisibility(View.GONE);
            TotalData data = new TotalData();
            data.setTotal(getNum(filteredList));
        }
        // The adapter receives the same list instance each time, so the full-list notify below is
        // needed after each change.
        adapter.setData(filteredList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNoFastClick(View view) {
        // The quotation request passes 3 and the host's params. Copying shows this fragment's
        // loading dialog while it runs.
        if (view.getId() == R.id.quotation_layout) {
            QuotationUtil quotationUtil = new QuotationUtil();
            quotationUtil.getQuotationUrl(activity, 3, activity2.params);
        } else if (view.getId() == R.id.phone_layout) {
            ContactUtils.callPhoneDia(getActivity());
        } else if (view.getId() == R.id.copy_layout) {
            ContactUtils.toCopy("@demo_store", getActivity(), new ConversionCallback() {
                @Override
                public void onStart() {
                    showDialog();
                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When syncUserToken returns true, the last filter is forgotten so the list is fetched
        // again. This relies on initView having run first, since requestUtil is created there and
        // the share link is requested on every resume.
        if (syncUserToken()) {
            lastParamsJson = null;
            requestSearchData();
        }
        requestUtil.getShareUrl(shareContainer);
    }
}
