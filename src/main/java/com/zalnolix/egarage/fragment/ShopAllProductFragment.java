/*
 * Shows one shop's products in a paged three-column staggered grid with pull-to-refresh, plus a
 * filter bar whose sort, category and brand panels are child fragments shown in a container behind
 * a dimming layer. Every query goes through loadProducts. It builds an EggMaterialKeywordParameter
 * from the page, keyword, material types, filter selections and vehicle ids, drops it when it
 * matches the last one sent, and on success replaces or appends adapter rows. The first successful
 * response builds the filter panels from the brands and categories it returns. The panels report
 * back through onConfirm or cancel, and confirming restarts from page 1. Two host activities are
 * handled, EggShopDetailActivity and ShopSearchResultActivity, and many branches read cart views,
 * preset filter ids and vehicle ids from them.
 */
package com.zalnolix.egarage.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callback.ConfirmCancelListener;
import app.callback.ConversionCallback;
import app.dialog2.AddToCartDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.PrefsUtils;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.activity.ShopSearchResultActivity;
import com.zalnolix.egarage.adapter.EggProductListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.BrandData;
import com.zalnolix.egarage.model.CategorySelectData;
import com.zalnolix.egarage.model.EggSearchCategoryData;
import com.zalnolix.egarage.model.EggSearchProductListData;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.LargePicData;
import com.zalnolix.egarage.model.SalesPriceData;
import com.zalnolix.egarage.model.ScreenValue;
import com.zalnolix.egarage.model.ShoppingCartCustomizeData;
import com.zalnolix.egarage.model.TotalData;
import com.zalnolix.egarage.model.request.EggMaterialKeywordParameter;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.DeliveryTimeUtil;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.PromotionLevelListUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UxCamUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;
import app.click.ClickBinder;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.refresh.RefreshHandler;
import retrofit2.Call;
import retrofit2.Response;

import app.listener.ItemClickListener;

/**
 * Serves three roles: confirm/cancel callback for the filter panels, refresh handler for
 * refreshLayout, and click listener for adapter rows. All three share the page, loading, firstPage
 * and lastQuery state below.
 */
@SuppressLint({"NotifyDataSetChanged", "RtlHardcoded"})
public class ShopAllProductFragment extends BaseFragment implements ConfirmCancelListener, RefreshHandler, ItemClickListener {
    public TextView totalText;
    public ImageView totalIcon;
    // Optional material-type filter set through setMaterialTypes; it is sent only when non-empty.
    public ArrayList<String> materialTypes;
    // Next page to request. Refresh and confirm reset it to 1, and each successful response adds
    // one, so a page-1 response replaces rows and later pages append.
    public int page = 1;
    private EggProductListAdapter adapter;
    private LinearLayout categoryTab;
    private LinearLayout brandTab;
    private LinearLayout sortTab;
    private ImageView categoryIcon;
    private ImageView brandIcon;
    private ImageView sortIcon;
    private TextView categoryText;
    private TextView brandText;
    private TextView sortText;
    // Comes from the "shopId" argument and stays 0 when there are no arguments.
    private long shopId;
    private String keyWords;
    private FrameLayout dimLayer;
    // Created in initRecyclerView; finishLoading and onRefreshBegin use it without a null check,
    // so it must exist before any load finishes.
    private PageScrollListener scrollListener;
    private UltimateRecyclerView recyclerView;
    private ArrayList<Fragment> fragments;
    private EggSortFragment sortFragment;
    public EggShopCategoryFragment categoryFragment;
    public EggBrandFragment brandFragment;
    // Holds the index into fragments of the panel currently in the container; setupFilterFragments
    // shows that index and switchFragment hides it before moving on.
    private ScreenValue screenValue;
    private PtrFrameLayout refreshLayout;
    // True while a searchMaterials call is in flight; the load-more branch of PageScrollListener
    // checks it so the next page is not requested twice at once.
    private boolean loading;
    private LinearLayout filterButton;
    // While true, a successful response rebuilds the filter panels and reports the result count.
    // The first success clears it, and onRefreshBegin can set it again.
    private boolean firstPage = true;

    // These three hold the lists from the latest successful response. Once brandList or
    // categoryList is non-null, loadProducts takes its ids from the panels instead of the host's
    // preset ids.
    private List<EggSearchProductListData.ListData> productList;
    private List<BrandData> brandList;
    private List<EggSearchCategoryData> categoryList;

    private String sourcePage;
    private CategorySelectData sortSelectData;
    // toString of the last parameter sent, used to drop repeated requests. It is cleared on
    // failure or an error response so the same query can be sent again.
    private String lastQuery;
    private FrameLayout shareContainer;
    // Analytics parameters (sourcePage and shopId) shared by detail, cart and load-more events;
    // reportResultCount adds a totalResult key only for the duration of its own event.
    private HashMap<String, String> statisticParams;
    // Set only when the host is one of the two known activity types, otherwise left null; it is
    // handed to the adapter.
    private BaseActivity hostActivity2;
    private AddToCartDialog cartDialog;

    // Set by pull-to-refresh so that loadProducts sends even an unchanged query; it is cleared as
    // soon as a request goes out.
    private boolean forceReload;
    // If the first page has fewer content items than this, paging is switched off at once; for
    // example 4 items gives 4 < 6, so endLoadMore runs.
    private final double loadThreshold = 6;
    private RequestUtil requestUtil;
    private LinearLayout filterBarLayout;

    // Reads arguments, binds views and resolves the host, then wires up the list, refresh and tabs
    // before the first load. The order matters: initRecyclerView creates adapter and
    // scrollListener, and initTabClicks creates screenValue, and the load callback needs all
    // three.
    @Override
    public void initViews() {
        if (getArguments() != null) {
            // When the keys are missing, Bundle.getLong gives 0 and getString gives null.
            shopId = getArguments().getLong("shopId");
            keyWords = getArguments().getString("keyWords");
        }

        filterButton = rootView.findViewById(R.id.product_screen_ll);
        recyclerView = rootView.findViewById(R.id.ptl_product_list);
        refreshLayout = rootView.findViewById(R.id.fragment_ptr);
        categoryTab = rootView.findViewById(R.id.category_ll);
        brandTab = rootView.findViewById(R.id.brand_ll);
        sortTab = rootView.findViewById(R.id.sort_ll);
        totalText = rootView.findViewById(R.id.pages_num);
        totalIcon = rootView.findViewById(R.id.toggle_iv);
        sortText = rootView.findViewById(R.id.sort_name);
        sortIcon = rootView.findViewById(R.id.sort_choice);
        brandText = rootView.findViewById(R.id.brand_name);
        brandIcon = rootView.findViewById(R.id.brand_choice);
        categoryText = rootView.findViewById(R.id.txt_category);
        categoryIcon = rootView.findViewById(R.id.category_choice);
        dimLayer = rootView.findViewById(R.id.common_fragment_layout);
        filterBarLayout = rootView.findViewById(R.id.product_choice_ll);
        shareContainer = rootView.findViewById(R.id.share_fl);

        requestUtil = new RequestUtil(hostActivity);
        // Only these two host types supply sourcePage and hostActivity2. If getActivity returns
        // null, the method returns before anything is wired up or loaded.
        if (hostActivity instanceof EggShopDetailActivity) {
            EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
            if (activity == null) {
                return;
            }
            sourcePage = activity.sourcePage;
            hostActivity2 = activity;
        } else if (hostActivity instanceof ShopSearchResultActivity) {
            ShopSearchResultActivity activity = (ShopSearchResultActivity) getActivity();
            if (activity == null) {
                return;
            }
            sourcePage = activity.sourcePage;
            hostActivity2 = activity;
        }

        initRecyclerView();
        initRefresh();
        initTabClicks();
        initListeners();
        initStatisticParams();
        // The first request goes out with no filter panels yet, so only preset ids from the host
        // can filter it.
        loadProducts();
        UxCamUtil.viewProductStatistic();
    }

    private void initStatisticParams() {
        statisticParams = new HashMap<>();
        statisticParams.put("sourcePage", sourcePage);
        // The id is stored as text, so 42 becomes "42". sourcePage stays null when the host is
        // neither known type.
        statisticParams.put("shopId", shopId + "");
    }

    // Builds the panels from a response. Sort is always index 0, the category panel comes next if
    // categories are non-empty, and the brand panel follows if brands are non-empty. That gives 1
    // to 3 entries, and index 2 exists only when both lists are non-empty. Tabs whose list is
    // empty are hidden, and EggShopDetailActivity's preset ids go into the panel arguments.
    private void setupFilterFragments(List<BrandData> brandList, List<EggSearchCategoryData> categoryList) {
        // Returns early when detached, because getResources below needs a context.
        if (getContext() == null) {
            return;
        }
        brandIcon.setBackgroundResource(R.drawable.product_bottom_default);
        brandText.setTextColor(getResources().getColor(R.color.color333333));
        categoryIcon.setBackgroundResource(R.drawable.product_bottom_default);
        categoryText.setTextColor(getResources().getColor(R.color.color333333));
        fragments = new ArrayList<>();

        // Rebuilds the default sort selection and highlights the sort tab before the sort panel
        // receives it.
        initSortData();
        sortFragment = new EggSortFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sort", sortSelectData);
        sortFragment.setArguments(bundle);
        sortFragment.setCallback(this);
        fragments.add(sortFragment);

        if (!GLListUtil.isEmpty(categoryList)) {
            categoryTab.setVisibility(View.VISIBLE);
            categoryFragment = new EggShopCategoryFragment();
            bundle = new Bundle();
            bundle.putSerializable("categoryList", (Serializable) categoryList);
            if (hostActivity instanceof EggShopDetailActivity) {
                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                if (activity != null) {
                    if (!GLListUtil.isEmpty(activity.categoryIds)) {
                        bundle.putSerializable("categoryIdList", activity.categoryIds);
                    }
                }
            }
            categoryFragment.setArguments(bundle);
            categoryFragment.setCallback(this);
            fragments.add(categoryFragment);
        } else {
            categoryTab.setVisibility(View.GONE);
        }

        if (!GLListUtil.isEmpty(brandList)) {
            brandTab.setVisibility(View.VISIBLE);
            brandFragment = new EggBrandFragment();
            bundle = new Bundle();
            bundle.putSerializable("brandList", (Serializable) brandList);
            if (hostActivity instanceof EggShopDetailActivity) {
                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                if (activity != null) {
                    if (!GLListUtil.isEmpty(activity.brandIds)) {
                        bundle.putSerializable("brandIdList", activity.brandIds);
                    }
                }
            }
            brandFragment.setArguments(bundle);
            brandFragment.setSelectionListener(this);
            fragments.add(brandFragment);
        } else {
            brandTab.setVisibility(View.GONE);
        }

        if (GLListUtil.isEmpty(fragments)) {
            return;
        }

        // Puts the panel at screenValue's index into the container. commitAllowingStateLoss lets
        // this run from the network callback even after state has been saved.
        getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.common_fragment_layout, fragments.get(screenValue.getFragmentId()))
                .commitAllowingStateLoss();
    }

    // Turns the scroll listener's load requests into loadProducts calls; onRefreshBegin sets
    // loadState to 1, and 2 asks for the next page.
    private class PageScrollListener extends BaseRecyclerViewScrollListener {

        private PageScrollListener(ViewGroup ptr) {
            super(ptr);
        }

        @Override
        public void onLoadMore() {
            // 1: pull to refresh, 2: load the next page
            if (loadState == 1) {
                // Refresh starts again at page 1 and forces the send even when the query text
                // equals lastQuery.
                page = 1;
                forceReload = true;
                loadProducts();
            } else if (loadState == 2) {
                if (!loading) {
                    loadProducts();
                    // The load-more event is logged only when a request is actually started here.
                    StatisticUtil.loadMore(statisticParams, "2410");
                }
            }
        }
    }

    // Sets up a three-column vertical staggered grid with a header view added before any data. The
    // empty-state hint is fetched asynchronously and applied through applyInquirePoint.
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new EggProductListAdapter(hostActivity2, this);
        // In search results the shop id is also given to the adapter, as text, as a second
        // keyword.
        if (hostActivity instanceof ShopSearchResultActivity) {
            adapter.setSecondaryKeyword(String.valueOf(shopId));
        }
        adapter.setPrimaryKeyword(keyWords);
        adapter.setSelectable(true);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        scrollListener = new PageScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        recyclerView.addOnScrollListener(scrollListener);
        // attachToRoot is false, so the header is not added to the RecyclerView directly; the
        // adapter places it.
        View headerView = LayoutInflater.from(hostActivity).inflate(R.layout.item_product_list, recyclerView, false);
        adapter.addHeaderView(headerView);

        requestUtil.getInquirePoint(12, this::applyInquirePoint);
    }

    // Creates screenValue before any response needs it in setupFilterFragments, and binds the four
    // filter-bar views whose ids onNoFastClick switches on.
    private void initTabClicks() {
        screenValue = new ScreenValue();

        ClickBinder.bind(brandTab, this);
        ClickBinder.bind(categoryTab, this);
        ClickBinder.bind(filterButton, this);
        ClickBinder.bind(sortTab, this);
    }

    // Sets this fragment as the refresh handler, so refreshLayout calls checkCanDoRefresh and
    // onRefreshBegin. Horizontal swipes don't start a refresh, and the header closes over 500 ms.
    private void initRefresh() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    // Builds three sort options: 0 is default and starts selected, 1 is price ascending, 2 is
    // price descending. loadProducts sends null for 0 and the number itself for 1 or 2.
    private void initSortData() {
        sortIcon.setBackgroundResource(R.drawable.product_bottom_select);
        sortText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));

        sortSelectData = new CategorySelectData();
        sortSelectData.setSortPriceNumber(0);
        ArrayList<CategorySelectData.SelectChild> childList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CategorySelectData.SelectChild child = new CategorySelectData.SelectChild();
            if (i == 0) {
                child.setSortName(getString(R.string.string_default));
                child.setSortPriceNumber(0);
                child.setDefault(false);
                child.setSelect(true);
            } else if (i == 1) {
                child.setSortName(getString(R.string.string_price) + getString(R.string.string_ascending_order));
                child.setSortPriceNumber(1);
                child.setSelect(false);
            } else {
                child.setSortName(getString(R.string.string_price) + getString(R.string.string_descending_order));
                child.setSortPriceNumber(2);
                child.setSelect(false);
            }
            childList.add(child);
        }
        sortSelectData.setChildList(childList);
    }

    // Does nothing if the adapter isn't built yet; otherwise it redraws the whole list so the
    // empty view shows the hint.
    private void applyInquirePoint(String point) {
        if (adapter != null) {
            adapter.setEmptyHint(point);
            adapter.notifyDataSetChanged();
        }
    }

    private void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    // Handles row clicks by the id of the clicked view. Every case reads the row's materialBean,
    // so position must point at a content item.
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onItemClick(final int position, View view) {
        final EggSearchProductListData.MaterialListBean materialBean = adapter.getItem(position).materialBean;
        switch (view.getId()) {
            //联系
            case R.id.layout_copy:
                // The loading dialog stays up from the callback's onStart to its onFinish.
                ContactUtils.toCopy("@eggmall", getActivity(), new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
            //商家详情
            case R.id.merchant:
            case R.id.bottom_layout:
                UIHelper.toShopDetail(hostActivity, materialBean.getShopId(), sourcePage);
                break;
            //商品详情
            case R.id.good_item:
            case R.id.rl_main:
                EggStatistics.setIgnoreIds(view.getId());
                // Opens product detail with the sku id as text plus the shared statistics params,
                // then reports the selection with the product's ids, price and names.
                UIHelper.toGoodDetailWithCustom(hostActivity, materialBean.getSkuOrgId() + "", statisticParams, materialBean.getVehicleModelId(), materialBean.getOeNumber(), null, 0L);
                FireItemCarData itemCarData = new FireItemCarData();
                itemCarData.setItemId(materialBean.getSkuOrgId());
                itemCarData.setItemName(materialBean.getGoodsName());
                itemCarData.setPrice(materialBean.getStandardPrice());
                itemCarData.setBrandName(materialBean.getBrandName());
                itemCarData.setOeNumber(materialBean.getOeNumber());
                itemCarData.setBrandSku(materialBean.getBrandSku());
                itemCarData.setEggSku(materialBean.getEggSku());
                itemCarData.setShopId(materialBean.getShopId());
                itemCarData.setThirdCategoryNameBuried(materialBean.getThirdCategoryNameBuried());
                FireBaseStatisticUtils.selectProductStatistic(itemCarData, null);
                break;
            //商品大图
            case R.id.product_iv:
            case R.id.iv_thumb:
                EggStatistics.setIgnoreIds(view.getId());
                // Opens the large picture only when a thumbnail exists; the OE number is attached
                // only for OE-type materials.
                if (!StringUtils.isBlank(materialBean.getThumb())) {
                    LargePicData largepicData = new LargePicData();
                    largepicData.setSkuOrgId(materialBean.getSkuOrgId() + "");
                    if (materialBean.getMaterialType() == GLConstant.MATERIALTYPE_OE) {
                        largepicData.setOeNumber(materialBean.getOeNumber());
                    }
                    largepicData.setImgUrl(materialBean.getThumb());
                    largepicData.setPage(2);
                    UIHelper.gotoEggPictureActivity(hostActivity, largepicData, null);
                }
                break;
            //打电话
            case R.id.layout_call:
                ContactUtils.callPhoneDia(getActivity());
                break;
            //购物车弹框
            case R.id.count_cart:
            case R.id.txt_cart:
                EggStatistics.setIgnoreIds(view.getId());
                StatisticUtil.goodsCarStatistic(statisticParams, "245", materialBean.getSkuOrgId());
                // Products that allow choosing a delivery type go through DeliveryTimeUtil; all
                // others open an AddToCartDialog built from a SalesPriceData copy of the row. In
                // both paths advertisement data is attached only when its placement is non-blank.
                if (materialBean.isCanSelectDeliveryType()) {
                    ShoppingCartCustomizeData customizeData = null;
                    if (!StringUtils.isBlank(materialBean.getAdvertisementPlacement())) {
                        customizeData = new ShoppingCartCustomizeData();
                        customizeData.setAdvertisementPlacement(materialBean.getAdvertisementPlacement());
                        customizeData.setAdvertisementId(materialBean.getAdvertisementId());
                    }
                    // The two hosts name their cart count view differently (cartNumText and
                    // cartCountView), which is why the branches are duplicated; a null activity
                    // ends the click.
                    if (hostActivity instanceof EggShopDetailActivity) {
                        EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                        if (activity == null) {
                            return;
                        }
                        DeliveryTimeUtil.getDeliveryTime(activity,
                                materialBean.getShopType(),
                                materialBean.getSkuOrgId(), activity.cartNumText,
                                activity.cartLayout,
                                statisticParams,
                                materialBean.getGoodsName(),
                                customizeData,
                                PromotionLevelListUtil.getPromotionLevelList(materialBean.getPromotionList()));
                    } else if (hostActivity instanceof ShopSearchResultActivity) {
                        ShopSearchResultActivity activity = (ShopSearchResultActivity) getActivity();
                        if (activity == null) {
                            return;
                        }
                        DeliveryTimeUtil.getDeliveryTime(activity,
                                materialBean.getShopType(),
                                materialBean.getSkuOrgId(), activity.cartCountView,
                                activity.cartLayout,
                                statisticParams,
                                materialBean.getGoodsName(),
                                customizeData,
                                PromotionLevelListUtil.getPromotionLevelList(materialBean.getPromotionList()));
                    }
                } else {
                    // Copies the row's price, delivery, sku and shop fields that the dialog needs.
                    SalesPriceData priceData = new SalesPriceData();
                    priceData.setExpectedDeliveryType(materialBean.getExpectedDeliveryType());
                    priceData.setSkuOrgId(materialBean.getSkuOrgId());
                    priceData.setStardPrice(materialBean.getStandardPrice());
                    priceData.setItemName(materialBean.getGoodsName());
                    priceData.setShopType(materialBean.getShopType());
                    priceData.setShopId(materialBean.getShopId());
                    priceData.setBrandName(materialBean.getBrandName());
                    priceData.setEggSku(materialBean.getEggSku());
                    priceData.setBrandSku(materialBean.getBrandSku());
                    priceData.setOeNumber(materialBean.getOeNumber());
                    priceData.setThirdCategoryName(materialBean.getThirdCategoryName());
                    priceData.setCanSelectDeliveryType(materialBean.isCanSelectDeliveryType());
                    ShoppingCartCustomizeData shoppingCartCustomizeData = null;
                    if (!StringUtils.isBlank(materialBean.getAdvertisementPlacement())) {
                        shoppingCartCustomizeData = new ShoppingCartCustomizeData();
                        shoppingCartCustomizeData.setAdvertisementPlacement(materialBean.getAdvertisementPlacement());
                        shoppingCartCustomizeData.setAdvertisementId(materialBean.getAdvertisementId());
                    }
                    if (hostActivity instanceof EggShopDetailActivity) {
                        EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                        if (activity == null) {
                            return;
                        }
                        // Kept in cartDialog so onResume can reload its stock when the user
                        // returns.
                        cartDialog = new AddToCartDialog(activity, priceData, activity.cartNumText,
                                activity.cartLayout, statisticParams, shoppingCartCustomizeData, PromotionLevelListUtil.getPromotionLevelList(materialBean.getPromotionList()));
                        cartDialog.show();
                    } else if (hostActivity instanceof ShopSearchResultActivity) {
                        ShopSearchResultActivity activity = (ShopSearchResultActivity) getActivity();
                        if (activity == null) {
                            return;
                        }
                        cartDialog = new AddToCartDialog(activity, priceData, activity.cartCountView,
                                activity.cartLayout, statisticParams, shoppingCartCustomizeData, PromotionLevelListUtil.getPromotionLevelList(materialBean.getPromotionList()));
                        cartDialog.show();
                    }
                }
                break;
        }
    }

    // Allows a refresh from any scroll position; onRefreshBegin decides whether it really loads.
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    // Panel closed without applying anything: hides the panel area and restores tab styles, with
    // no reload.
    @Override
    public void cancel() {
        dimLayer.setVisibility(View.GONE);
        resetTabStyles();
    }

    // Panel applied: goes back to page 1, unblocks paging that endLoadMore may have blocked, and
    // reloads. If the selection leaves the query text unchanged, loadProducts sends nothing.
    @Override
    public void onConfirm() {
        dimLayer.setVisibility(View.GONE);
        resetTabStyles();
        page = 1;
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(false);
        }
        loadProducts();
    }

    // Recomputes the brand and category tab highlights. A panel that exists but isn't added can
    // turn orange only from EggShopDetailActivity's preset ids. An added panel's own selection
    // chooses between default and orange. With no panel at all the tab shows orange. The sort tab
    // always ends orange.
    public void resetTabStyles() {
        if (brandFragment != null && !brandFragment.isAdded()) {
            if (hostActivity instanceof EggShopDetailActivity) {
                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                if (activity != null) {
                    if (!GLListUtil.isEmpty(activity.brandIds)) {
                        brandIcon.setBackgroundResource(R.drawable.product_bottom_select);
                        brandText.setTextColor(getResources().getColor(R.color.colorFF6611));
                    }
                }
            }
        } else if (brandFragment != null) {
            if (GLListUtil.isEmpty(brandFragment.selectedBrandIds)) {
                brandIcon.setBackgroundResource(R.drawable.product_bottom_default);
                brandText.setTextColor(getResources().getColor(R.color.color333333));
            } else {
                brandIcon.setBackgroundResource(R.drawable.product_bottom_select);
                brandText.setTextColor(getResources().getColor(R.color.colorFF6611));
            }
        } else {
            brandIcon.setBackgroundResource(R.drawable.product_bottom_select);
            brandText.setTextColor(getResources().getColor(R.color.colorFF6611));
        }

        if (categoryFragment != null && !categoryFragment.isAdded()) {
            if (hostActivity instanceof EggShopDetailActivity) {
                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                if (activity != null) {
                    if (!GLListUtil.isEmpty(activity.categoryIds)) {
                        categoryIcon.setBackgroundResource(R.drawable.product_bottom_select);
                        categoryText.setTextColor(getResources().getColor(R.color.colorFF6611));
                    }
                }
            }
        } else if (categoryFragment != null) {
            if (GLListUtil.isEmpty(categoryFragment.confirmedIds)) {
                categoryIcon.setBackgroundResource(R.drawable.product_bottom_default);
                categoryText.setTextColor(getResources().getColor(R.color.color333333));
            } else {
                categoryIcon.setBackgroundResource(R.drawable.product_bottom_select);
                categoryText.setTextColor(getResources().getColor(R.color.colorFF6611));
            }
        } else {
            categoryIcon.setBackgroundResource(R.drawable.product_bottom_select);
            categoryText.setTextColor(getResources().getColor(R.color.colorFF6611));
        }

        sortIcon.setBackgroundResource(R.drawable.product_bottom_select);
        sortText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
    }

    // Follows the same order as the brand branch of resetTabStyles: host presets while the panel
    // isn't added, the panel's selectedBrandIds once it is, and null when nothing is selected or
    // there is no panel.
    public ArrayList<Long> getSelectedBrandIds() {
        if (brandFragment != null && !brandFragment.isAdded()) {
            if (hostActivity instanceof EggShopDetailActivity) {
                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                if (activity != null) {
                    if (!GLListUtil.isEmpty(activity.brandIds)) {
                        return activity.brandIds;
                    }
                }
            }
        } else if (brandFragment != null && !GLListUtil.isEmpty(brandFragment.selectedBrandIds)) {
            return brandFragment.selectedBrandIds;
        }
        return null;
    }

    // Same as getSelectedBrandIds, using the host's categoryIds or the category panel's
    // confirmedIds.
    public ArrayList<Long> getSelectedCategoryIds() {
        if (categoryFragment != null && !categoryFragment.isAdded()) {
            if (hostActivity instanceof EggShopDetailActivity) {
                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                if (activity != null) {
                    if (!GLListUtil.isEmpty(activity.categoryIds)) {
                        return activity.categoryIds;
                    }
                }
            }
        } else if (categoryFragment != null && !GLListUtil.isEmpty(categoryFragment.confirmedIds)) {
            return categoryFragment.confirmedIds;
        }
        return null;
    }

    // Builds the search request from the current state. It drops the request if its toString
    // equals lastQuery and no reload is forced; otherwise it sends it asynchronously. A vehicle
    // model id takes precedence over a serial id, and 0 means unset.
    public void loadProducts() {
        // Guards against calls after detach, such as from the scroll listener, because later code
        // uses getActivity and resources.
        if (!isAdded()) return;
        // Set before the duplicate check; the check puts it back to false when it drops the
        // request.
        loading = true;
        EggMaterialKeywordParameter parameter = new EggMaterialKeywordParameter();
        parameter.setShopId(shopId);

        // read the current page
        parameter.setPage(page);

        if (!StringUtils.isBlank(keyWords)) {
            parameter.setKeyword(keyWords);
        }

        if (!GLListUtil.isEmpty(materialTypes)) {
            parameter.setMaterialTypeList(materialTypes);
        }

        // read brands
        if (null != brandList) {
            if (brandFragment != null) {
                if (!GLListUtil.isEmpty(brandFragment.selectedBrandIds)) {
                    parameter.setBrandIdList(brandFragment.selectedBrandIds);
                }
            }
        } else {
            if (hostActivity instanceof EggShopDetailActivity) {
                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                if (activity != null) {
                    if (!GLListUtil.isEmpty(activity.brandIds)) {
                        parameter.setBrandIdList(activity.brandIds);
                        parameter.setReturnAllBrandAndCategory(true);
                    }
                }
            }
        }

        // read categories
        if (null != categoryList && null != categoryFragment) {
            if (!GLListUtil.isEmpty(categoryFragment.confirmedIds)) {
                parameter.setSecondEggCategoryIdList(categoryFragment.confirmedIds);
            }
        } else {
            if (hostActivity instanceof EggShopDetailActivity) {
                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                if (activity != null) {
                    if (!GLListUtil.isEmpty(activity.categoryIds)) {
                        parameter.setSecondEggCategoryIdList(activity.categoryIds);
                        parameter.setReturnAllBrandAndCategory(true);
                    }
                }
            }
        }

        // read vehicle information
        if (hostActivity instanceof EggShopDetailActivity) {
            EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
            if (activity != null) {
                if (activity.vehicleModelId != 0) {
                    parameter.setVehicleModelId(activity.vehicleModelId);
                } else if (activity.vehicleSerialId != 0) {
                    parameter.setVehicleSerialId(activity.vehicleSerialId);
                }
            }
            parameter.setSearchEntrance("SHOP_PRODUCT_LIST");
        } else {
            ShopSearchResultActivity activity = (ShopSearchResultActivity) getActivity();
            if (activity != null) {
                if (activity.vehicleModelId != 0) {
                    parameter.setVehicleModelId(activity.vehicleModelId);
                } else if (activity.vehicleSerialId != 0) {
                    parameter.setVehicleSerialId(activity.vehicleSerialId);
                }
            }
            parameter.setSearchEntrance("SEARCH_IN_SHOP");
        }

        //read sorting information
        if (sortFragment != null) {
            if (sortFragment.sortData != null) {
                if (sortFragment.sortData.getSortPriceNumber() == 0) {
                    parameter.setSortPriceNumber(null);
                } else {
                    parameter.setSortPriceNumber(sortFragment.sortData.getSortPriceNumber());
                }
            }
        }
        parameter.setPage(page);

        // Example: right after page 1 loads, confirming a panel without changing anything builds
        // the same page-1 query text, which equals lastQuery, so it is dropped.
        if (null != lastQuery && lastQuery.equals(parameter.toString()) && !forceReload) {
            loading = false;
            return;
        }
        forceReload = false;
        lastQuery = parameter.toString();

        showLoading();
        ServiceProvider.getApiService().searchMaterials(parameter).enqueue(new ApiCallback<ApiResponse<EggSearchProductListData>>() {
            @Override
            public void onFailure(Call<ApiResponse<EggSearchProductListData>> call, Throwable throwable) {
                // On failure the query is forgotten so it can be sent again, and the filter bar is
                // hidden; page stays the same, so the same page is retried.
                super.onFailure(call, throwable);
                loading = false;
                lastQuery = null;
                if (!isAdded()) return;
                filterBarLayout.setVisibility(View.GONE);
                finishLoading();
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<ApiResponse<EggSearchProductListData>> call, Response<ApiResponse<EggSearchProductListData>> response) {
                if (!isAdded()) return;
                // Success needs both HTTP 200 and a body code of "200". Anything else clears
                // lastQuery and hides the filter bar, then goes through the same finishing steps.
                if (response.code() == 200 && null != response.body() && "200".equals(response.body().getCode())) {
                    EggSearchProductListData menuData = response.body().getData();
                    productList = menuData.getTotalMaterialList();
                    brandList = menuData.getBrandList();
                    categoryList = menuData.getCategoryList();
                    // On the first success, the filter bar is shown only if there are products or
                    // the request carried brand or category ids. The same condition decides
                    // whether panels are built, so an unfiltered empty shop shows no filter bar.
                    if (firstPage) {
                        if (GLListUtil.isEmpty(productList)
                                && GLListUtil.isEmpty(parameter.getBrandIdList())
                                && GLListUtil.isEmpty(parameter.getSecondEggCategoryIdList())) {
                            filterBarLayout.setVisibility(View.GONE);
                        } else {
                            filterBarLayout.setVisibility(View.VISIBLE);
                        }
                        if (!GLListUtil.isEmpty(productList)
                                || !GLListUtil.isEmpty(parameter.getBrandIdList())
                                || !GLListUtil.isEmpty(parameter.getSecondEggCategoryIdList())) {
                            setupFilterFragments(brandList, categoryList);
                            // setupFilterFragments resets the brand and category tabs to default,
                            // so preset host ids are applied again here as orange highlights.
                            if (hostActivity instanceof EggShopDetailActivity) {
                                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                                if (activity != null) {
                                    if (!GLListUtil.isEmpty(activity.brandIds)) {
                                        brandIcon.setBackgroundResource(R.drawable.product_bottom_select);
                                        brandText.setTextColor(getResources().getColor(R.color.colorFF6611));
                                    }
                                    if (!GLListUtil.isEmpty(activity.categoryIds)) {
                                        categoryIcon.setBackgroundResource(R.drawable.product_bottom_select);
                                        categoryText.setTextColor(getResources().getColor(R.color.colorFF6611));
                                    }
                                }
                            }
                        }
                        reportResultCount(menuData.getTotal());
                    }

                    // Page 1 replaces every row; an empty page 1 shows the empty state and blocks
                    // further paging.
                    if (page == 1) {
                        adapter.clear();
                        if (GLListUtil.isEmpty(productList)) {
                            adapter.setGoodsData(null, null);
                            endLoadMore();
                            adapter.notifyDataSetChanged();
                        } else {
                            // The total header is set before the rows are added.
                            TotalData totalData = new TotalData();
                            totalData.setTotal(menuData.getTotal());
                            adapter.showTotalResult(totalData, null);


                            adapter.setData(productList);
                            // Example: if page 1 gives 4 content items, 4 < 6, so paging stops now
                            // instead of waiting for an empty page.
                            if (adapter.countContentItems() < loadThreshold) {
                                endLoadMore();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.notifyDataSetChanged();
                            // Only on a non-empty page 1 whose response reports no OE or brand SKU
                            // match, the shop detail host shows its guide and the search host its
                            // popup.
                            if (!menuData.isIncludeOeOrBrandSku()) {
                                if (hostActivity instanceof EggShopDetailActivity) {
                                    EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                                    if (activity != null) {
                                        activity.showGuide();
                                    }
                                } else if (hostActivity instanceof ShopSearchResultActivity) {
                                    ShopSearchResultActivity activity = (ShopSearchResultActivity) getActivity();
                                    if (activity != null) {
                                        activity.showPopup();
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty later page marks the end and blocks paging; onConfirm is the
                        // only place here that unblocks it.
                        if (GLListUtil.isEmpty(productList)) {
                            endLoadMore();
                            adapter.notifyDataSetChanged();
                        } else {
                            // The count is read before addData so the notified range covers only
                            // the new rows; with 31 items and 30 new ones the range starts at 31
                            // with length 30.
                            int position = adapter.getItemCount();
                            adapter.addData(productList);
                            adapter.notifyItemRangeInserted(position, adapter.getItemCount() - position);
                        }
                    }
                    // page moves forward only on success, so a failed page is asked for again with
                    // the same number.
                    firstPage = false;
                    page++;
                } else {
                    lastQuery = null;
                    filterBarLayout.setVisibility(View.GONE);
                }
                finishLoading();
                reportProductsView(productList);
                loading = false;
            }
        });
    }

    // Called on both success and failure. It closes the refresh header, clears the scroll
    // listener's loading flag and dismisses the loading dialog.
    private void finishLoading() {
        refreshLayout.refreshComplete();
        scrollListener.setLoading(false);
        dismissLoading();
    }

    // Flattens every material of every row into one analytics list with quantity 1 each; a null
    // list still sends an empty list.
    public void reportProductsView(List<EggSearchProductListData.ListData> l) {
        ArrayList<FireItemCarData> items = new ArrayList<>();
        if (l != null) {
            for (EggSearchProductListData.ListData bean : l) {
                if (!GLListUtil.isEmpty(bean.getMaterialList())) {
                    for (EggSearchProductListData.MaterialListBean bean1 : bean.getMaterialList()) {
                        FireItemCarData fireItemCarData = new FireItemCarData();
                        fireItemCarData.setItemId(bean1.getSkuOrgId());
                        fireItemCarData.setItemName(bean1.getGoodsName());
                        fireItemCarData.setQty(1);
                        fireItemCarData.setShopId(bean1.getShopId());
                        fireItemCarData.setBrandName(bean1.getBrandName());
                        fireItemCarData.setPrice(bean1.getStandardPrice());
                        fireItemCarData.setEggSku(bean1.getEggSku());
                        fireItemCarData.setOeNumber(bean1.getOeNumber());
                        fireItemCarData.setBrandSku(bean1.getBrandSku());
                        fireItemCarData.setThirdCategoryNameBuried(bean1.getThirdCategoryNameBuried());
                        items.add(fireItemCarData);
                    }
                }
            }
        }
        FireBaseStatisticUtils.viewProductStatistic(items, null, null);
    }

    // totalResult is added only for this event and removed afterwards, so other events that use
    // statisticParams don't carry it. The user id falls back to 0.
    public void reportResultCount(int total) {
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        statisticParams.put("totalResult", total + "");
        EggStatistics.setCustomEvent(2, "246", statisticParams);
        statisticParams.remove("totalResult");
    }

    // If a load is running, the pull is ignored and the header is just closed. Otherwise the
    // listener is marked loading and its onLoadMore runs with loadState 1, which resets to page 1
    // and forces a reload.
    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        if (!scrollListener.isLoading()) {
            // firstPage is set again only when a category panel exists but no brand panel does;
            // only then does the response rebuild the panels and report the count again.
            if (brandFragment == null && categoryFragment != null) {
                firstPage = true;
            }
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    }

    // Joins the names of brands marked selected in the latest brandList with commas and strips the
    // trailing comma, so A and B give "A,B" and no selection gives "".
    public String getSelectedBrandNames() {
        StringBuilder stringBuilder = new StringBuilder();
        for (BrandData data : brandList) {
            if (data.isSelected()) {
                stringBuilder.append(data.getBrandName());
                stringBuilder.append(",");
            }
        }
        String result = stringBuilder.toString();
        return result.length() > 0 ? result.substring(0, result.length() - 1) : result;
    }

    // Same as getSelectedBrandNames, using categoryList and the category names.
    public String getSelectedCategoryNames() {
        StringBuilder stringBuilder = new StringBuilder();
        for (EggSearchCategoryData data : categoryList) {
            if (data.isSelected()) {
                stringBuilder.append(data.getCategoryName());
                stringBuilder.append(",");
            }
        }
        String result = stringBuilder.toString();
        return result.length() > 0 ? result.substring(0, result.length() - 1) : result;
    }

    // product_screen_ll toggles the sort panel at index 0. The category and brand tabs work only
    // once panels exist. sort_ll closes any panel and opens the host's right-hand drawer.
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.product_screen_ll:
                // A second click while the panel area is open closes it instead of switching
                // panels.
                if (sortFragment != null && dimLayer.getVisibility() == View.VISIBLE) {
                    resetTabStyles();
                    dimLayer.setVisibility(View.GONE);
                    return;
                }
                dimLayer.setVisibility(View.VISIBLE);
                sortIcon.setBackgroundResource(R.drawable.product_bottom_default_select);
                switchFragment(0);
                break;
            case R.id.category_ll://品类
                // fragments stays null until a response has built the panels.
                if (fragments == null) {
                    return;
                }
                toggleCategoryPanel();
                break;
            case R.id.brand_ll://品牌
                if (fragments == null) {
                    return;
                }
                toggleBrandPanel();
                break;
            case R.id.sort_ll:
                dimLayer.setVisibility(View.GONE);
                resetTabStyles();
                if (hostActivity instanceof EggShopDetailActivity) {
                    EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.drawerLayout.openDrawer(Gravity.RIGHT);
                } else if (hostActivity instanceof ShopSearchResultActivity) {
                    ShopSearchResultActivity activity = (ShopSearchResultActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
        }
    }

    // Reloads only when checkTokenChanged reports a change. The share view is refreshed every
    // time, and an open cart dialog reloads its stock by one of two calls, chosen by whether its
    // shop type is 2.
    @Override
    public void onResume() {
        super.onResume();
        if (checkTokenChanged()) {
            loadProducts();
        }

        requestUtil.getShareUrl(shareContainer);
        if (cartDialog != null && cartDialog.isDialogShowing()) {
            if (cartDialog.salesPrice.getShopType() == 2) {
                cartDialog.loadStockWithBackorder();
            } else {
                cartDialog.loadAvailableStock();
            }
        }
    }

    // Stops paging: the listener stops asking for pages and the footer is removed. Both null
    // checks let this run before the list is built.
    private void endLoadMore() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
        }
    }

    // Stored as given and read on the next loadProducts call.
    public void setMaterialTypes(ArrayList<String> materialTypes) {
        this.materialTypes = materialTypes;
    }

    // Closes the panel area if it is open. Otherwise it collapses the shop detail app bar,
    // highlights the brand tab and shows the brand panel. That panel is at index 2 when all three
    // panels exist and at index 1 when only sort and brand do.
    public void toggleBrandPanel() {
        if (dimLayer.getVisibility() == View.VISIBLE) {
            dimLayer.setVisibility(View.GONE);
            resetTabStyles();
        } else {
            if (hostActivity instanceof EggShopDetailActivity) {
                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                if (activity != null) {
                    activity.appBar.setExpanded(false);
                }
            }
            dimLayer.setVisibility(View.VISIBLE);
            brandIcon.setBackgroundResource(R.drawable.product_bottom_default_select);
            brandText.setTextColor(getResources().getColor(R.color.colorFF6611));
            if (fragments.size() == 3) {
                switchFragment(2);
            } else {
                switchFragment(1);
            }
        }
    }

    // Same toggling as toggleBrandPanel, but it always switches to index 1, where the category
    // panel sits whenever it exists.
    public void toggleCategoryPanel() {
        if (dimLayer.getVisibility() == View.VISIBLE) {
            dimLayer.setVisibility(View.GONE);
            resetTabStyles();
        } else {
            if (hostActivity instanceof EggShopDetailActivity) {
                EggShopDetailActivity activity = (EggShopDetailActivity) getActivity();
                if (activity != null) {
                    activity.appBar.setExpanded(false);
                }
            }
            dimLayer.setVisibility(View.VISIBLE);
            categoryIcon.setBackgroundResource(R.drawable.product_bottom_default_select);
            categoryText.setTextColor(getResources().getColor(R.color.colorFF6611));
            switchFragment(1);
        }
    }

    // Hides the current panel and shows the target, adding it to the container the first time. A
    // panel that was already added is asked to reload its categories or refresh its selection;
    // with only two panels, whichever of category or brand exists is refreshed.
    private void switchFragment(int index) {
        if (fragments == null) {
            return;
        }
        // If index equals the current one, the same fragment is hidden and shown in a single
        // transaction.
        Fragment currentFragment = fragments.get(screenValue.getFragmentId());
        Fragment nextFragment = fragments.get(index);

        if (nextFragment.isAdded()) {
            getParentFragmentManager().beginTransaction()
                    .hide(currentFragment)
                    .show(nextFragment)
                    .commit();
            if (fragments.size() == 3) {
                if (index == 1) {
                    categoryFragment.reloadCategories();
                } else if (index == 2) {
                    brandFragment.refreshSelection();
                }
            } else {
                if (categoryFragment != null) {
                    categoryFragment.reloadCategories();
                } else if (brandFragment != null) {
                    brandFragment.refreshSelection();
                }
            }
        } else {
            getParentFragmentManager().beginTransaction()
                    .hide(currentFragment)
                    .add(R.id.common_fragment_layout, nextFragment)
                    .commit();
        }
        // Updated last, so the next switch hides the panel shown now.
        screenValue.setFragmentId(index);
    }
}
