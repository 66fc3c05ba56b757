/*
 * Shows the results of a precise parts search. Criteria from the launching intent go into a
 * PreciseSearchParameter and are posted to the precise search API, and the matched materials fill
 * a three-column staggered list. "You may also like" recommendations are then appended below the
 * matches, or replace them when there are none. Sort, category and brand fragments in a drop-down
 * panel, plus a right drawer for OE/IAM type, vehicle and shops, refine the criteria. Confirming a
 * fragment or closing the drawer resets searchPage to 1 and searches again. The paging fields
 * searchPage, recommendPage, ruleOffset, isFirstPage and lastRequestKey are shared by the search,
 * recommendation and refresh callbacks.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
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

import app.adapter.ShopSelectAdapter;
import app.callback.ConfirmCancelListener;
import app.callback.ConversionCallback;
import app.click.ClickBinder;
import app.config.AppContextHolder;
import app.dialog2.AddToCartDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.util.PrefsUtils;
import app.refresh.RefreshHandler;
import app.model.ApiResponse;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.egg_search.EggSearchVehicleActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.adapter.PreciseSearchListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SearchBrandCategoryVehicleEvent;
import com.zalnolix.egarage.event.VehicleEvent;
import com.zalnolix.egarage.fragment.EggBrandFragment;
import com.zalnolix.egarage.fragment.EggCategoryFragment;
import com.zalnolix.egarage.fragment.EggSortFragment;
import com.zalnolix.egarage.model.BrandData;
import com.zalnolix.egarage.model.CategorySelectData;
import com.zalnolix.egarage.model.EggSearchCategoryData;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.LargePicData;
import com.zalnolix.egarage.model.PreciseSearchData;
import com.zalnolix.egarage.model.SalesPriceData;
import com.zalnolix.egarage.model.ScreenValue;
import com.zalnolix.egarage.model.SearchListBean;
import com.zalnolix.egarage.model.ShopListItem;
import com.zalnolix.egarage.model.ShoppingCartCustomizeData;
import com.zalnolix.egarage.model.TotalData;
import com.zalnolix.egarage.model.YouMayAlsoLikeData;
import com.zalnolix.egarage.model.request.PreciseSearchParameter;
import com.zalnolix.egarage.model.request.YouMayAlsoLikeRequest;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.CartNumUtil;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.DeliveryTimeUtil;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.PromotionLevelListUtil;
import com.zalnolix.egarage.util.QuotationUtil;
import com.zalnolix.egarage.util.RequestUtil;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own pull-to-refresh handler (onRefreshBegin, checkCanDoRefresh), as the list
 * adapter's click listener (onItemClick), as the filter fragments' listener (cancel, close,
 * onConfirm) and as the drawer listener, whose onDrawerClosed starts a new search.
 */
@SuppressLint("NotifyDataSetChanged")
public class PreciseSearchActivity extends BaseActivity implements RefreshHandler, ItemClickListener, ConfirmCancelListener,
        DrawerLayout.DrawerListener {

    private UltimateRecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private PreciseSearchListAdapter adapter;
    private LinearLayout sortLayout;
    private LinearLayout categoryLayout;
    private LinearLayout brandLayout;
    private FrameLayout fragmentContainer;
    private ImageView sortIcon;
    private ImageView brandIcon;
    private TextView sortText;
    private TextView brandText;
    private ImageView categoryIcon;
    private TextView categoryText;
    /**
     * Stays true until the first successful search response. While it is true, a response rebuilds
     * the filter fragments and the shop list and reports the result total. It is set back to true
     * only by a pull-to-refresh, and only when there is a category fragment but no brand fragment.
     */
    private boolean isFirstPage = true;
    /**
     * String form of the last PreciseSearchParameter that was sent. A new search whose string
     * matches it is skipped unless forceRefresh is set. It is cleared on login change so the same
     * criteria are fetched again.
     */
    private String lastRequestKey;
    /**
     * Read from the intent and used only for the statistics parameters, where it takes the place
     * of the category ids.
     */
    private String fastMovingId;
    /**
     * Model id from the intent, kept as a string and parsed with Long.parseLong when a search is
     * built. When it is non-null the drawer filter header is hidden and a found result also shows
     * noResultLayout outside KR.
     */
    private String vehicleModelId;
    private RelativeLayout cartLayout;
    private TextView cartCountText;

    private DrawerLayout drawerLayout;

    /**
     * Sort is always at index 0. Category comes next if the response had categories, then brand if
     * it had brands. With two entries, index 1 is whichever of category or brand exists. It stays
     * null until a first-page response contains materials.
     */
    private ArrayList<Fragment> fragments;
    private LinearLayout drawerOpenLayout;
    private EggSortFragment sortFragment;
    private EggCategoryFragment categoryFragment;
    private EggBrandFragment brandFragment;
    /**
     * Holds the index into fragments of the fragment currently shown in the panel; switchFragment
     * hides that one before showing the next.
     */
    private ScreenValue screenValue;
    private CategorySelectData sortData;
    private TextView resetFilterText;
    private TextView drawerCloseText;
    private TextView oeFilterText;
    private TextView iamFilterText;
    /**
     * Holds "OE" and/or "IAM" as toggled in the drawer. It is sent as the material type list only
     * when it is not empty.
     */
    private ArrayList<String> materialTypes;
    private TextView filterLabelText;

    private ImageView filterLabelIcon;
    /**
     * Drawer vehicle choice; 0 means none. When non-zero it overrides the intent model id in the
     * request and wins over selectedSerialId.
     */
    private long selectedModelId;
    /**
     * Vehicle series chosen in the drawer; 0 means none. It is sent only when selectedModelId is
     * 0.
     */
    private long selectedSerialId;
    /**
     * Query string from the intent that becomes the prefix of the quotation parameters; null is
     * treated as empty.
     */
    private String paramsString;
    private LinearLayout productListLayout;
    private LinearLayout homeLayout;
    private TextView chatNumText;
    private LinearLayout tipLayout;
    private LinearLayout noResultLayout;
    private TextView loginText;
    private List<BrandData> brandList;
    private List<EggSearchCategoryData> categoryList;
    private LinearLayout quotationLayout;
    private List<PreciseSearchData.MaterialListBean> materialList;
    private LinearLayout filterHeaderLayout;
    private TextView vehicleBrandText;
    private TextView selectedVehicleText;
    private ImageView clearVehicleIcon;
    private LinearLayout filterLayout;
    private ImageView filterIcon;
    private String materialName;
    private View bottomSpaceView;
    private TextView inquireText;
    private TextView titleText;
    private LinearLayout shopListLayout;
    private MyListView shopListView;
    private ImageView shopExpandIcon;
    private ShopSelectAdapter shopListAdapter;
    /**
     * Makes the next loadProducts call skip the duplicate-request check once; it is cleared as
     * soon as a request is sent.
     */
    private boolean forceRefresh;
    private String vehicleName;
    private RequestUtil requestUtil;
    private HashMap<String, String> statisticParams;
    private String sourcePage;
    private FrameLayout shareContainer;
    private AddToCartDialog cartDialog;
    /**
     * Recommendation page number, passed to adapter.appendGoods. It increases after each
     * recommendation response with code 200 and is reset to 1 whenever a new search starts at
     * searchPage 1.
     */
    private int recommendPage = 1;
    /**
     * When 1, loadProducts runs the main search. When above 1, it only loads more recommendations.
     * It increases after every search response, whatever its code, but not after a network
     * failure, so a retry repeats the first-page search.
     */
    private int searchPage = 1;
    private String productName;
    private String oeNumberOrBrandSku;
    private RelativeLayout headLayout;
    private TextView headTitleText;
    private TextView headSubtitleText;
    private LinearLayout headRightLayout;
    private String matchingMethod;
    private String vinCode;
    private String thirdCategoryId;
    private String fourCategoryId;
    private YouMayAlsoLikeData recommendData;
    /**
     * Offset map returned by the recommendation API and sent back with the next recommendation
     * request. It is null at the start of a search, which sends an empty map.
     */
    private HashMap<String, Integer> ruleOffset;
    private LoadMoreListener scrollListener;
    private String countryCode;
    private HashMap<String, String> vehicleAdditionalData;

    /**
     * Runs on the main looper. Message 100 hides the tip, and showTip posts it 4000 ms after its
     * entry animation ends. Pending messages are removed in onDestroy.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                hideTip();
            }
        }
    };
    private LinearLayout rightLayout;
    private LinearLayout backLayout;

    /**
     * Makes the tip visible, then slides it up by 76 dp while fading it from transparent to opaque
     * over 300 ms. The delayed hide message is posted once the animation ends.
     */
    private void showTip() {
        tipLayout.setVisibility(View.VISIBLE);

        float currentTranslateY = tipLayout.getTranslationX();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, currentTranslateY + SystemUtil.dp2px(76), currentTranslateY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setDuration(300);

        tipLayout.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keeps the tip on screen for 4 seconds after it has fully appeared; handler
                // message 100 then calls hideTip.
                handler.sendEmptyMessageDelayed(100, 4000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Called by handler message 100. The tip becomes GONE at once.
     */
    private void hideTip() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.start();
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * Delegates to CartNumUtil, which updates the cart badge text and layout. It runs on every
     * onResume so the count reflects changes made in other screens.
     */
    private void refreshCartCount() {
        CartNumUtil.getCarNum(cartCountText, cartLayout);
    }

    /**
     * Runs the main search, or loads more recommendations once the first search page has come
     * back. A page-1 search takes its criteria from the intent fields, the drawer, the category
     * and brand fragments, the sort fragment and the shop list. It skips the request when those
     * criteria match the last request sent. The response refills the adapter and calls
     * loadRecommend to add recommendations after the matches or in their place.
     */
    private void loadProducts() {
        // A new search restarts recommendation paging. Clearing ruleOffset makes the next
        // recommendation request send an empty offset map.
        if (searchPage == 1) {
            recommendPage = 1;
            ruleOffset = null;
        }

        // After the first search response searchPage is 2 or more. From then on this call only
        // appends another recommendation page, until onConfirm, onDrawerClosed, a login change or
        // a refresh sets searchPage back to 1.
        if (searchPage > 1) {
            loadRecommend(true);
        } else {
            PreciseSearchParameter parameter = new PreciseSearchParameter();
            parameter.setOeNumberOrBrandSku(oeNumberOrBrandSku);
            parameter.setKeyword(materialName);
            // The extra must be a decimal number; Long.parseLong throws NumberFormatException for
            // anything else.
            if (vehicleModelId != null) {
                parameter.setVehicleModelId(Long.parseLong(vehicleModelId));
            }
            if (fourCategoryId != null) { //4级分类
                parameter.setFourCategoryId(fourCategoryId);
            }
            // A drawer vehicle overrides the intent vehicle. For example, model 0 and series 42
            // keep the intent model id and add series 42, while model 7 replaces the intent model
            // id with 7 and sends no series.
            if (selectedModelId != 0) {
                parameter.setVehicleModelId(selectedModelId);
            } else if (selectedSerialId != 0) {
                parameter.setVehicleSerialId(selectedSerialId);
            }
            if (thirdCategoryId != null) {
                parameter.setThirdCategoryId(thirdCategoryId);
            }

            if (!GLListUtil.isEmpty(materialTypes)) {
                parameter.setMaterialTypeList(materialTypes);
            }

            // The four-category flag is true only when a third- or fourth-level category id came
            // from the intent and a material name is present as well.
            boolean isFourCategorySearch = thirdCategoryId != null || fourCategoryId != null;
            parameter.setFourCategorySearch(isFourCategorySearch && materialName != null);

            // Brand and category selections are read only from fragments that have been added to
            // the fragment manager. A fragment that has never been shown contributes nothing, even
            // if the response preselected something.
            if (brandFragment != null && brandFragment.isAdded() && !GLListUtil.isEmpty(brandFragment.selectedBrandIds)) {
                parameter.setBrandIdList(brandFragment.selectedBrandIds);
            }

            if (categoryFragment != null && categoryFragment.isAdded()) {
                if (!GLListUtil.isEmpty(categoryFragment.selectedCategoryIds)) { // 选中的二级分类
                    parameter.setSecondEggCategoryIdList(categoryFragment.selectedCategoryIds);

                    // With second-level selections, the initial ids are sent with
                    // includeCategoryList true. With no selections, the initial ids alone are sent
                    // with includeCategoryList false.
                    if (!GLListUtil.isEmpty(categoryFragment.initialTypeOneIds)) {
                        parameter.setStandardIdList(categoryFragment.initialTypeOneIds);
                        parameter.setIncludeCategoryList(true);
                    }
                } else if (!GLListUtil.isEmpty(categoryFragment.initialTypeOneIds)) {
                    parameter.setStandardIdList(categoryFragment.initialTypeOneIds);
                    parameter.setIncludeCategoryList(false);
                }

            }

            // Sort number 0 is the default option from initSortData and is sent as null. 1 sends
            // price low to high and 2 sends price high to low.
            if (sortFragment != null && sortFragment.sortData != null) {
                if (sortFragment.sortData.getSortPriceNumber() == 0) {
                    parameter.setSortPriceNumber(null);
                } else {
                    parameter.setSortPriceNumber(sortFragment.sortData.getSortPriceNumber());
                }
            }

            if (vehicleAdditionalData != null) {
                parameter.setVehicleAdditionalData(vehicleAdditionalData);
            }
            if (shopListAdapter != null && !GLListUtil.isEmpty(shopListAdapter.getSelectedShopIds())) {
                parameter.setShopIdList(shopListAdapter.getSelectedShopIds());
            }

            // Compares the string form of the whole parameter with the last one sent. An identical
            // string returns here without a request and without advancing searchPage, so closing
            // the drawer or confirming with unchanged filters does nothing.
            if (lastRequestKey != null && lastRequestKey.equals(parameter.toString()) && !forceRefresh) {
                return;
            }
            forceRefresh = false;
            lastRequestKey = parameter.toString();

            showLoadingDialog();
            // The loading dialog shown just above is dismissed in both callbacks, directly on
            // failure and through finishRefresh on a successful response.
            ServiceProvider.getApiService().getPreciseSearch(parameter).enqueue(new ApiCallback<ApiResponse<PreciseSearchData>>() {
                @Override
                public void onFailure(Call<ApiResponse<PreciseSearchData>> call, Throwable t) {
                    super.onFailure(call, t);
                    // On a network failure the product list is hidden and the refresh and
                    // load-more states are released. searchPage is not advanced, so the next
                    // attempt repeats the page-1 search.
                    productListLayout.setVisibility(View.GONE);
                    refreshLayout.refreshComplete();
                    scrollListener.setLoading(false);
                    dismissLoading();
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(Call<ApiResponse<PreciseSearchData>> call, Response<ApiResponse<PreciseSearchData>> response) {
                    // A usable response needs a body, code "200" and non-null data; anything else
                    // falls to the else branch below.
                    if (response.body() != null && "200".equals(response.body().getCode())
                            && response.body().getData() != null) {
                        PreciseSearchData data = response.body().getData();

                        materialList = data.getMaterialList();
                        StatisticUtil.viewPreciseSearchList(materialList);
                        brandList = data.getBrandList();
                        categoryList = data.getCategoryList();

                        // Only the first response shows or hides the product list and reports the
                        // total. Later searches with new filters keep the list visibility from
                        // that first response.
                        if (isFirstPage) {
                            if (GLListUtil.isEmpty(materialList)) {
                                productListLayout.setVisibility(View.GONE);
                            } else {
                                productListLayout.setVisibility(View.VISIBLE);
                            }

                            showTotalStatistic(data.getTotal());
                        }

                        // Filter fragments are rebuilt only when the first response has materials.
                        // The shop list is rebuilt on every first response, even an empty one.
                        if (isFirstPage) {
                            if (!GLListUtil.isEmpty(materialList)) {
                                setupFragments(brandList, categoryList, data.getChooseBrandId(), data.getChooseThirdCategoryId());
                            }
                            setupShopList(data.getShopList());
                        }

                        // Each successful search clears the adapter, so the new matches replace
                        // the old list before any recommendations are added.
                        adapter.clear();
                        if (!GLListUtil.isEmpty(materialList)) {
                            if (vehicleModelId != null && !"KR".equals(countryCode)) {
                                noResultLayout.setVisibility(View.VISIBLE);
                            } else {
                                noResultLayout.setVisibility(View.GONE);
                            }
                            TotalData totalData = new TotalData();
                            totalData.setTotal(data.getTotal());

                            adapter.setTotalResult(totalData);
                            adapter.setData(materialList);

                            // Fewer than 5 material groups leaves room, so recommendations are
                            // appended straight after the matches. For example, 3 groups trigger
                            // loadRecommend(true), while 6 groups wait for load-more scrolling.
                            if (materialList.size() < 5) {
                                loadRecommend(true);
                            }
                            finishRefresh();

                            adapter.notifyDataSetChanged();
                            // The tip is shown when the response reports that the results do not
                            // include the searched OE number or brand SKU.
                            if (!data.isIncludeOeOrBrandSku()) {
                                showTip();
                            }
                        } else {
                            noResultLayout.setVisibility(View.GONE);

                            // With no matches, recommendations replace the list (isLoadMore
                            // false).
                            loadRecommend(false);
                        }

                        // Cleared after the first good response, so later filter searches keep the
                        // existing fragments and their selections.
                        isFirstPage = false;
                        reportViewedProducts();
                    } else {
                        // On an error code the product list is hidden. Only a page-1 search falls
                        // back to recommendations.
                        productListLayout.setVisibility(View.GONE);
                        if (searchPage == 1) {
                            loadRecommend(false);
                        }
                    }
                    searchPage++;
                }
            });
        }
    }

    /**
     * Adds up the OE, IAM and IAM-reference item lists of every material group. For example,
     * groups with 2 OE items and 1 IAM-reference item give 3. An empty or null materialList gives
     * 0. appendRecommend uses the count to decide whether to stop load-more.
     */
    private int countMaterialItems() {
        int count = 0;

        if (GLListUtil.isEmpty(materialList)) {
            return 0;
        }

        for (PreciseSearchData.MaterialListBean item : materialList) {
            if (!GLListUtil.isEmpty(item.getOeItemList())) {
                count += item.getOeItemList().size();
            }
            if (!GLListUtil.isEmpty(item.getIamItemList())) {
                count += item.getIamItemList().size();
            }
            if (!GLListUtil.isEmpty(item.getIamRefItemList())) {
                count += item.getIamRefItemList().size();
            }
        }

        return count;
    }

    /**
     * Works out the bottom spacer height for the drawer. The shop block counts as 60 dp plus 48 dp
     * per row, and only the first 3 rows count when collapsed. For example, 5 collapsed shops give
     * 60 + 3 × 48 = 204 dp. The result is the display area height plus the filter header's top,
     * minus 206 dp, minus that block, and it may be negative.
     */
    private int calcListHeight(boolean isExpand, int size) {
        int maxHeight = SystemUtil.dp2px(60);
        if (isExpand) {
            maxHeight += SystemUtil.dp2px(48) * size;
        } else {
            if (size > 3) {
                maxHeight += SystemUtil.dp2px(48) * 3;
            } else {
                maxHeight += SystemUtil.dp2px(48) * size;
            }
        }

        int measuredHeight = SystemUtil.getDisplayAreaHeight() + filterHeaderLayout.getTop();
        return measuredHeight - SystemUtil.dp2px(206) - maxHeight;
    }

    /**
     * Builds the map sent with the analytics events of this screen. A fast-moving id takes the
     * place of the category ids, and the other entries are added only when present. It must run
     * after initData and before the first search response, because showTotalStatistic writes into
     * this map.
     */
    private void initStatisticParams() {
        statisticParams = new HashMap<>();
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        if (!StringUtils.isBlank(sourcePage)) {
            statisticParams.put("sourcePage", sourcePage); //上一页
        }
        if (fastMovingId != null) {
            statisticParams.put("FastMovingId", fastMovingId);//快速换修ID
        } else {
            if (thirdCategoryId != null) {
                statisticParams.put("thirdCategoryId", thirdCategoryId);
            }
            if (fourCategoryId != null) {
                statisticParams.put("fourCategoryId", fourCategoryId);
            }
        }

        if (vehicleModelId != null) {
            statisticParams.put("vehicleModelId", vehicleModelId);
        }

        if (oeNumberOrBrandSku != null) {
            statisticParams.put("oeNumberOrBrandSku", oeNumberOrBrandSku);
        }

        if (!StringUtils.isBlank(matchingMethod)) { // 搜索方式
            statisticParams.put("matchingMethod", matchingMethod);
        }

        if (!StringUtils.isBlank(vinCode)) {
            statisticParams.put("vinCode", vinCode);
        }
    }

    /**
     * Rebuilds the filter fragments from a first-page response and resets the tab styling. Sort is
     * always added, while category and brand are added only for non-empty lists, which fixes the
     * indexes used by switchFragment. A non-zero brand or third-category id from the response
     * marks that tab as active.
     */
    private void setupFragments(List<BrandData> brandList, List<EggSearchCategoryData> categoryList, long brandId, long thirdCategoryId) {
        fragments = new ArrayList<>();

        screenValue = new ScreenValue();
        resetTabs();

        initSortData();
        sortFragment = new EggSortFragment();
        Bundle bundle = new Bundle();
        // The sort options are rebuilt from scratch, so a new fragment set always starts at the
        // default sort.
        bundle.putParcelable("sort", sortData);
        sortFragment.setArguments(bundle);
        sortFragment.setCallback(this);
        fragments.add(sortFragment);

        if (!GLListUtil.isEmpty(categoryList)) {
            categoryLayout.setVisibility(View.VISIBLE);

            categoryFragment = new EggCategoryFragment();
            Bundle categoryBundle = new Bundle();
            categoryBundle.putSerializable("categoryList", (Serializable) categoryList);
            // A third-category id of 0 means the server chose none, so the fragment receives no
            // preselection.
            if (thirdCategoryId != 0) {
                categoryBundle.putLong("thirdCategoryId", thirdCategoryId);
            }
            categoryFragment.setArguments(categoryBundle);
            categoryFragment.setSelectionListener(this);
            fragments.add(categoryFragment);

            if (thirdCategoryId != 0) {
                categoryIcon.setBackgroundResource(R.mipmap.icon_arrow_up);
                categoryText.setTextColor(getResources().getColor(R.color.colorFF6611));
            }
        } else {
            categoryLayout.setVisibility(View.GONE);
        }

        if (!GLListUtil.isEmpty(brandList)) {
            brandLayout.setVisibility(View.VISIBLE);

            brandFragment = new EggBrandFragment();
            Bundle brandBundle = new Bundle();
            brandBundle.putSerializable("brandList", (Serializable) brandList);
            brandFragment.setArguments(brandBundle);
            brandFragment.setSelectionListener(this);
            fragments.add(brandFragment);

            if (brandId != 0) {
                brandIcon.setBackgroundResource(R.mipmap.icon_arrow_up);
                brandText.setTextColor(getResources().getColor(R.color.colorFF6611));
            }
        } else {
            brandLayout.setVisibility(View.GONE);
        }

        // Only the fragment at screenValue's index goes into the container here; the others are
        // added the first time switchFragment shows them. commitAllowingStateLoss lets the commit
        // go through even if a late response arrives after the activity state was saved.
        if (fragments.size() > 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fcv_content, fragments.get(screenValue.getFragmentId())).commitAllowingStateLoss();
        }
    }

    /**
     * Creates the adapter and the load-more listener. Both must exist before loadProducts, because
     * its callbacks and loadRecommend use them.
     */
    private void initRecyclerView() {
        screenValue = new ScreenValue();
        materialTypes = new ArrayList<>();
        // Locked closed, the drawer cannot be opened by swiping; it opens only through the
        // filter_view click, which calls openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(false);
        recyclerView.setClipToPadding(false);

        adapter = new PreciseSearchListAdapter(this, this);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, the full-list notify calls used throughout redraw in place
        // without animation.
        recyclerView.setItemAnimator(null);

        // The listener receives the refresh layout. Load-more stays enabled until resetLoadMore
        // blocks it when recommendations run out.
        scrollListener = new LoadMoreListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);

        recyclerView.addOnScrollListener(scrollListener);

        // The fetched text fills the inquiry counter and is also passed to the adapter; see
        // showInquirePoint.
        requestUtil.getInquirePoint(12, point -> {
            showInquirePoint(point);
        });
    }

    /**
     * Installs this activity as the pull handler with a classic header that closes in 500 ms.
     * Horizontal swipes do not start a pull.
     */
    private void initRefreshHeader() {
        refreshLayout.setPtrHandler(this);

        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);

        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    /**
     * Fills the drawer's shop list from a first-page response. More than 3 shops show the expand
     * arrow, rotated 180 to match the adapter's expanded state. The spacer height is set even for
     * an empty list, which leaves the shop block untouched and counts 0 rows.
     */
    private void setupShopList(List<ShopListItem> list) {
        int size = 0;
        if (!GLListUtil.isEmpty(list)) {
            size = list.size();
            if (list.size() > 3) {
                shopExpandIcon.setVisibility(View.VISIBLE);
                shopExpandIcon.setRotation(180);
            } else {
                shopExpandIcon.setVisibility(View.GONE);
            }

            shopListLayout.setVisibility(View.VISIBLE);
            shopListAdapter = new ShopSelectAdapter(hostActivity, list);
            shopListAdapter.setExpanded(true);
            shopListView.setAdapter(shopListAdapter);
            shopListAdapter.notifyDataSetChanged();

            // Each tap toggles that shop's checked state. The selected ids are read by the next
            // loadProducts call, which runs when the drawer closes.
            shopListView.setOnItemClickListener(((parent, view, position, id) -> onShopItemClick(list, parent, view, position, id)));
        }

        setListHeight(calcListHeight(false, size));
    }

    /**
     * Copies the search criteria from the intent; every missing extra is left null. The vehicle
     * extra map is cast without a check, so it must have been put as a HashMap of strings.
     */
    private void initData() {
        Intent intent = getIntent();
        vehicleName = intent.getStringExtra("vehicleName"); //车辆名称
        vehicleModelId = intent.getStringExtra("vehicleModelId");
        fastMovingId = intent.getStringExtra("FastMovingId");
        sourcePage = intent.getStringExtra("sourcePage");
        paramsString = intent.getStringExtra("params");
        materialName = intent.getStringExtra("materialName");// 配件名称
        vehicleAdditionalData = (HashMap<String, String>) intent.getSerializableExtra("vehicleAdditionalData");
        vinCode = intent.getStringExtra("vinCode");// VIN车架号
        productName = intent.getStringExtra("name");
        matchingMethod = intent.getStringExtra("matchingMethod");
        thirdCategoryId = intent.getStringExtra("thirdCategoryId");
        fourCategoryId = intent.getStringExtra("fourCategoryId");
        oeNumberOrBrandSku = intent.getStringExtra("oeNumberOrBrandSku");
    }

    private void initListener() {
        // The drawer's vehicle filter header is offered only when the search did not already come
        // with a vehicle model.
        if (vehicleModelId != null) {
            filterHeaderLayout.setVisibility(View.GONE);
        } else {
            filterHeaderLayout.setVisibility(View.VISIBLE);
        }

        drawerLayout.addDrawerListener(this);

        // Each bound view's id is one of the cases handled in onNoFastClick.
        ClickBinder.bind(cartLayout, this);
        ClickBinder.bind(brandLayout, this);
        ClickBinder.bind(categoryLayout, this);

        ClickBinder.bind(sortLayout, this);
        ClickBinder.bind(drawerOpenLayout, this);

        ClickBinder.bind(resetFilterText, this);
        ClickBinder.bind(drawerCloseText, this);
        ClickBinder.bind(oeFilterText, this);
        ClickBinder.bind(iamFilterText, this);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(rightLayout, this);
        ClickBinder.bind(homeLayout, this);
        ClickBinder.bind(rightLayout, this);
        ClickBinder.bind(quotationLayout, this);
        ClickBinder.bind(titleText, this);
        ClickBinder.bind(shopListLayout, this);
        ClickBinder.bind(headSubtitleText, this);
        ClickBinder.bind(vehicleBrandText, this);
        ClickBinder.bind(clearVehicleIcon, this);
        ClickBinder.bind(selectedVehicleText, this);
    }

    /**
     * Three sort options: default (0, selected), price low to high (1) and price high to low (2).
     * The root starts at 0, which loadProducts sends as null.
     */
    private void initSortData() {
        sortData = new CategorySelectData();
        sortData.setSortPriceNumber(0);

        ArrayList<CategorySelectData.SelectChild> list = new ArrayList<>();
        for (int j = 0; j < 3; j++) {
            CategorySelectData.SelectChild selectChild = new CategorySelectData.SelectChild();
            if (j == 0) {
                selectChild.setSortName(getString(R.string.sort_by_default));
                selectChild.setSortPriceNumber(0);
                selectChild.setDefault(false);
                selectChild.setSelect(true);
            } else if (j == 1) {
                // 升序
                selectChild.setSortName(getString(R.string.price) + getString(R.string.low_to_high));
                selectChild.setSortPriceNumber(1);
                selectChild.setSelect(false);
            } else {
                // 倒序
                selectChild.setSortName(getString(R.string.price) + getString(R.string.high_to_low));
                selectChild.setSortPriceNumber(2);
                selectChild.setSelect(false);
            }
            list.add(selectChild);
        }
        sortData.setChildList(list);
    }

    /**
     * Picks one of three headers. A vehicle name shows it as the title with the material name
     * beside it. Otherwise a product name is the only title. Failing both, the search bar header
     * shows the OE number or brand SKU.
     */
    private void updateTitle() {
        if (vehicleName != null) {
            headTitleText.setVisibility(View.VISIBLE);
            headTitleText.setText(vehicleName);
            headLayout.setVisibility(View.GONE);
            headRightLayout.setVisibility(View.VISIBLE);

            headSubtitleText.setText(materialName);
        } else {
            headRightLayout.setVisibility(View.GONE);
            if (productName != null) {
                headLayout.setVisibility(View.GONE);
                headTitleText.setVisibility(View.VISIBLE);
                headTitleText.setText(productName);
            } else {
                headLayout.setVisibility(View.VISIBLE);
                headTitleText.setVisibility(View.GONE);
                titleText.setText(oeNumberOrBrandSku);
            }
        }
    }

    /**
     * Closes the filter panel, marks the sort tab as active and the category, brand and filter
     * tabs as inactive. It is called when a new fragment set is built.
     */
    private void resetTabs() {
        fragmentContainer.setVisibility(View.GONE);

        sortIcon.setBackgroundResource(R.mipmap.icon_arrow_up);
        sortText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));

        brandIcon.setBackgroundResource(R.mipmap.icon_arrow_down);
        brandText.setTextColor(hostActivity.getResources().getColor(R.color.color333333));

        categoryIcon.setBackgroundResource(R.mipmap.icon_arrow_down);
        categoryText.setTextColor(hostActivity.getResources().getColor(R.color.color333333));

        filterLabelIcon.setBackgroundResource(R.mipmap.icon_filter_gray);
        filterLabelText.setTextColor(hostActivity.getResources().getColor(R.color.color333333));
    }

    /**
     * Puts the fetched inquiry count into the counter text and also passes it to the adapter as
     * its search keyword, then redraws the list.
     */
    private void showInquirePoint(String text) {
        inquireText.setText(String.format(hostActivity.getString(R.string.inquire_num), text));

        if (adapter != null) {
            adapter.setSearchKeyword(text);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A list with only one shop ignores taps, so that single shop keeps its state. With more
     * shops, the tapped shop's checked flag is flipped.
     */
    private void onShopItemClick(List list, AdapterView parent, View view, int position, long id) {
        if (list.size() == 1) {
            return;
        }

        ((ShopListItem) list.get(position)).setChecked(!((ShopListItem) list.get(position)).isChecked());
        shopListAdapter.notifyDataSetChanged();
    }

    /**
     * Clears OE/IAM, the shop selection and the drawer vehicle. It does not search; the new
     * criteria are sent when the drawer closes.
     */
    private void clearFilters() {
        oeFilterText.setBackgroundResource(R.drawable.round_outline_background_light);
        iamFilterText.setBackgroundResource(R.drawable.round_outline_background_light);

        oeFilterText.setActivated(false);
        iamFilterText.setActivated(false);
        materialTypes.remove("OE");

        if (shopListAdapter != null) {
            shopListAdapter.clearSelection();
            shopListAdapter.notifyDataSetChanged();
        }
        materialTypes.remove("IAM");

        selectedVehicleText.setText("");
        selectedSerialId = 0;
        selectedModelId = 0;
        clearVehicleIcon.setVisibility(View.GONE);
    }

    /**
     * Hides the fragment at the current index and shows the one at position, adding it to the
     * container on first use. Already-added category or brand fragments are told to refresh their
     * selection. Does nothing before the first fragment set exists.
     */
    private void switchFragment(int position) {
        if (fragments == null) {
            return;
        }
        //被隐藏的Fragment
        Fragment hideFragment = fragments.get(screenValue.getFragmentId());
        // 要显示的Fragment
        Fragment showFragment = fragments.get(position);
        if (showFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(hideFragment).show(showFragment).commit();

            // Three fragments map index 1 to category and 2 to brand. With two, the non-sort
            // fragment is whichever of categoryFragment or brandFragment is non-null.
            if (fragments.size() == 3) {
                if (position == 1) {
                    categoryFragment.refreshSelection();
                } else if (position == 2) {
                    brandFragment.refreshSelection();
                }
            } else if (fragments.size() == 2) {
                if (categoryFragment != null) {
                    categoryFragment.refreshSelection();
                } else if (brandFragment != null) {
                    brandFragment.refreshSelection();
                }
            }
        } else {
            getSupportFragmentManager().beginTransaction().hide(hideFragment).add(R.id.fcv_content, showFragment).commit();
        }
        // Recorded after the transaction, so the next call hides the fragment shown here.
        screenValue.setFragmentId(position);
    }

    /**
     * True gives the filter button a white background and selected icon, false gives it an orange
     * background and white icon; it follows whether a drawer vehicle series is chosen.
     */
    private void setFilterIconState(boolean added) {
        if (added) {
            filterLayout.setBackgroundResource(R.drawable.selected_button_white);
            filterIcon.setBackgroundResource(R.mipmap.icon_filer_selected);
        } else {
            filterLayout.setBackgroundResource(R.drawable.button_orange);
            filterIcon.setBackgroundResource(R.mipmap.icon_filer_white);
        }
    }

    /**
     * Stops further load-more calls and removes the footer. onConfirm and onDrawerClosed lift the
     * block again when a new search starts.
     */
    private void resetLoadMore() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }

        if (adapter != null) {
            adapter.removeLoadMoreView();
        }
    }

    /**
     * The spacer must sit in a LinearLayout for this cast to work. It always gets 50 dp on top of
     * the requested height.
     */
    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomSpaceView.getLayoutParams();
        layoutParams.height = height + SystemUtil.dp2px(50);
        bottomSpaceView.setLayoutParams(layoutParams);
    }

    /**
     * Adds a recommendation page to the list. Load-more is stopped when a page brings fewer than
     * 15 goods. When appending, it stops only if the matches also hold under 2 items. For example,
     * 0 items and 12 goods stop it, while 3 items and 12 goods keep it going. An empty page always
     * stops it.
     */
    private void appendRecommend(boolean isLoadMore) {
        // recommendData is never null here, because loadRecommend swaps a null or failed response
        // for an empty YouMayAlsoLikeData first.
        if (!GLListUtil.isEmpty(recommendData.getRecommendGoodsList())) {
            if (isLoadMore) {
                // The count is taken before appending, so the range notify covers exactly the rows
                // just added.
                int positionStart = adapter.getItemCount();
                adapter.appendGoods(recommendData.getRecommendGoodsList(), recommendPage);

                if (countMaterialItems() < 2 && recommendData.getRecommendGoodsList().size() < 15) {
                    resetLoadMore();
                }
                adapter.notifyItemRangeInserted(positionStart, adapter.getItemCount() - positionStart);
            } else {
                adapter.setGoods(recommendData.getRecommendGoodsList());

                if (recommendData.getRecommendGoodsList().size() < 15) {
                    resetLoadMore();
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty first page still replaces the goods so stale recommendations are cleared.
            if (!isLoadMore) {
                adapter.setGoods(recommendData.getRecommendGoodsList());
                adapter.notifyDataSetChanged();
            }
            resetLoadMore();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clamps a negative result from calcListHeight to 0 before applying the extra 50 dp.
     */
    private void setListHeight(int height) {
        setHeaderHeight(Math.max(height, 0));
    }

    /**
     * Ends the pull-to-refresh animation, releases the load-more guard and dismisses the loading
     * dialog; it runs after both search and recommendation responses.
     */
    private void finishRefresh() {
        refreshLayout.refreshComplete();
        scrollListener.setLoading(false);

        dismissLoading();
    }

    /**
     * totalResult is added to the shared map only for event 246 and removed right after, so later
     * events sent with this map do not carry it.
     */
    private void showTotalStatistic(int total) {
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        statisticParams.put("totalResult", String.valueOf(total));
        EggStatistics.setCustomEvent(2, "246", statisticParams);
        statisticParams.remove("totalResult");
    }

    /**
     * action is the adapter position of the tapped row, and the view id says which part of the row
     * was tapped.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(int action, View view) {
        PreciseSearchListAdapter.AdapterItem item = adapter.getItem(action);
        SearchListBean data = item.searchItem;
        switch (view.getId()) {
            // Goods with a selectable delivery type go through DeliveryTimeUtil. The others open
            // an AddToCartDialog built from the row. The dialog is kept so onResume can reload its
            // stock while it is showing.
            case R.id.ll_to_cart:

                EggStatistics.setIgnoreIds(view.getId());

                StatisticUtil.goodsCarStatistic(statisticParams, "245", data.getSkuOrgId());

                if (data.isCanSelectDeliveryType()) {
                    ShoppingCartCustomizeData customizeData = null;
                    // Advertisement data is passed on only when the item carries a non-blank
                    // placement.
                    if (!StringUtils.isBlank(data.getAdvertisementPlacement())) {
                        customizeData = new ShoppingCartCustomizeData();
                        customizeData.setAdvertisementPlacement(data.getAdvertisementPlacement());
                        customizeData.setAdvertisementId(data.getAdvertisementId());
                    }
                    //添加进入购物车
                    DeliveryTimeUtil.getDeliveryTime(this, data.getShopType(), data.getSkuOrgId(),
                            cartCountText, cartLayout, statisticParams, data.getGoodsName(), customizeData,
                            PromotionLevelListUtil.getPromotionLevelList(data.getPromotionList()));
                } else {
                    SalesPriceData mData = new SalesPriceData();
                    mData.setExpectedDeliveryType(data.getExpectedDeliveryType());
                    mData.setSkuOrgId(data.getSkuOrgId());
                    mData.setStardPrice(data.getStandardPrice());
                    mData.setItemName(data.getGoodsName());
                    mData.setShopType(data.getShopType());
                    mData.setShopId(data.getShopId());
                    mData.setBrandName(data.getBrandName());
                    mData.setEggSku(data.getEggSku());
                    mData.setBrandSku(data.getBrandSku());
                    mData.setOeNumber(data.getOeNumber());
                    mData.setThirdCategoryName(data.getThirdCategoryName());
                    mData.setCanSelectDeliveryType(data.isCanSelectDeliveryType());

                    ShoppingCartCustomizeData customizeData = null;
                    if (!StringUtils.isBlank(data.getAdvertisementPlacement())) {
                        customizeData = new ShoppingCartCustomizeData();
                        customizeData.setAdvertisementPlacement(data.getAdvertisementPlacement());
                        customizeData.setAdvertisementId(data.getAdvertisementId());
                    }

                    cartDialog = new AddToCartDialog(this, mData,
                            cartCountText, cartLayout,
                            statisticParams, customizeData,
                            PromotionLevelListUtil.getPromotionLevelList(data.getPromotionList()));
                    cartDialog.show();
                }
                break;
            // Opens the goods detail with the search context, then logs the product selection and
            // the ad click.
            case R.id.rl_details:
                EggStatistics.setIgnoreIds(view.getId());

                UIHelper.toGoodDetailWithCustom(hostActivity, data.getSkuOrgId() + "", statisticParams, vehicleModelId,
                        data.getOeNumber(),data.getAdvertisementPlacement(),data.getAdvertisementId());

                FireItemCarData dataFire = new FireItemCarData();
                dataFire.setItemId(data.getSkuOrgId());
                dataFire.setItemName(data.getGoodsName());
                dataFire.setPrice(data.getStandardPrice());
                dataFire.setBrandName(data.getBrandName());
                dataFire.setOeNumber(data.getOeNumber());
                dataFire.setBrandSku(data.getBrandSku());
                dataFire.setEggSku(data.getEggSku());
                dataFire.setShopId(data.getShopId());
                dataFire.setThirdCategoryNameBuried(data.getThirdCategoryNameBuried());
                FireBaseStatisticUtils.selectProductStatistic(dataFire,null);

                StatisticUtil.clickAds(data.getAdvertisementPlacement(), data.getSkuOrgId(), data.getAdvertisementId());
                break;
            case R.id.iv_pic:
                EggStatistics.setIgnoreIds(view.getId());
                // Only items with a thumbnail open the picture screen. The OE number is passed
                // only for OE materials.
                if (!StringUtils.isBlank(data.getThumb())) {
                    LargePicData data1 = new LargePicData();
                    data1.setSkuOrgId(data.getSkuOrgId() + "");
                    if (data.getMaterialType() == GLConstant.MATERIALTYPE_OE) {
                        data1.setOeNumber(data.getOeNumber());
                    }
                    data1.setVehicleModelId(vehicleModelId);
                    data1.setSelectName(materialName);
                    data1.setImgUrl(data.getThumb());

                    data1.setPage(2);

                    UIHelper.gotoEggPictureActivity(this, data1, sourcePage);
                }
                break;
            case R.id.iv_copy:
                ContactUtils.toCopy("@sample_store", this, new ConversionCallback() {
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
            // Builds the quotation parameters from the intent's params plus a product name. The
            // vehicle search uses the material name, then the product name, then the OE number or
            // SKU. For example, params "a=1" and product name "Filter" give
            // "a=1&productName=Filter".
            case R.id.ll_item_quotation:
                String itemParams = paramsString != null ? paramsString : "";
                if (vehicleName != null) {
                    itemParams += "&productName=" + materialName;
                } else if (productName != null) {
                    itemParams += "&productName=" + productName;
                } else {
                    itemParams += "&productName=" + oeNumberOrBrandSku;
                }
                new QuotationUtil().getQuotationUrl(hostActivity, 3, itemParams);
                break;
            case R.id.ll_call:
                ContactUtils.callPhoneDia(getBaseActivity());
                break;

            case R.id.ll_shop:
                // Only shops of type OTHER_SHOP open a shop page; other shop types ignore the tap.
                if (data.getShopType() == GLConstant.OTHER_SHOP) {
                    UIHelper.toShopDetail(hostActivity, data.getShopId(), null);
                }
                break;
        }
    }

    /**
     * Restyles the filter tabs from the fragments' selections. The brand tab is active when brands
     * are selected, the category tab when selected or initial category ids exist, and the sort tab
     * is always active. A fragment that has never been added leaves its tab unchanged.
     */
    public void refreshCartCountState() {
        if (brandFragment != null && brandFragment.isAdded()) {
            if (GLListUtil.isEmpty(brandFragment.selectedBrandIds)) {
                brandIcon.setBackgroundResource(R.mipmap.icon_arrow_down);
                brandText.setTextColor(getResources().getColor(R.color.color333333));
            } else {
                brandIcon.setBackgroundResource(R.mipmap.icon_arrow_up);
                brandText.setTextColor(getResources().getColor(R.color.colorFF6611));
            }
        }
        if (categoryFragment != null && categoryFragment.isAdded()) {
            if (GLListUtil.isEmpty(categoryFragment.selectedCategoryIds) && GLListUtil.isEmpty(categoryFragment.initialTypeOneIds)) {
                categoryIcon.setBackgroundResource(R.mipmap.icon_arrow_down);
                categoryText.setTextColor(getResources().getColor(R.color.color333333));
            } else {
                categoryIcon.setBackgroundResource(R.mipmap.icon_arrow_up);
                categoryText.setTextColor(getResources().getColor(R.color.colorFF6611));
            }
        }

        sortIcon.setBackgroundResource(R.mipmap.icon_arrow_up);
        sortText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
    }

    /**
     * Order matters here. The country code and intent data are read before views are bound, and
     * requestUtil must exist before initRecyclerView uses it. The adapter, scroll listener and
     * statistics map must all be ready before loadProducts, whose callbacks use them.
     */
    @Override
    public void initViews() {
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        initData();

        backLayout = (LinearLayout) findViewById(R.id.ll_back_);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        chatNumText = (TextView) findViewById(R.id.tv_chat_num);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.fl_refresh);
        recyclerView = (UltimateRecyclerView) findViewById(R.id.rv_refresh);

        cartLayout = (RelativeLayout) findViewById(R.id.shopping_cart_icon);
        cartCountText = (TextView) findViewById(R.id.shopping_cart_count);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        sortLayout = (LinearLayout) findViewById(R.id.ll_sort);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_category);
        brandLayout = (LinearLayout) findViewById(R.id.ll_brand);
        drawerOpenLayout = (LinearLayout) findViewById(R.id.filter_view);
        sortText = (TextView) findViewById(R.id.sort_text);
        sortIcon = (ImageView) findViewById(R.id.sort_icon);
        brandText = (TextView) findViewById(R.id.brand_text);
        brandIcon = (ImageView) findViewById(R.id.brand_icon);
        categoryText = (TextView) findViewById(R.id.category_text);
        categoryIcon = (ImageView) findViewById(R.id.category_icon);
        fragmentContainer = (FrameLayout) findViewById(R.id.fcv_content);
        oeFilterText = (TextView) findViewById(R.id.tv_oe);
        iamFilterText = (TextView) findViewById(R.id.tv_iam);
        resetFilterText = (TextView) findViewById(R.id.tv_reset);
        drawerCloseText = (TextView) findViewById(R.id.search_Texture);
        filterLabelText = (TextView) findViewById(R.id.filter_label);
        filterLabelIcon = (ImageView) findViewById(R.id.icon_filter);
        productListLayout = (LinearLayout) findViewById(R.id.ll_product_list);
        homeLayout = (LinearLayout) findViewById(R.id.ll_home);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_no_result);
        loginText = (TextView) findViewById(R.id.tv_login);

        quotationLayout = (LinearLayout) findViewById(R.id.ll_quotation);
        filterHeaderLayout = (LinearLayout) findViewById(R.id.ll_filter_sub);
        vehicleBrandText = (TextView) findViewById(R.id.tv_vehicle_brands);
        selectedVehicleText = (TextView) findViewById(R.id.tv_selected_vehicle);
        clearVehicleIcon = (ImageView) findViewById(R.id.icon_clear);
        filterLayout = (LinearLayout) findViewById(R.id.btn_filter);
        filterIcon = (ImageView) findViewById(R.id.icon_filter_btn);
        bottomSpaceView = findViewById(R.id.top_space);
        inquireText = (TextView) findViewById(R.id.tv_quoted_times);
        titleText = (TextView) findViewById(R.id.tv_input);
        shopListLayout = (LinearLayout) findViewById(R.id.ll_shop);
        shopListView = (MyListView) findViewById(R.id.lv_shop);
        shopExpandIcon = (ImageView) findViewById(R.id.iv_down);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        headTitleText = (TextView) findViewById(R.id.tv_vehicle);
        headSubtitleText = (TextView) findViewById(R.id.tv_category);
        headRightLayout = (LinearLayout) findViewById(R.id.ll_top_title);
        shareContainer = (FrameLayout) findViewById(R.id.fl_volume_bg);

        requestUtil = new RequestUtil(hostActivity);

        initRefreshHeader();
        initRecyclerView();
        initListener();
        initStatisticParams();
        updateTitle();
        loadProducts();
        UxCamUtil.viewProductStatistic();
    }

    /**
     * Requests a page of recommendations. The request carries the adapter's first category id when
     * it is non-zero, the last rule offset and the SKU ids already shown. A response with code 200
     * stores the new offset, appends or replaces through appendRecommend, and advances
     * recommendPage. Any other code runs appendRecommend with empty data, which stops load-more.
     * Both outcomes end the refresh state.
     */
    public void loadRecommend(boolean isLoadMore) {
        showLoadingDialog();
        YouMayAlsoLikeRequest request = new YouMayAlsoLikeRequest();
        long firstCategoryId = adapter.getFirstCategoryId();
        if (firstCategoryId != 0) {
            request.setFourthCategoryId(firstCategoryId);
        }

        // The first page of a search sends an empty map, and later pages echo what the server
        // returned last time.
        request.setRuleOffset(ruleOffset == null ? new HashMap<>() : ruleOffset);

        request.setShowedSkuOrgIdList(adapter.getSkuOrgIds());
        request.setEggMallPage(5);
        ServiceProvider.getApiService().getYouMayAlsoLike(request)
                .enqueue(new ApiCallback<ApiResponse<YouMayAlsoLikeData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<YouMayAlsoLikeData>> call, Throwable t) {
                        dismissLoading();

                        finishRefresh();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<YouMayAlsoLikeData>> call, Response<ApiResponse<YouMayAlsoLikeData>> response) {
                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            recommendData = response.body().getData();

                            if (recommendData != null) {
                                StatisticUtil.viewYouLikeList(recommendData);
                            }

                            // A response without a rule offset sets ruleOffset to null, so the
                            // next page again sends an empty map.
                            if (recommendData != null) {
                                ruleOffset = recommendData.getRuleOffset();
                            }

                            if (recommendData == null) {
                                recommendData = new YouMayAlsoLikeData();
                            }
                            appendRecommend(isLoadMore);
                            // The page number advances only after a response with code 200; an
                            // error code leaves it unchanged.
                            recommendPage++;

                        } else {
                            recommendData = new YouMayAlsoLikeData();
                            appendRecommend(isLoadMore);
                        }
                        dismissLoading();

                        finishRefresh();
                    }
                });
    }

    /**
     * Closes the filter panel without searching; the tab styling is brought in line with the
     * current selections.
     */
    @Override
    public void cancel() {
        fragmentContainer.setVisibility(View.GONE);
        refreshCartCountState();
    }

    @Override
    public void close() {
        fragmentContainer.setVisibility(View.GONE);
        refreshCartCountState();
    }

    /**
     * Applies the fragment selections. It lifts the load-more block and starts again at search
     * page 1. The duplicate check still skips the request if nothing changed.
     */
    @Override
    public void onConfirm() {
        fragmentContainer.setVisibility(View.GONE);
        refreshCartCountState();

        if (scrollListener != null) {
            scrollListener.setLoadBlocked(false);
        }

        searchPage = 1;
        loadProducts();
    }

    /**
     * initViews looks up its views in this layout, so this must run before it.
     */
    @Override
    public void initListeners() {
        setContentView(R.layout.activity_precise_search);
    }

    @Override
    public void onLoginStateChanged() {
        // Clearing the last request key makes the reload run even though the criteria are
        // unchanged.
        lastRequestKey = null;
        searchPage = 1;
        loadProducts();
    }

    /**
     * A pull while nothing is loading sets loadState 1 and triggers a full forced reload through
     * the listener. A pull during a load closes the header at once, leaving the running load
     * alone.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    }

    /**
     * Brand sits at index 2 when there are three fragments and at index 1 when there are two (sort
     * plus brand). Tapping again while the panel is open closes it whichever fragment is shown.
     */
    public void toggleBrandFragment() {
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            fragmentContainer.setVisibility(View.GONE);
            refreshCartCountState();
        } else {
            fragmentContainer.setVisibility(View.VISIBLE);

            brandIcon.setBackgroundResource(R.mipmap.arrow_up_selected);
            brandText.setTextColor(getResources().getColor(R.color.colorFF6611));

            if (fragments.size() == 3) {
                switchFragment(2);  // 0 sort, 1 category, 2 brand
            } else if (fragments.size() == 2) {
                switchFragment(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending hide-tip message so it cannot reach the views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    /**
     * Every drawer close, whether by swipe or the close text, starts a page-1 search with the
     * drawer filters. Unchanged criteria are skipped by the duplicate check. The filter label
     * turns active when a type, a vehicle text or a shop is selected.
     */
    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(false);
        }

        searchPage = 1;
        loadProducts();

        if (GLListUtil.isEmpty(materialTypes) && StringUtils.isBlank(selectedVehicleText.getText().toString())
                && (shopListAdapter == null || GLListUtil.isEmpty(shopListAdapter.getSelectedShopIds()))) {
            filterLabelIcon.setBackgroundResource(R.mipmap.icon_filter_gray);
            filterLabelText.setTextColor(getResources().getColor(R.color.color333333));
        } else {
            filterLabelIcon.setBackgroundResource(R.mipmap.filtered);
            filterLabelText.setTextColor(getResources().getColor(R.color.colorFF6611));
        }
    }

    @SuppressLint({"RtlHardcoded", "NonConstantResourceId"})
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_quotation: {
                // Logged-in users outside KR get a quotation link; everyone else gets the phone
                // dialog.
                if (LoginUtils.checkIsLogin() && !"KR".equals(countryCode)) {
                    String quotationParams = paramsString != null ? paramsString : "";
                    if (vehicleName != null) {
                        quotationParams += "&productName=" + materialName;
                    } else if (productName != null) {
                        quotationParams += "&productName=" + productName;
                    } else {
                        quotationParams += "&productName=" + oeNumberOrBrandSku;
                    }
                    new QuotationUtil().getQuotationUrl(hostActivity, 3, quotationParams);
                } else {
                    ContactUtils.callPhoneDia(getBaseActivity());
                }
                break;
            }
            case R.id.icon_clear:
                // Clears the drawer vehicle; the change reaches the results at the next drawer
                // close.
                selectedModelId = 0;
                selectedSerialId = 0;
                selectedVehicleText.setText("");
                setFilterIconState(false);
                break;
            // The back button, the search bar text and the header subtitle all leave the screen.
            case R.id.ll_back_:
            case R.id.tv_input:
            case R.id.tv_category:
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
                // Only lists with more than 3 shops toggle between expanded and collapsed. The
                // spacer is resized for any list. For example, 5 expanded shops count as 60 + 5 ×
                // 48 = 300 dp.
                if (shopListAdapter != null && shopListAdapter.getShopCount() > 3) {
                    shopListAdapter.setExpanded(!shopListAdapter.getExpanded());
                    if (shopListAdapter.getExpanded()) {
                        shopExpandIcon.setRotation(180);
                    } else {
                        shopExpandIcon.setRotation(0);
                    }
                    shopListAdapter.notifyDataSetChanged();
                }
                if (shopListAdapter != null) {
                    setListHeight(calcListHeight(shopListAdapter.getExpanded(), shopListAdapter.getShopCount()));
                }
                break;
            // Before the first result with materials there are no fragments, so the category and
            // brand tabs do nothing.
            case R.id.ll_category:
                if (fragments == null) {
                    return;
                }
                toggleCategoryFragment();
                break;
            case R.id.ll_brand:
                if (fragments == null) {
                    return;
                }
                toggleBrandFragment();
                break;
            case R.id.ll_sort:
                // When the panel is open, tapping sort closes it even if category or brand is
                // showing. Only a closed panel opens on the sort fragment at index 0.
                if (sortFragment != null && fragmentContainer.getVisibility() == View.VISIBLE) {
                    refreshCartCountState();
                    fragmentContainer.setVisibility(View.GONE);
                } else {
                    fragmentContainer.setVisibility(View.VISIBLE);

                    sortIcon.setBackgroundResource(R.mipmap.arrow_up_selected);
                    switchFragment(0);
                }
                break;
            case R.id.shopping_cart_icon:
                startActivity(new Intent(hostActivity, ShopCarActivity.class));
                break;
            // Closes the filter panel first so it and the drawer are never open together, then
            // opens the locked drawer programmatically.
            case R.id.filter_view:
                fragmentContainer.setVisibility(View.GONE);
                refreshCartCountState();

                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            // Only resets the drawer controls; the search with the cleared filters runs when the
            // drawer closes.
            case R.id.tv_reset:
                clearFilters();
                break;

            case R.id.search_Texture:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;

            case R.id.tv_oe:
                // The list entry and the view's activated state are toggled together, so "OE" is
                // in materialTypes exactly when the chip looks active.
                if (materialTypes.contains("OE")) {
                    oeFilterText.setBackgroundResource(R.drawable.round_outline_background_light);
                    oeFilterText.setActivated(false);
                    materialTypes.remove("OE");
                } else {
                    oeFilterText.setBackgroundResource(R.drawable.rectangle_orange_rectangle);
                    oeFilterText.setActivated(true);
                    materialTypes.add("OE");
                }
                break;
            case R.id.tv_iam:
                if (materialTypes.contains("IAM")) {
                    iamFilterText.setBackgroundResource(R.drawable.round_outline_background_light);
                    iamFilterText.setActivated(false);
                    materialTypes.remove("IAM");
                } else {
                    iamFilterText.setBackgroundResource(R.drawable.rectangle_orange_rectangle);
                    iamFilterText.setActivated(true);
                    materialTypes.add("IAM");
                }
                break;
            case R.id.tv_vehicle_brands:
                // The type "preciseSearch" lets vehicleSelect pick out the VehicleEvent coming
                // back from that screen.
                hostActivity.startActivity(new Intent(hostActivity, VehicleBrandActivity.class).putExtra("type", "preciseSearch"));
                break;

            case R.id.tv_selected_vehicle:
                Intent intent = new Intent(hostActivity, EggSearchVehicleActivity.class);
                // Source page 4 is what searchResult checks for, together with search type 3, to
                // accept the returned vehicle series.
                intent.putExtra("sourcePage", 4);
                intent.putExtra("searchType", "preciseSearch");
                startActivity(intent);
                break;

            case R.id.ll_home:
                UIHelper.toMainActivity(hostActivity);
                break;
        }
    }

    /**
     * Refreshes the cart and chat badges and the share view on each return. An open add-to-cart
     * dialog reloads its stock, using the backorder variant for shop type 2. The login prompt text
     * changes for logged-in users outside KR.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshCartCount();
        ChatNumUtil.getChatNum(chatNumText);

        requestUtil.getShareUrl(shareContainer);

        if (cartDialog != null && cartDialog.isDialogShowing()) {
            if (cartDialog.salesPrice.getShopType() == 2) {
                cartDialog.loadStockWithBackorder();
            } else {
                cartDialog.loadAvailableStock();
            }
        }

        if (LoginUtils.checkIsLogin() && !"KR".equals(countryCode)) {
            loginText.setText(getString(R.string.inquire_people_price));
        } else {
            loginText.setText(getString(R.string.login));
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Category is always at index 1, because it is the first fragment added after sort whenever it
     * exists. Tapping again while the panel is open closes it.
     */
    public void toggleCategoryFragment() {
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            fragmentContainer.setVisibility(View.GONE);
            refreshCartCountState();
        } else {
            fragmentContainer.setVisibility(View.VISIBLE);
            categoryIcon.setBackgroundResource(R.mipmap.arrow_up_selected);
            categoryText.setTextColor(getResources().getColor(R.color.colorFF6611));
            switchFragment(1);  // 0 sort, 1 Category, 2 brand
        }
    }

    /**
     * Takes a vehicle series from the vehicle search screen and clears the model id so the series
     * is the one sent. The filter button turns to its selected style.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchResult(SearchBrandCategoryVehicleEvent event) {
        if (event.getSearchType() == 3 && event.getSourcePage() == 4) {
            selectedSerialId = event.getVehicle().getVehicleSerialId();
            selectedModelId = 0;

            selectedVehicleText.setText(event.getVehicle().getVehicleSerialName());
            clearVehicleIcon.setVisibility(View.VISIBLE);
            setFilterIconState(true);
        }
    }

    /**
     * Takes a vehicle model from the brand screen and clears the series id, so the model id wins
     * in the next search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vehicleSelect(VehicleEvent event) {
        if (!"preciseSearch".equals(event.getType())) {
            return;
        }

        String vehicleName = event.getVehicleName();
        selectedModelId = event.getVehicleModelId();
        selectedSerialId = 0;

        selectedVehicleText.setText(vehicleName);
        clearVehicleIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Sends one viewed-product record, quantity 1, for every adapter row that has a search item.
     * It runs right after each successful search response. Recommendation rows still loading at
     * that moment are therefore not included.
     */
    public void reportViewedProducts() {
        List<PreciseSearchListAdapter.AdapterItem> items = adapter.getItems();
        ArrayList<FireItemCarData> dataList = new ArrayList<>();

        if (items != null) {
            for (PreciseSearchListAdapter.AdapterItem item : items) {
                SearchListBean data = item.searchItem;

                if (data == null) {
                    continue;
                }

                FireItemCarData dataFire = new FireItemCarData();
                dataFire.setItemId(data.getSkuOrgId());
                dataFire.setItemName(data.getGoodsName());
                dataFire.setQty(1);
                dataFire.setBrandName(data.getBrandName());
                dataFire.setPrice(data.getStandardPrice());
                dataFire.setShopId(data.getShopId());
                dataFire.setEggSku(data.getEggSku());
                dataFire.setOeNumber(data.getOeNumber());
                dataFire.setBrandSku(data.getBrandSku());
                dataFire.setThirdCategoryNameBuried(data.getThirdCategoryNameBuried());
                dataList.add(dataFire);
            }
        }

        FireBaseStatisticUtils.viewProductStatistic(dataList, sourcePage, null);
    }

    /**
     * Pulling is always allowed; onRefreshBegin decides whether a reload actually starts.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    /**
     * Routes the base listener's load requests either to a full search reload or to the next
     * recommendation page, depending on loadState.
     */
    private class LoadMoreListener extends BaseRecyclerViewScrollListener {

        LoadMoreListener(ViewGroup layoutManager) {
            super(layoutManager);
        }

        // loadState 1: reload the search, 2: load more recommendations
        @Override
        public void onLoadMore() {
            if (loadState == 1) {
                // A refresh rebuilds the filter fragments and shop list only when there is a
                // category fragment but no brand fragment. Otherwise the existing fragments and
                // their selections stay.
                if (brandFragment == null && categoryFragment != null) {
                    isFirstPage = true;
                }

                // Forcing skips the duplicate check, so a refresh always sends the request even
                // with the same criteria.
                forceRefresh = true;
                searchPage = 1;

                loadProducts();
            } else if (loadState == 2) {
                loadRecommend(true);
            }
        }
    }
}
