/*
 * Shows a paged, three-column grid of product search results with sort, category and brand panels,
 * a side drawer for material-type, vehicle and shop filters, and a "you may also like"
 * recommendation fallback. initViews reads the Intent extras, looks up the views, wires listeners
 * and issues the first requestProducts. requestProducts builds one PageMaterialParameter from
 * shared fields: intent ids, keyword, materialTypes, vehicle ids, the fragments' selections,
 * selected shops, pageNumber and groupOffset. On success it replaces or appends rows, or falls
 * back to loadRecommend. Pull-to-refresh and scrolling both go through
 * LoadMoreScrollListener.onLoadMore. pageNumber advances after every successful response, so each
 * fresh search first resets it to 1.
 */
package com.zalnolix.egarage.activity;

import app.adapter.ShopSelectAdapter;
import app.model.ApiResponse;
import org.greenrobot.eventbus.Subscribe;
import app.callback.ConfirmCancelListener;
import app.callback.ConversionCallback;
import app.click.ClickBinder;
import app.dialog2.AddToCartDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.refresh.RefreshHandler;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.activity.egg_search.EggSearchVehicleActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.adapter.EggProductListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SearchBrandCategoryVehicleEvent;
import com.zalnolix.egarage.event.SearchKeywordEvent;
import com.zalnolix.egarage.event.VehicleEvent;
import com.zalnolix.egarage.fragment.EggBrandFragment;
import com.zalnolix.egarage.fragment.EggCategoryFragment;
import com.zalnolix.egarage.fragment.EggSortFragment;
import com.zalnolix.egarage.model.BrandData;
import com.zalnolix.egarage.model.CategorySelectData;
import com.zalnolix.egarage.model.EggSearchCategoryData;
import com.zalnolix.egarage.model.EggSearchProductListData;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.LargePicData;
import com.zalnolix.egarage.model.SalesPriceData;
import com.zalnolix.egarage.model.ScreenValue;
import com.zalnolix.egarage.model.ShopListItem;
import com.zalnolix.egarage.model.ShoppingCartCustomizeData;
import com.zalnolix.egarage.model.TotalData;
import com.zalnolix.egarage.model.YouMayAlsoLikeData;
import com.zalnolix.egarage.model.request.PageMaterialParameter;
import com.zalnolix.egarage.model.request.YouMayAlsoLikeRequest;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.CartNumUtil;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.DeliveryTimeUtil;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.PatternUtil;
import com.zalnolix.egarage.util.PromotionLevelListUtil;
import com.zalnolix.egarage.util.QuotationUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UxCamUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;
import com.zalnolix.egarage.view.MyListView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class SearchProductListActivity extends BaseActivity implements RefreshHandler, ItemClickListener, ConfirmCancelListener, DrawerLayout.DrawerListener {
    /**
     * Sent as the recommendation page size, and tripled to 15 in appendRecommendData as the size
     * below which a recommendation batch is taken as the last one.
     */
    private final int pageSize = 5;

    /**
     * Inflates the activity layout, which must already be in place before initViews runs, since
     * every findViewById there resolves against it.
     */
    @Override
    public void initListeners() {
        setContentView(R.layout.activity_product_list);
    }

    @Override
    public void initViews() {
        drawerLayout = findViewById(R.id.drawer);
        titleText = findViewById(R.id.title);
        backLayout = findViewById(R.id.ll_back);
        conversionLayout = findViewById(R.id.ll_right);
        chatNumText = findViewById(R.id.tv_new);

        categoryFilterLayout = findViewById(R.id.ll_category);
        brandFilterLayout = findViewById(R.id.ll_brand);
        drawerOpenLayout = findViewById(R.id.ll_drawer);
        refreshLayout = findViewById(R.id.ptr_frame);
        productRecyclerView = findViewById(R.id.swipe_target);
        popupContainer = findViewById(R.id.container);

        categoryIcon = findViewById(R.id.icon_category);
        brandIcon = findViewById(R.id.icon_brand);
        brandTabText = findViewById(R.id.brand_text);
        categoryTabText = findViewById(R.id.category_text);

        drawerContent = findViewById(R.id.rr_all);
        filterContainer = findViewById(R.id.ll_filter);

        oeFilterText = findViewById(R.id.oe_text);
        iamFilterText = findViewById(R.id.iam_text);

        resetFilterText = findViewById(R.id.reset_text);
        drawerConfirmText = findViewById(R.id.confirm_text);
        drawerFilterText = findViewById(R.id.filter_text);
        drawerFilterIcon = findViewById(R.id.icon_filter);
        cartLayout = findViewById(R.id.rl_car);
        cartCountText = findViewById(R.id.tv_old);
        homeLayout = findViewById(R.id.ll_home);
        tipLayout = findViewById(R.id.ll_add_tip);

        sortLayout = findViewById(R.id.ll_order);
        sortText = findViewById(R.id.text_sort);
        sortIcon = findViewById(R.id.icon_sort);

        vehicleNameText = findViewById(R.id.vehicle_text);
        vehicleClearIcon = findViewById(R.id.vehicle_clear_img);
        vehicleEntryText = findViewById(R.id.select_vehicle);
        filterBarLayout = findViewById(R.id.ll_find_filtrate);
        spacerView = findViewById(R.id.visiable_view);
        sortToggleLayout = findViewById(R.id.ll_range);
        sortToggleIcon = findViewById(R.id.icon_range);
        clearKeywordIcon = findViewById(R.id.key_word_delete);
        keywordText = findViewById(R.id.key_word_txt);

        shopListLayout = findViewById(R.id.ll_shop);
        shopListView = findViewById(R.id.list_shop);
        shopExpandIcon = findViewById(R.id.icon_shop);
        shareContainer = findViewById(R.id.share_layout);
        headLayout = findViewById(R.id.rl_head);
        // Must exist before setupProductList, which uses it to fetch the empty-list hint.
        requestUtil = new RequestUtil(hostActivity);
        // Must run before the setup calls below: it fills the reference OE/brand SKU lists that
        // setupProductList checks to hide the footer, creates materialTypes, and sets the ids
        // requestProducts sends.
        initData();

        setupRefreshHeader();
        setupDrawer();
        showNoticeBanner();
        initListener();
        setupProductList();
        // First search; firstPage is still true, so its response also builds the filter panels and
        // the shop list.
        requestProducts(false);
        UxCamUtil.viewProductStatistic();
    }

    /**
     * A tab is styled active (up arrow, orange text) when its fragment holds a selection; the
     * category tab also counts initialTypeOneIds. A null fragment leaves its tab as it is, and the
     * sort tab is always restyled as active whatever order is chosen.
     */
    public void refreshFilterIcons() {
        if (brandFragment != null) {
            if (GLListUtil.isEmpty(brandFragment.selectedBrandIds)) {
                brandIcon.setBackgroundResource(R.drawable.down);
                brandTabText.setTextColor(hostActivity.getResources().getColor(R.color.gl_black));
            } else {
                brandIcon.setBackgroundResource(R.drawable.up);
                brandTabText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
            }
        }

        if (categoryFragment != null) {
            if (GLListUtil.isEmpty(categoryFragment.selectedCategoryIds) && GLListUtil.isEmpty(categoryFragment.initialTypeOneIds)) {
                categoryIcon.setBackgroundResource(R.drawable.down);
                categoryTabText.setTextColor(hostActivity.getResources().getColor(R.color.gl_black));
            } else {
                categoryIcon.setBackgroundResource(R.drawable.up);
                categoryTabText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
            }
        }
        sortIcon.setBackgroundResource(R.drawable.up);
        sortText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
    }

    /**
     * Holds the drawer's "OE" and "IAM" toggles and is sent as materialTypeList only when
     * non-empty; initData creates it, and the toggles in onNoFastClick expect it to be non-null.
     */
    private List<String> materialTypes;
    /**
     * Ids from the "categoryList" extra plus any parsed from extraMap; sent as
     * secondEggCategoryIdList only when the category fragment has no selection of its own.
     */
    public ArrayList<Long> categoryIds;
    /**
     * Ids from the "brandList" extra plus any parsed from extraMap; used as brandIdList only when
     * the brand fragment is absent or has nothing selected.
     */
    public ArrayList<Long> brandIds;
    public String extraTag = null;

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // loadState 1 tells onLoadMore to reload page 1 with forceReload set, so an unchanged
        // parameter set is still sent; if a load is already running, the header is just closed.
        if (!scrollListener.isLoading()) {
            // If pull-up loading data is not in progress, pull-down manually loads data.
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            //When in the process of pull-down loading data.
            finishRefreshing();
        }
    }

    /**
     * Called by the filter fragments when a selection is confirmed. Unblocking the scroll listener
     * lets paging resume after resetPagination blocked it, and resetting pageNumber makes the
     * response replace the list. forceUpdate is false, so an unchanged parameter set is skipped.
     */
    @Override
    public void onConfirm() {
        this.popupContainer.setVisibility(View.GONE);
        refreshFilterIcons();
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(false);
        }
        this.pageNumber = 1;
        this.requestProducts(false);
    }

    @Override
    public void cancel() {
        this.popupContainer.setVisibility(View.GONE);
        refreshFilterIcons();
    }

    @Override
    public void close() {
        this.popupContainer.setVisibility(View.GONE);
        refreshFilterIcons();
    }

    @Override
    public void onLoginStateChanged() {
        pageNumber = 1;
        recommendPage = 1;
        requestProducts(true);
    }

    private String thirdCategoryId;
    private String fourthCategoryId;
    private String fastMovingId;
    private String categoryId;
    private ScreenValue screenValue;
    /**
     * True until the first successful response; while it is true, responses rebuild the filter
     * panels and shop list. A pull refresh sets it again when only a category fragment exists.
     */
    private boolean firstPage = true;
    private LinearLayout homeLayout;
    private ImageView sortIcon;
    private LinearLayout sortLayout;
    private TextView sortText;
    private CategorySelectData sortData;
    private EggBrandFragment brandFragment;
    private TextView drawerFilterText;
    private ImageView drawerFilterIcon;
    /**
     * Set from the "noticeType" extra, or forced to a fixed value when extraMap is present; any
     * non-null value makes showNoticeBanner force the category and brand tabs visible.
     */
    private String noticeType;
    private EggCategoryFragment categoryFragment;

    private void showNoticeBanner() {
        // A non-null noticeType overrides the title set in initData. setupFilterFragments can
        // still hide these tabs later if the response has no categories or brands.
        if (noticeType != null) {
            categoryFilterLayout.setVisibility(View.VISIBLE);
            brandFilterLayout.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.searches_result));
        }
    }

    /**
     * Reset Screening Tab
     */
    private void resetFilterTabs() {
        // Used whenever the fragments are rebuilt, so the tabs return to their default look with
        // the panel closed; only the sort tab stays highlighted.
        popupContainer.setVisibility(View.GONE);
        sortIcon.setBackgroundResource(R.drawable.up);
        sortText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));

        brandIcon.setBackgroundResource(R.drawable.down);
        brandTabText.setTextColor(hostActivity.getResources().getColor(R.color.gl_black));

        categoryIcon.setBackgroundResource(R.drawable.down);
        categoryTabText.setTextColor(hostActivity.getResources().getColor(R.color.gl_black));

        drawerFilterIcon.setBackgroundResource(R.drawable.map);
        drawerFilterText.setTextColor(hostActivity.getResources().getColor(R.color.gl_black));
    }

    /**
     * Set up the filters fragement
     */
    private void setupFilterFragments(List<BrandData> brandList, List<EggSearchCategoryData> categoryList) {
        // Fragment order is fixed: sort at index 0, then category if the response has categories,
        // then brand if it has brands. A brand fragment therefore sits at index 1 or 2, which
        // toggleBrandPanel derives from the list size. The sort fragment is built once and reused,
        // so the chosen order survives rebuilds, while category and brand fragments are created
        // fresh on each rebuild.
        fragments = new ArrayList<>();
        // A new ScreenValue drops the shown-panel index, which referred to the previous fragment
        // list.
        screenValue = new ScreenValue();
        resetFilterTabs();
        if (sortFragment == null) {
            initSortData();
            sortFragment = new EggSortFragment();
            Bundle b = new Bundle();
            b.putParcelable("sort", sortData);
            sortFragment.setArguments(b);
            sortFragment.setCallback(this);
        }
        fragments.add(sortFragment);
        if (!GLListUtil.isEmpty(categoryList)) {
            categoryFilterLayout.setVisibility(View.VISIBLE);
            categoryFragment = new EggCategoryFragment();
            Bundle cateB = new Bundle();
            cateB.putSerializable("categoryList", (Serializable) categoryList);
            categoryFragment.setArguments(cateB);
            categoryFragment.setSelectionListener(this);
            fragments.add(categoryFragment);
        } else {
            categoryFilterLayout.setVisibility(View.GONE);
        }
        if (!GLListUtil.isEmpty(brandList)) {
            brandFilterLayout.setVisibility(View.VISIBLE);
            brandFragment = new EggBrandFragment();
            Bundle brandB = new Bundle();
            brandB.putSerializable("brandList", (Serializable) brandList);
            brandFragment.setArguments(brandB);
            brandFragment.setSelectionListener(this);
            fragments.add(brandFragment);
        } else {
            brandFilterLayout.setVisibility(View.GONE);
        }
        // Only the fragment at the current index is placed in the container; switchFragment adds
        // the others on first use. commitAllowingStateLoss lets this run from the network callback
        // even after the activity state has been saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments.get(screenValue.getFragmentId())).commitAllowingStateLoss();
    }

    /**
     * Setup Product List and Adapter
     */
    private void setupProductList() {
        productRecyclerView.setHasFixedSize(false);
        productRecyclerView.setSaveEnabled(true);
        productRecyclerView.setClipToPadding(false);
        productAdapter = new EggProductListAdapter(this, this);
        // Searches opened with reference OE or brand SKU lists hide the list footer.
        if (!GLListUtil.isEmpty(referenceBrandSkuList) || !GLListUtil.isEmpty(referenceOeList)) {
            productAdapter.setHideFooter(true);
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        productRecyclerView.setLayoutManager(layoutManager);
        productRecyclerView.setAdapter(productAdapter);
        // Without an item animator, the range inserts and full refreshes below redraw immediately.
        productRecyclerView.setItemAnimator(null);
        scrollListener = new LoadMoreScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        productRecyclerView.addOnScrollListener(scrollListener);
        View emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.item_empty_view, productRecyclerView, false);
        productAdapter.setEmptyView(emptyView);
        // The fetched text becomes the empty view's hint once it arrives; see applyInquiryPoint.
        requestUtil.getInquirePoint(12, s -> applyInquiryPoint(s));
    }

    /**
     * set up refresh header
     */
    private void setupRefreshHeader() {
        // This activity is the pull handler, so checkCanDoRefresh (always true) and onRefreshBegin
        // receive the gestures. Horizontal drags do not start a refresh, and the header closes
        // over 500 ms.
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    /**
     * Set up the shop list
     */
    private void setupShopList(List<ShopListItem> shops) {
        // With more than three shops the expand icon is shown rotated 180°, matching the adapter's
        // expanded start state. For a null or empty list the layout is left untouched and
        // shopCount stays 0.
        int shopCount = 0;
        if (!GLListUtil.isEmpty(shops)) {
            shopCount = shops.size();
            if (shops.size() > 3) {
                shopExpandIcon.setVisibility(View.VISIBLE);
                shopExpandIcon.setRotation(180f);
            } else {
                shopExpandIcon.setVisibility(View.GONE);
            }
            shopListLayout.setVisibility(View.VISIBLE);
            shopListAdapter = new ShopSelectAdapter(hostActivity, shops);
            shopListAdapter.setExpanded(true);
            shopListView.setAdapter(shopListAdapter);
            shopListAdapter.notifyDataSetChanged();
            shopListView.setOnItemClickListener((parent, view, position, id) -> onShopItemClick(shops, parent, view, position, id));
        }
        // The height is computed as collapsed, so at most three rows are counted. Example: five
        // shops count 60 + 48 × 3 = 204 dp, not 300 dp.
        updateSpacerHeight(computeListHeight(false, shopCount));
    }

    /**
     * Initialize the sorted data and include the default data
     */
    private void initSortData() {
        // Builds three options: index 0 is the default order with sort number 0 and is
        // pre-selected, 1 is low price (1), and 2 is high price (2). requestProducts sends null
        // instead of 0, so only the price orders reach the server.
        sortData = new CategorySelectData();
        sortData.setSortPriceNumber(0);
        ArrayList<CategorySelectData.SelectChild> sortChildList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CategorySelectData.SelectChild sortChild = new CategorySelectData.SelectChild();
            if (i == 0) {
                sortChild.setSortName(getString(R.string.default_order));
                sortChild.setSortPriceNumber(0);
                sortChild.setDefault(false);
                sortChild.setSelect(true);
            } else if (i == 1) {
                sortChild.setSortName(getString(R.string.chosen) + getString(R.string.low_price));
                sortChild.setSortPriceNumber(1);
                sortChild.setSelect(false);
            } else {
                sortChild.setSortName(getString(R.string.chosen) + getString(R.string.high_price));
                sortChild.setSortPriceNumber(2);
                sortChild.setSelect(false);
            }
            sortChildList.add(sortChild);
        }
        sortData.setChildList(sortChildList);
    }

    private EggSortFragment sortFragment;
    private ImageView categoryIcon;
    private ImageView brandIcon;
    private TextView cartCountText;
    private RelativeLayout cartLayout;
    @SuppressLint({"NonConstantResourceId", "RtlHardcoded"})
    @Override
    public void onNoFastClick(View view) {
        // Single dispatcher for every view bound in initListener. The brand and category tabs do
        // nothing until a response has built the fragment list.
        switch (view.getId()) {
            case R.id.ll_brand:
                if (fragments == null) {
                    return;
                }
                toggleBrandPanel();
                break;
            case R.id.ll_category:
                if (fragments == null) {
                    return;
                }
                toggleCategoryPanel();
                break;
            case R.id.ll_drawer:
                // The panel is closed before the drawer opens. The drawer is locked closed in
                // setupDrawer, so this call is the only way it opens.
                popupContainer.setVisibility(View.GONE);
                refreshFilterIcons();
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.key_word_delete:
                // Clears the keyword, the drawer filters and the category/brand fragment
                // references, so the forced request falls back to the intent ids and rebuilds the
                // panels from its response.
                keywordText.setText("");
                keyword = "";
                clearKeywordIcon.setVisibility(View.GONE);
                pageNumber = 1;
                recommendPage = 1;
                // reset
                clearFilters();
                clearFragments();
                requestProducts(true);
                break;
            case R.id.vehicle_clear_img:
                // Only the vehicle state changes here; the reload happens when the drawer closes,
                // through onDrawerClosed.
                vehicleModelId = 0L;
                vehicleSerialId = 0L;
                vehicleNameText.setText("");
                updateMoreFilterStyle(false);
                break;
            case R.id.ll_home:
                UIHelper.toMainActivity(hostActivity);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
            case R.id.ll_shop:
                // Expansion toggles only with more than three shops, and rotation 180 marks
                // expanded. The spacer is recomputed for any shop count, e.g. expanded with five
                // shops uses 60 + 48 × 5 = 300 dp.
                if (shopListAdapter != null && shopListAdapter.getShopCount() > 3) {
                    // Click the triangle to display or hide the store list
                    shopListAdapter.setExpanded(!shopListAdapter.getExpanded());
                    if (shopListAdapter.getExpanded()) {
                        shopExpandIcon.setRotation(180f);
                    } else {
                        shopExpandIcon.setRotation(0f);
                    }
                    shopListAdapter.notifyDataSetChanged();
                }
                if (shopListAdapter != null) {
                    updateSpacerHeight(computeListHeight(shopListAdapter.getExpanded(), shopListAdapter.getShopCount()));
                }
                break;
            case R.id.ll_order:
                // A second tap closes whichever panel is open, not just the sort one; otherwise
                // the sort fragment at index 0 is shown.
                if (sortFragment != null && popupContainer.getVisibility() == View.VISIBLE) {
                    refreshFilterIcons();
                    popupContainer.setVisibility(View.GONE);
                    return;
                }
                popupContainer.setVisibility(View.VISIBLE);
                sortIcon.setBackgroundResource(R.drawable.up_orange);
                switchFragment(0);
                break;
            case R.id.rl_car:
                startActivity(new Intent(hostActivity, ShopCarActivity.class));
                break;
            case R.id.iam_text:
                // Membership in materialTypes decides the state, and the background and activated
                // flag follow it. The change is only sent when the drawer closes.
                if (materialTypes.contains("IAM")) {
                    iamFilterText.setBackgroundResource(R.drawable.filter_bg_normal);
                    iamFilterText.setActivated(false);
                    materialTypes.remove("IAM");
                } else {
                    iamFilterText.setBackgroundResource(R.drawable.filter_bg_selected);
                    iamFilterText.setActivated(true);
                    materialTypes.add("IAM");
                }
                break;
            case R.id.oe_text:
                if (materialTypes.contains("OE")) {
                    oeFilterText.setBackgroundResource(R.drawable.filter_bg_normal);
                    oeFilterText.setActivated(false);
                    materialTypes.remove("OE");

                } else {
                    oeFilterText.setBackgroundResource(R.drawable.filter_bg_selected);
                    oeFilterText.setActivated(true);
                    materialTypes.add("OE");
                }
                break;
            case R.id.reset_text:
                // Clears the drawer filters without searching; the reload comes when the drawer
                // closes.
                clearFilters();
                break;
            case R.id.key_word_txt:
                // The search screen gets type 1 and the current text; its result returns as a
                // SearchKeywordEvent of type 1, handled in searchKeyWord.
                startActivity(new Intent(hostActivity, KeyWordSearchActivity.class).putExtra("type", 1).putExtra("keyword", keywordText.getText().toString().trim()));
                break;
            case R.id.select_vehicle:
                // The "categorySearch" type is the value vehicleSelect accepts from VehicleEvent.
                hostActivity.startActivity(new Intent(hostActivity, VehicleBrandActivity.class).putExtra("type", "categorySearch"));
                break;
            case R.id.confirm_text:
                if (vehicleNameText.getText().toString().length() == 1) {
                    ToastUtils.showWarnToast(hostActivity, getString(R.string.vehicle_required));
                } else {
                    // Closing the drawer fires onDrawerClosed, which performs the reload.
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.vehicle_text:
                Intent intent = new Intent(hostActivity, EggSearchVehicleActivity.class);
                // sourcePage 3 matches the source check in searchResult.
                intent.putExtra("sourcePage", 3);
                intent.putExtra("searchType", "categorySearch");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Called when the shop list is clicked
     */
    private void onShopItemClick(List<ShopListItem> shops, AdapterView<?> parent, View view, int position, long id) {
        // With a single shop the selection cannot be toggled. Otherwise the checked flag is
        // flipped on the item in the list the adapter shows, and requestProducts reads it later
        // through getSelectedShopIds.
        if (shops.size() == 1) {
            return;
        }
        shops.get(position).setChecked(!shops.get(position).isChecked());
        shopListAdapter.notifyDataSetChanged();
    }

    private ShopSelectAdapter shopListAdapter;
    private RequestUtil requestUtil;

    /**
     * Reset selected filters to unselected state
     */
    private void clearFilters() {
        // Resets only the drawer filters: material types, shop selection and vehicle. Keyword,
        // sort and the category/brand selections are kept. Removing a value that is absent leaves
        // the list unchanged.
        oeFilterText.setBackgroundResource(R.drawable.filter_bg_normal);
        iamFilterText.setBackgroundResource(R.drawable.filter_bg_normal);
        oeFilterText.setActivated(false);
        iamFilterText.setActivated(false);
        materialTypes.remove("IAM");
        materialTypes.remove("OE");
        if (shopListAdapter != null) {
            shopListAdapter.clearSelection();
            shopListAdapter.notifyDataSetChanged();
        }
        vehicleNameText.setText("");
        vehicleModelId = 0L;
        vehicleSerialId = 0L;
        vehicleClearIcon.setVisibility(View.GONE);
    }

    private void clearFragments() {
        // Without these references, requestProducts falls back to brandIds and categoryIds, and
        // refreshFilterIcons skips both tabs until a forced request builds new fragments.
        brandFragment = null;
        categoryFragment = null;
    }

    private TextView brandTabText;
    private TextView categoryTabText;
    private void initData() {
        // Reads every search input from the launching Intent; note that the fourth category id
        // comes from the "fourCategoryId" key.
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        thirdCategoryId = intent.getStringExtra("thirdCategoryId");
        fourthCategoryId = intent.getStringExtra("fourCategoryId");
        fastMovingId = intent.getStringExtra("FastMovingId");
        categoryId = intent.getStringExtra("categoryId");
        brandId = intent.getStringExtra("brandId");
        String keyWords = intent.getStringExtra("keyWords");
        shopId = intent.getStringExtra("shopId");
        referenceOeList = intent.getStringArrayListExtra("referenceOeList");
        referenceBrandSkuList = intent.getStringArrayListExtra("referenceBrandSkuList");
        skuOrgIdList = intent.getStringArrayListExtra("skuOrgIdList");
        sourcePage = intent.getStringExtra("sourcePage");
        // Unchecked casts: any extra stored under these keys must be a list of Long values.
        List<Long> categorys = (List<Long>) intent.getSerializableExtra("categoryList");
        List<Long> brands = (List<Long>) intent.getSerializableExtra("brandList");
        noticeType = intent.getStringExtra("noticeType");
        // Without reference lists the header is shown and the title is titleName or the default
        // text; with them, the header is hidden and the title shows keyWords.
        if (GLListUtil.isEmpty(referenceBrandSkuList) && GLListUtil.isEmpty(referenceOeList)) {
            headLayout.setVisibility(View.VISIBLE);
            if (titleName != null) {
                titleText.setText(titleName);
            } else {
                titleText.setText(getString(R.string.searches_result));
            }
        } else {
            headLayout.setVisibility(View.GONE);
            titleText.setText(keyWords);
        }
        materialTypes = new ArrayList<>();
        categoryIds = new ArrayList<>();
        brandIds = new ArrayList<>();
        if (categorys != null) {
            categoryIds.addAll(categorys);
        }
        if (brands != null) {
            brandIds.addAll(brands);
        }
        try {
            // The extra may carry a "extraMap:" prefix, and only the text after the first
            // occurrence is parsed. noticeType is set before the keys are read, so it stays set
            // even when a later lookup throws. A JSONException leaves any ids already added in
            // place.
            String extraMap = getIntent().getStringExtra("extraMap");
            if (extraMap != null) {
                if (extraMap.contains("extraMap:")) {
                    extraMap = extraMap.split("extraMap:")[1];
                }
                JSONObject extraMapObject = new JSONObject(extraMap);
                noticeType = "noticetype";
                String categoryString = extraMapObject.getString("categoryList");
                String brandString = extraMapObject.getString("brandList");
                JSONArray categoryArray = new JSONArray(categoryString);
                JSONArray brandArray = new JSONArray(brandString);
                parseExtraIds(categoryArray, brandArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        screenValue = new ScreenValue();
        buildStatisticParams();
        updateMoreFilterStyle(false);
    }

    /**
     * Appends each element's text, parsed as a long, after the ids from the Intent, with no
     * de-duplication. Elements must be numeric, since only JSONException is caught here.
     */
    private void parseExtraIds(JSONArray categoryArray, JSONArray brandArray) {
        if (categoryArray != null && categoryArray.length() > 0) {
            for (int i = 0; i < categoryArray.length(); i++) {
                try {
                    String id = categoryArray.get(i).toString();
                    categoryIds.add(Long.parseLong(id));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (brandArray != null && brandArray.length() > 0) {
            for (int i = 0; i < brandArray.length(); i++) {
                try {
                    String id = brandArray.get(i).toString();
                    brandIds.add(Long.parseLong(id));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Base analytics parameters sent with clicks and events. FastMovingId takes precedence, so
     * thirdCategoryId is recorded only when it is absent. Later code adds and removes keys on this
     * same map.
     */
    private void buildStatisticParams() {
        statisticParams = new HashMap<>();
        if (categoryId != null) {
            statisticParams.put("secondEggCategoryId", categoryId);
        }
        if (brandId != null) {
            statisticParams.put("brandId", brandId);
        }
        if (sourcePage != null) {
            statisticParams.put("sourcePage", sourcePage);
        }
        if (fastMovingId != null) {
            statisticParams.put("FastMovingId", fastMovingId);
        } else if (thirdCategoryId != null) {
            statisticParams.put("thirdCategoryId", thirdCategoryId);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending hide-tip message so it cannot run after the activity is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initListener() {
        // Every bound view is routed to onNoFastClick.
        ClickBinder.bind(brandFilterLayout, this);
        ClickBinder.bind(categoryFilterLayout, this);
        ClickBinder.bind(drawerOpenLayout, this);
        ClickBinder.bind(resetFilterText, this);
        ClickBinder.bind(drawerConfirmText, this);
        ClickBinder.bind(oeFilterText, this);
        ClickBinder.bind(iamFilterText, this);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(cartLayout, this);
        ClickBinder.bind(sortLayout, this);
        ClickBinder.bind(conversionLayout, this);
        ClickBinder.bind(homeLayout, this);
        ClickBinder.bind(keywordText, this);
        ClickBinder.bind(clearKeywordIcon, this);
        ClickBinder.bind(vehicleEntryText, this);
        ClickBinder.bind(shopListLayout, this);
        ClickBinder.bind(vehicleClearIcon, this);
        ClickBinder.bind(vehicleNameText, this);
    }

    private void applyInquiryPoint(String inquirePoint) {
        // The hint can arrive at any time; it is applied only once the adapter exists.
        if (productAdapter != null) {
            productAdapter.setEmptyHint(inquirePoint);
            productAdapter.notifyDataSetChanged();
        }
    }

    private YouMayAlsoLikeData recommendData;
    public FrameLayout popupContainer;
    private EggProductListAdapter productAdapter;
    private EggSearchProductListData searchResult;
    private RelativeLayout drawerContent;
    private TextView resetFilterText;
    private TextView drawerConfirmText;
    private TextView oeFilterText;
    private TextView iamFilterText;
    /**
     * Running count of result groups received since page 1, sent with each search and reset to 0
     * when pageNumber is 1.
     */
    private int groupOffset;
    private UltimateRecyclerView productRecyclerView;
    private ArrayList<Fragment> fragments;
    private LinearLayout tipLayout;
    /**
     * The page the next search asks for; it starts at 1 and increments after every successful
     * response.
     */
    private int pageNumber = 1;
    /**
     * Lets one request through even when its parameters match the previous one; set by pull
     * refresh and cleared as soon as a request is sent.
     */
    private boolean forceReload;
    /**
     * Offset map returned by the recommendation service and sent back on the next recommendation
     * call; cleared on every page-1 search.
     */
    private HashMap<String, Integer> ruleOffset;
    private LoadMoreScrollListener scrollListener;

    /**
     * loadState 1 is a pull refresh that reloads page 1. For loadState 2, more rows are loaded
     * unless the activity's own loading flag shows a request in flight.
     */
    private class LoadMoreScrollListener extends BaseRecyclerViewScrollListener {
        private LoadMoreScrollListener(ViewGroup layoutManager) {
            super(layoutManager);
        }

        @Override
        public void onLoadMore() {
            if (loadState == 1) {
                // When only a category fragment exists, the refreshed response rebuilds the panels
                // as on a first page.
                if (brandFragment == null && categoryFragment != null) {
                    firstPage = true;
                }
                pageNumber = 1;
                forceReload = true;
                requestProducts(false);
            } else if (loadState == 2 && !SearchProductListActivity.this.loading) {
                // While the search still returns groups and no recommendation page has been
                // fetched yet, the next search page is requested; otherwise recommendations are
                // appended.
                if (!GLListUtil.isEmpty(materialList) && recommendPage <= 1) {
                    requestProducts(false);
                    StatisticUtil.loadMore(statisticParams, "2410");
                } else {
                    loadRecommend(true);
                }
            }
        }
    }

    public void loadRecommend(boolean isLoadMore) {
        // Sets loading so onLoadMore will not start another fetch until the callback clears it.
        loading = true;
        showLoadingDialog();
        YouMayAlsoLikeRequest recommendRequest = new YouMayAlsoLikeRequest();
        // The adapter's last category narrows recommendations when it is non-zero. The SKU ids
        // already shown are sent so the service can leave them out.
        long lastCategory = productAdapter.getCategoryId();
        if (lastCategory != 0) {
            recommendRequest.setFourthCategoryId(lastCategory);
        }
        recommendRequest.setEggMallPage(pageSize);
        recommendRequest.setRuleOffset(ruleOffset == null ? new HashMap<>() : ruleOffset);
        recommendRequest.setShowedSkuOrgIdList(productAdapter.collectSkuOrgIds());
        ServiceProvider.getApiService().getYouMayAlsoLike(recommendRequest).enqueue(new ApiCallback<ApiResponse<YouMayAlsoLikeData>>() {
            @Override
            public void onFailure(Call<ApiResponse<YouMayAlsoLikeData>> call, Throwable t) {
                // A failure only clears the spinners and flags; the list and recommendPage stay
                // unchanged, so the next scroll retries.
                dismissLoading();
                loading = false;
                finishLoadingMore();
            }

            @Override
            public void onResponse(Call<ApiResponse<YouMayAlsoLikeData>> call, Response<ApiResponse<YouMayAlsoLikeData>> response) {
                // A non-200 or empty body is treated as an empty batch; appendRecommendData then
                // blocks further paging.
                if (response.body() == null || !"200".equals(response.body().getCode())) {
                    recommendData = new YouMayAlsoLikeData();
                    appendRecommendData(isLoadMore);
                } else {
                    recommendData = response.body().getData();
                    if (recommendData != null) {
                        StatisticUtil.viewYouLikeList(recommendData);
                    }
                    if (recommendData != null) {
                        ruleOffset = recommendData.getRuleOffset();
                    }
                    if (recommendData == null) {
                        recommendData = new YouMayAlsoLikeData();
                    }
                    appendRecommendData(isLoadMore);
                    // Incremented only on success, so onLoadMore keeps choosing between search
                    // pages and recommendations based on it.
                    recommendPage++;
                }
                dismissLoading();
                loading = false;
                finishLoadingMore();
            }
        });
    }

    private int recommendPage = 1;
    private List<EggSearchProductListData.ListData> materialList;
    /**
     * Message 100 hides the tip banner; showTipAnimation sends it 4000 ms after the slide-in ends.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                hideTipAnimation();
            }
        }
    };
    /**
     * Evaluate the height of the list moved up or down.
     */
    private int computeListHeight(boolean isShopExpand, int shopCount) {
        // Example with five shops: collapsed counts 60 + 48 × 3 = 204 dp, expanded 60 + 48 × 5 =
        // 300 dp. The result is display height plus the filter bar's top minus 206 dp minus that
        // value, and it may be negative.
        int targetHeight;
        if (isShopExpand) {
            targetHeight = SystemUtil.dp2px(60) + SystemUtil.dp2px(48) * shopCount;
        } else {
            if (shopCount > 3) {
                targetHeight = SystemUtil.dp2px(60) + SystemUtil.dp2px(48) * 3;
            } else {
                targetHeight = SystemUtil.dp2px(60) + SystemUtil.dp2px(48) * shopCount;
            }
        }
        return SystemUtil.getDisplayAreaHeight() + filterBarLayout.getTop() - SystemUtil.dp2px(206) - targetHeight;
    }
    private LinearLayout filterBarLayout;
    private View spacerView;

    private void setupDrawer() {
        drawerLayout.addDrawerListener(this);
        // Locked closed, so edge swipes never open the drawer; it opens only through openDrawer in
        // onNoFastClick.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ViewGroup.MarginLayoutParams drawerParams = (DrawerLayout.LayoutParams) drawerContent.getLayoutParams();
        // The drawer takes 80% of the display width
        drawerParams.width = (int) (float) (SystemUtil.getDisplayAreaWidth() * 6.4 / 8.0);
        drawerContent.setLayoutParams(drawerParams);
    }

    /**
     * Adds a fixed 50 dp, so even a clamped height of 0 yields a 50 dp spacer.
     */
    private void setSpacerHeight(int height) {
        LinearLayout.LayoutParams viewLoLL = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
        viewLoLL.height = height + SystemUtil.dp2px(50);
        spacerView.setLayoutParams(viewLoLL);
    }

    private void updateSpacerHeight(int targetHeight) {
        // Negative results from computeListHeight become 0. Example at density 1: 2000 + 300 − 206
        // − 204 = 1890, shown as 1940 px after setSpacerHeight.
        if (targetHeight <= 0) {
            targetHeight = 0;
        }
        setSpacerHeight(targetHeight);
    }

    private void updateMoreFilterStyle(boolean isVehicleFilterSelected) {
        // True once a vehicle is chosen, false when it is cleared; only the background and icon
        // resources change.
        if (isVehicleFilterSelected) {
            sortToggleLayout.setBackgroundResource(R.drawable.rectangle_10dp_graygray);
            sortToggleIcon.setBackgroundResource(2131230987);
        } else {
            sortToggleLayout.setBackgroundResource(R.drawable.enquiryprovide_bg_corner);
            sortToggleIcon.setBackgroundResource(2131230986);
        }
    }

    private ArrayList<String> referenceOeList;
    private ArrayList<String> referenceBrandSkuList;
    private ArrayList<String> skuOrgIdList;
    private String sourcePage;
    private String shopId;
    private boolean loading;
    private String keyword;
    private long vehicleModelId;
    private long vehicleSerialId;
    private DrawerLayout drawerLayout;
    private LinearLayout backLayout;
    private LinearLayout filterContainer;
    private LinearLayout sortToggleLayout;
    private ImageView sortToggleIcon;
    private ImageView clearKeywordIcon;
    private RelativeLayout headLayout;
    private LinearLayout conversionLayout;
    private TextView titleText;
    private TextView vehicleNameText;
    private ImageView vehicleClearIcon;
    private TextView vehicleEntryText;

    /**
     * Null-guarded, so it can run from error paths before the list is set up.
     */
    private void finishRefreshing() {
        if (this.scrollListener != null) {
            this.scrollListener.setLoading(false);
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.refreshComplete();
        }
        dismissLoading();
    }

    /**
     * Not null-guarded, so it expects setupProductList to have created the scroll listener.
     */
    private void finishLoadingMore() {
        refreshLayout.refreshComplete();
        scrollListener.setLoading(false);
        dismissLoading();
    }

    private PtrFrameLayout refreshLayout;
    private String brandId;
    /**
     * toString of the last sent search parameter; an identical next request is skipped unless
     * forceReload is set, and forceUpdate clears it. The comparison relies on
     * PageMaterialParameter.toString.
     */
    private String lastRequestParams;

    /**
     * Stops further load-more and removes the footer. Only onConfirm and onDrawerClosed unblock it
     * again.
     */
    private void resetPagination() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (productAdapter != null) {
            productAdapter.removeLoadMoreView();
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * false replaces the whole list (page 1 had no results), true appends the batch. A replaced
     * batch under 15 items, e.g. 12, is taken as the last one. An empty batch always blocks
     * paging, and also empties the list in replace mode.
     */
    private void appendRecommendData(boolean showLoading) {
        if (!GLListUtil.isEmpty(recommendData.getRecommendGoodsList())) {
            if (!showLoading) {
                productAdapter.setGoodsData(recommendData.getRecommendGoodsList(), null);
                if (recommendData.getRecommendGoodsList().size() < pageSize * 3) {
                    resetPagination();
                }
                productAdapter.notifyDataSetChanged();
            } else {
                int positionStart = productAdapter.getItemCount();
                productAdapter.addRecommendGoods(recommendData.getRecommendGoodsList(), recommendPage);
                // In append mode paging stops only when the search returned fewer than two groups
                // and the batch is under 15 items.
                if (!GLListUtil.isEmpty(materialList) && materialList.size() < 2 && recommendData.getRecommendGoodsList().size() < pageSize * 3) {
                    resetPagination();
                }
                productAdapter.notifyItemRangeInserted(positionStart, productAdapter.getItemCount() - positionStart);
            }
        } else {
            if (!showLoading) {
                productAdapter.setGoodsData(recommendData.getRecommendGoodsList(), null);
                productAdapter.notifyDataSetChanged();
            }
            resetPagination();
            productAdapter.notifyDataSetChanged();
        }
    }

    public void requestProducts(boolean forceUpdate) {
        // A page-1 search restarts recommendations and the group offset.
        if (this.pageNumber == 1) {
            recommendPage = 1;
            ruleOffset = null;
            groupOffset = 0;
        }
        if (forceUpdate) {
            this.lastRequestParams = null;
        }
        loading = true;
        PageMaterialParameter pageParameter = new PageMaterialParameter();
        // Search by models of vehicle
        if (vehicleModelId != 0) {
            pageParameter.setVehicleModelId((vehicleModelId));
        } else if (vehicleSerialId != 0) {
            pageParameter.setVehicleSerialId(vehicleSerialId);
        }

        // These extras must be numeric strings; only shopId is checked before parsing.
        if (categoryId != null) {
            pageParameter.setSecondEggCategoryId(Long.parseLong(categoryId));
        }
        if (brandId != null) {
            pageParameter.setBrandId(Long.parseLong(brandId));
        }
        if (thirdCategoryId != null) {
            pageParameter.setThirdCategoryId(Long.parseLong(thirdCategoryId));
        }
        if (fourthCategoryId != null) {
            pageParameter.setFourCategoryId(fourthCategoryId);
        }
        if (!StringUtils.isBlank(shopId) && PatternUtil.isNumber(shopId)) {
            pageParameter.setShopId(Long.parseLong(shopId));
        }
        if (!StringUtils.isBlank(keyword)) {
            pageParameter.setKeyword(keyword);
        }
        if (!GLListUtil.isEmpty(materialTypes)) {
            pageParameter.setMaterialTypeList(materialTypes);
        }
        if (!GLListUtil.isEmpty(referenceOeList)) {
            pageParameter.setSearchMoreByOeNumberList(referenceOeList);
        } else if (!GLListUtil.isEmpty(referenceBrandSkuList)) {
            pageParameter.setSearchMoreByBrandSkuList(referenceBrandSkuList);
        }
        if (!GLListUtil.isEmpty(skuOrgIdList)) {
            pageParameter.setExcludingMaterialOrgIdList(skuOrgIdList);
        }
        // A fragment selection replaces the intent's brand ids rather than adding to them.
        if (brandFragment != null && !GLListUtil.isEmpty(brandFragment.selectedBrandIds)) {
            pageParameter.setBrandIdList(brandFragment.selectedBrandIds);
        } else if (!GLListUtil.isEmpty(brandIds)) {
            pageParameter.setBrandIdList(brandIds);
        }
        // Example: selected [7] with initial [3] sends category list [7], standard list [3] and
        // includeCategoryList true; initial [3] alone sends only the standard list with
        // includeCategoryList false; with neither, the intent categoryIds apply.
        if (categoryFragment != null && (!GLListUtil.isEmpty(categoryFragment.selectedCategoryIds) || !GLListUtil.isEmpty(categoryFragment.initialTypeOneIds))) {
            if (!GLListUtil.isEmpty(categoryFragment.selectedCategoryIds)) {
                pageParameter.setSecondEggCategoryIdList(categoryFragment.selectedCategoryIds);
                if (!GLListUtil.isEmpty(categoryFragment.initialTypeOneIds)) {
                    pageParameter.setStandardIdList(categoryFragment.initialTypeOneIds);
                    pageParameter.setIncludeCategoryList(true);
                }
            } else if (!GLListUtil.isEmpty(categoryFragment.initialTypeOneIds)) {
                pageParameter.setStandardIdList(categoryFragment.initialTypeOneIds);
                pageParameter.setIncludeCategoryList(false);
            }
        } else if (!GLListUtil.isEmpty(categoryIds)) {
            pageParameter.setSecondEggCategoryIdList(categoryIds);
        }
        // The default order, 0, is sent as null.
        if (sortFragment != null && sortFragment.sortData != null) {
            if (sortFragment.sortData.getSortPriceNumber() == 0) {
                pageParameter.setSortPriceNumber(null);
            } else {
                pageParameter.setSortPriceNumber(sortFragment.sortData.getSortPriceNumber());
            }
        }
        if (shopListAdapter != null && !GLListUtil.isEmpty(shopListAdapter.getSelectedShopIds())) {
            pageParameter.setShopIdList(shopListAdapter.getSelectedShopIds());
        }
        pageParameter.setGroupOffset(groupOffset);
        pageParameter.setPage(pageNumber);
        // Skips a request identical to the last one sent; loading is cleared so later scrolls are
        // not blocked.
        if (lastRequestParams != null && lastRequestParams.equals(pageParameter.toString()) && !forceReload) {
            loading = false;
            return;
        }
        forceReload = false;
        this.lastRequestParams = pageParameter.toString();
        showLoadingDialog();

        ServiceProvider.getApiService().getProductList(pageParameter).enqueue(new ApiCallback<ApiResponse<EggSearchProductListData>>() {
            @Override
            public void onFailure(Call<ApiResponse<EggSearchProductListData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                filterContainer.setVisibility(View.GONE);
                finishRefreshing();
                loading = false;
            }

            @Override
            public void onResponse(Call<ApiResponse<EggSearchProductListData>> call, Response<ApiResponse<EggSearchProductListData>> response) {
                dismissLoading();
                // Any non-200 HTTP or body code hides the filter bar and ends the refresh without
                // touching the list or pageNumber.
                if (response.code() != 200 || response.body() == null || !"200".equals(response.body().getCode())) {
                    filterContainer.setVisibility(View.GONE);
                    finishRefreshing();
                    loading = false;
                } else {
                    searchResult = response.body().getData();
                    materialList = searchResult.getTotalMaterialList();
                    StatisticUtil.viewAdList(materialList);
                    if (!GLListUtil.isEmpty(materialList)) {
                        groupOffset += materialList.size();
                    }
                    // reportSearchStatistic itself fires only once per activity; panels and shop
                    // list are rebuilt on the first page or when forced.
                    if (firstPage || forceUpdate) {
                        reportSearchStatistic(searchResult.getTotal(), materialList);
                        // Refresh Filter
                        if (GLListUtil.isEmpty(searchResult.getBrandList()) && GLListUtil.isEmpty(searchResult.getCategoryList())) {
                            filterContainer.setVisibility(View.GONE);
                        } else {
                            filterContainer.setVisibility(View.VISIBLE);
                        }
                        setupFilterFragments(searchResult.getBrandList(), searchResult.getCategoryList());
                        setupShopList(searchResult.getShopList());
                    }
                    // An empty first page replaces the list with recommendations, though
                    // pageNumber still advances below.
                    if (pageNumber == 1 && GLListUtil.isEmpty(materialList)) {
                        // No search results on the first page
                        if (firstPage) {
                            filterContainer.setVisibility(View.GONE);
                        }
                        loadRecommend(false);
                    } else {
                        // Later pages append their groups; an empty later page switches to
                        // recommendations.
                        if (pageNumber > 1) {
                            if (!GLListUtil.isEmpty(materialList)) {
                                int positionStart = productAdapter.getItemCount();
                                productAdapter.addData(materialList);
                                productAdapter.notifyItemRangeInserted(positionStart, productAdapter.getItemCount() - positionStart);
                                finishLoadingMore();
                            } else {
                                loadRecommend(true);
                            }
                        } else {
                            productAdapter.clear();
                            TotalData total = new TotalData();
                            total.setTotal(searchResult.getTotal());
                            productAdapter.showTotalResult(total, null);
                            productAdapter.setData(materialList);
                            if (!GLListUtil.isEmpty(materialList)) {
                                // A first page with fewer than five content items is topped up
                                // with recommendations.
                                if (productAdapter.countContentItems() < 5) {
                                    loadRecommend(true);
                                } else {
                                    finishLoadingMore();
                                }
                            }
                            // The tip banner is shown only when the results do not include an OE
                            // or brand SKU entry.
                            if (searchResult.isIncludeOeOrBrandSku()) {
                                //The entry OE or BrandSKU is presented
                            } else {
                                showTipAnimation();
                            }
                            productAdapter.notifyDataSetChanged();
                        }
                        toggleKeyboard(false);
                    }
                    firstPage = false;
                    loading = false;
                    pageNumber++;
                    // Runs for every successful response, including empty ones.
                    reportViewProducts(materialList);
                }
            }
        });
    }

    /**
     * Flattens only each group's direct materialList, not refMaterialList, into analytics items
     * with quantity 1. A null list still sends an empty report.
     */
    public void reportViewProducts(List<EggSearchProductListData.ListData> materialList) {
        ArrayList<FireItemCarData> viewProductStatisticInfoList = new ArrayList<>();
        if (materialList != null) {
            for (EggSearchProductListData.ListData shopListData : materialList) {
                if (!GLListUtil.isEmpty(shopListData.getMaterialList())) {
                    for (EggSearchProductListData.MaterialListBean materialBean : shopListData.getMaterialList()) {
                        FireItemCarData infoData = new FireItemCarData();
                        infoData.setItemId(materialBean.getSkuOrgId());
                        infoData.setItemName(materialBean.getGoodsName());
                        infoData.setQty(1);
                        infoData.setBrandName(materialBean.getBrandName());
                        infoData.setPrice(materialBean.getStandardPrice());
                        infoData.setShopId(materialBean.getShopId());
                        infoData.setEggSku(materialBean.getEggSku());
                        infoData.setOeNumber(materialBean.getOeNumber());
                        infoData.setBrandSku(materialBean.getBrandSku());
                        infoData.setThirdCategoryNameBuried(materialBean.getThirdCategoryNameBuried());
                        viewProductStatisticInfoList.add(infoData);
                    }
                }
            }
        }
        FireBaseStatisticUtils.viewProductStatistic(viewProductStatisticInfoList, sourcePage, null);
    }

    private void reportSearchStatistic(int totalResult, List<EggSearchProductListData.ListData> materialList) {
        // firstLoad limits this event to a single send per activity.
        if (!firstLoad) {
            return;
        }
        firstLoad = false;
        // One map per group listing direct and reference SKU ids, e.g. {Direct=[11, 12],
        // Ref&Repl=[]}, with key order up to HashMap. An empty result sends one map holding two
        // empty lists.
        List<Map<String, List<Long>>> ls1 = new ArrayList<>();
        if (!GLListUtil.isEmpty(materialList)) {
            for (EggSearchProductListData.ListData listData : materialList) {
                Map<String, List<Long>> infoMap = new HashMap<>();
                List<Long> materialState1 = new ArrayList<>();
                if (!GLListUtil.isEmpty(listData.getMaterialList())) {
                    for (EggSearchProductListData.MaterialListBean material1 : listData.getMaterialList()) {
                        materialState1.add(material1.getSkuOrgId());
                    }
                }
                infoMap.put("Direct", materialState1);
                List<Long> materialState2 = new ArrayList<>();
                if (!GLListUtil.isEmpty(listData.getRefMaterialList())) {
                    for (EggSearchProductListData.MaterialListBean material2 : listData.getRefMaterialList()) {
                        materialState2.add(material2.getSkuOrgId());
                    }
                }
                infoMap.put("Ref&Repl", materialState2);
                ls1.add(infoMap);
            }
        } else {
            Map<String, List<Long>> infoMap = new HashMap<>();
            List<Long> materialState1 = new ArrayList<>();
            List<Long> materialState2 = new ArrayList<>();
            infoMap.put("Ref&Repl", materialState1);
            infoMap.put("Direct", materialState2);
            ls1.add(infoMap);
        }
        statisticParams.put("productResultList", ls1.toString());
        // Falls back to 0 when no user id is stored.
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        statisticParams.put("totalResult", String.valueOf(totalResult));
        EggStatistics.setCustomEvent(2, "246", statisticParams);
        // The two keys are removed after the event so later clicks do not send them with the
        // shared parameters.
        statisticParams.remove("totalResult");
        statisticParams.remove("productResultList");
    }

    private void showTipAnimation() {
        tipLayout.setVisibility(View.VISIBLE);
        float y = tipLayout.getTranslationX();
        // Slides in from 76 dp below while fading in over 300 ms; when it ends, message 100 hides
        // it 4 s later.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, SystemUtil.dp2px(76) + y, y);
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(mTranslateAnimation);
        set.addAnimation(mAlphaAnimation);
        set.setDuration(300);
        tipLayout.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                messageHandler.sendEmptyMessageDelayed(100, 4000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(int position, View v) {
        // The item is fetched before the switch, so every handled click expects a material item at
        // that position.
        EggSearchProductListData.MaterialListBean bean = productAdapter.getItem(position).materialBean;
        switch (v.getId()) {
            case R.id.product_item_photo_img:
                EggStatistics.setIgnoreIds(v.getId());
                // The large picture opens only when the item has a thumbnail.
                if (!StringUtils.isBlank(bean.getThumb())) {
                    LargePicData data = new LargePicData();
                    data.setSkuOrgId("" + bean.getSkuOrgId());
                    data.setImgUrl(bean.getThumb());
                    data.setPage(2);
                    UIHelper.gotoEggPictureActivity(this, data, null);
                }
                break;
            case R.id.tv_product_item_quotation:
                String url;
                // With a keyword, the quotation link gets it as a productName parameter.
                if (!StringUtils.isBlank(keyword)) {
                    url = "&productName=" + keyword;
                } else {
                    url = "";
                }
                QuotationUtil quotationUtil = new QuotationUtil();
                quotationUtil.getQuotationUrl(hostActivity, 3, url);
                break;
            case R.id.tv_consultation:
                ContactUtils.toCopy("@eggmall", this, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
            case R.id.button_layout:
                ContactUtils.callPhoneDia(hostActivity);
                break;
            case R.id.ll_shop:
                // Only shops of type OTHER_SHOP open a shop page.
                if (bean.getShopType() == GLConstant.OTHER_SHOP) {
                    UIHelper.toShopDetail(hostActivity, bean.getShopId(), null);
                }
                break;
            case R.id.product_list_item:
                EggStatistics.setIgnoreIds(v.getId());
                UIHelper.toGoodDetailWithCustom(hostActivity, "" + bean.getSkuOrgId(), statisticParams, bean.getVehicleModelId(), bean.getOeNumber(), bean.getAdvertisementPlacement(), bean.getAdvertisementId());
                FireItemCarData infoData = new FireItemCarData();
                infoData.setItemId(bean.getSkuOrgId());
                infoData.setItemName(bean.getGoodsName());
                infoData.setPrice(bean.getStandardPrice());
                infoData.setBrandName(bean.getBrandName());
                infoData.setOeNumber(bean.getOeNumber());
                infoData.setBrandSku(bean.getBrandSku());
                infoData.setEggSku(bean.getEggSku());
                infoData.setShopId(bean.getShopId());
                infoData.setThirdCategoryNameBuried(bean.getThirdCategoryNameBuried());
                FireBaseStatisticUtils.selectProductStatistic(infoData, null);
                StatisticUtil.clickAds(bean.getAdvertisementPlacement(), bean.getSkuOrgId(), bean.getAdvertisementId());
                statisticParams.put("sourcePage", sourcePage);
                break;
            case R.id.tv_product_item_addcart:
                EggStatistics.setIgnoreIds(v.getId());
                StatisticUtil.goodsCarStatistic(statisticParams, "245", bean.getSkuOrgId());
                ShoppingCartCustomizeData infoData2 = null;
                // Advertising data is attached only when the item has a placement.
                if (!StringUtils.isBlank(bean.getAdvertisementPlacement())) {
                    infoData2 = new ShoppingCartCustomizeData();
                    infoData2.setAdvertisementPlacement(bean.getAdvertisementPlacement());
                    infoData2.setAdvertisementId(bean.getAdvertisementId());
                }
                // Items with a selectable delivery type go through DeliveryTimeUtil. Others open
                // the add-to-cart dialog directly, kept in buyFlowHelper so onResume can refresh
                // its stock.
                if (bean.isCanSelectDeliveryType()) {
                    DeliveryTimeUtil.getDeliveryTime(this, bean.getShopType(), bean.getSkuOrgId(), cartCountText, cartLayout, statisticParams, bean.getGoodsName(), infoData2, PromotionLevelListUtil.getPromotionLevelList(bean.getPromotionList()));
                } else {
                    SalesPriceData salesPriceData = new SalesPriceData();
                    salesPriceData.setExpectedDeliveryType(bean.getExpectedDeliveryType());
                    salesPriceData.setSkuOrgId(bean.getSkuOrgId());
                    salesPriceData.setStardPrice(bean.getStandardPrice());
                    salesPriceData.setItemName(bean.getGoodsName());
                    salesPriceData.setShopType(bean.getShopType());
                    salesPriceData.setShopId(bean.getShopId());
                    salesPriceData.setBrandName(bean.getBrandName());
                    salesPriceData.setEggSku(bean.getEggSku());
                    salesPriceData.setBrandSku(bean.getBrandSku());
                    salesPriceData.setOeNumber(bean.getOeNumber());
                    salesPriceData.setThirdCategoryName(bean.getThirdCategoryName());
                    salesPriceData.setCanSelectDeliveryType(bean.isCanSelectDeliveryType());
                    buyFlowHelper = new AddToCartDialog(this, salesPriceData, cartCountText, cartLayout, statisticParams, infoData2, PromotionLevelListUtil.getPromotionLevelList(bean.getPromotionList()));
                    buyFlowHelper.show();
                }
                break;
            default:
                break;
        }
    }

    private AddToCartDialog buyFlowHelper;
    /**
     * The layout is hidden at once; the fade is not attached to any view.
     */
    private void hideTipAnimation() {
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(1, 0);
        mAlphaAnimation.setDuration(300);
        mAlphaAnimation.start();
        tipLayout.setVisibility(View.GONE);
    }
    private HashMap<String, String> statisticParams;
    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
    }

    /**
     * Every drawer close restarts from page 1, still subject to the duplicate-parameter check, and
     * marks the drawer tab active when any material type, vehicle or shop is selected.
     */
    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        pageNumber = 1;
        recommendPage = 1;
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(false);
        }
        requestProducts(false);
        if (!GLListUtil.isEmpty(materialTypes) || !StringUtils.isBlank(vehicleNameText.getText().toString())
                || (shopListAdapter != null && !GLListUtil.isEmpty(shopListAdapter.getSelectedShopIds()))) {
            drawerFilterIcon.setBackgroundResource(R.drawable.filter);
            drawerFilterText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
        } else {
            drawerFilterIcon.setBackgroundResource(R.drawable.map);
            drawerFilterText.setTextColor(hostActivity.getResources().getColor(R.color.gl_black));
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void toggleBrandPanel() {
        // Any open panel is closed first. The brand fragment sits at index 2 when three fragments
        // exist, and at index 1 otherwise.
        if (popupContainer.getVisibility() == View.VISIBLE) {
            popupContainer.setVisibility(View.GONE);
            refreshFilterIcons();
        } else {
            popupContainer.setVisibility(View.VISIBLE);
            brandIcon.setBackgroundResource(R.drawable.up_orange);
            brandTabText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
            if (fragments.size() == 3) {
                switchFragment(2);
            } else {
                switchFragment(1);
            }
        }
    }

    /**
     * Hides the current panel, then shows the target or adds it on first use. An already added
     * category or brand fragment is refreshed so it reflects the current selection. With two
     * fragments index 1 may be either one, so both are checked; the sort panel is never refreshed.
     */
    private void switchFragment(int position) {
        if (fragments == null) {
            return;
        }
        Fragment from = fragments.get(screenValue.getFragmentId());
        Fragment to = fragments.get(position);
        if (to.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(from).show(to).commit();

            if (fragments.size() == 2 && position == 1) {
                if (categoryFragment != null) {
                    categoryFragment.refreshSelection();
                }
                if (brandFragment != null) {
                    brandFragment.refreshSelection();
                }
            } else if (fragments.size() == 3) {
                // Categories and brands
                if (position == 1) {
                    categoryFragment.refreshSelection();
                } else if (position == 2) {
                    brandFragment.refreshSelection();
                }
            }
        } else {
            getSupportFragmentManager().beginTransaction().hide(from).add(R.id.container, to).commit();
        }
        screenValue.setFragmentId(position);
    }

    public void toggleCategoryPanel() {
        // Assumes the category fragment is at index 1, which holds whenever one exists.
        if (popupContainer.getVisibility() == View.VISIBLE) {
            popupContainer.setVisibility(View.GONE);
            refreshFilterIcons();
        } else {
            popupContainer.setVisibility(View.VISIBLE);
            categoryIcon.setBackgroundResource(R.drawable.up_orange);
            categoryTabText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
            switchFragment(1);
        }
    }

    private ImageView shopExpandIcon;
    private LinearLayout shopListLayout;
    private boolean firstLoad = true;
    private MyListView shopListView;
    private FrameLayout shareContainer;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart count, share link and chat badge, then logs the page entry. onStop
        // logs the exit using the same timestamp.
        refreshCartCount();
        requestUtil.getShareUrl(shareContainer);
        lastResumeTime = System.currentTimeMillis();
        StatisUtils.statisticPagers(MyApplication.getInstance(), "PRODUCT_LIST", 12L, 12L, "ENTER", lastResumeTime);
        ChatNumUtil.getChatNum(chatNumText);
        // When the add-to-cart dialog is still open, its stock is reloaded; shop type 2 uses the
        // backorder variant.
        if (buyFlowHelper != null && buyFlowHelper.isDialogShowing()) {
            if (buyFlowHelper.salesPrice.getShopType() == 2) {
                buyFlowHelper.loadStockWithBackorder();
            } else {
                buyFlowHelper.loadAvailableStock();
            }
        }
    }

    private TextView chatNumText;
    private LinearLayout brandFilterLayout;

    private void refreshCartCount() {
        //Get the shopping cart quantity and display it
        CartNumUtil.getCarNum(cartCountText, cartLayout);
    }

    private LinearLayout categoryFilterLayout;
    private long lastResumeTime;

    @Override
    protected void onStop() {
        StatisUtils.statisticPagers(MyApplication.getInstance(), "PRODUCT_LIST", 12L, 12L, "LEAVE", lastResumeTime);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchKeyWord(SearchKeywordEvent event) {
        if (event.getType() == 1) {
            keyword = event.getKeyword();
            if (productAdapter != null) {
                productAdapter.setPrimaryKeyword(keyword);
            }
            keywordText.setText(keyword);
            pageNumber = 1;
            clearKeywordIcon.setVisibility(View.VISIBLE);
            // Reset the filter
            clearFilters();
            clearFragments();
            requestProducts(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vehicleSelect(VehicleEvent vehicleEvent) {
        if ("categorySearch".equals(vehicleEvent.getType())) {
            String vehicleName = vehicleEvent.getVehicleName();
            vehicleModelId = vehicleEvent.getVehicleModelId();
            vehicleSerialId = 0L;
            vehicleNameText.setText(vehicleName);
            vehicleClearIcon.setVisibility(View.VISIBLE);
            updateMoreFilterStyle(true);
        }
    }

    private TextView keywordText;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchResult(SearchBrandCategoryVehicleEvent event) {
        if (event.getSearchType() != 3 || event.getSourcePage() != 3) {
            return;
        }
        vehicleSerialId = event.getVehicle().getVehicleSerialId();
        vehicleModelId = 0L;
        vehicleNameText.setText(event.getVehicle().getVehicleSerialName());
        vehicleClearIcon.setVisibility(View.VISIBLE);
        updateMoreFilterStyle(true);
    }

    private LinearLayout drawerOpenLayout;
}
