/*
 * Shows paged product search results in a three-column staggered grid, with sort, category and
 * brand panels above the list and a right-hand drawer for OE/IAM type, vehicle and shop filters.
 * Search inputs come from the launching intent (again through onNewIntent) or from event-bus
 * events, and requestProducts merges them with the live panel and drawer selections into one
 * request, skipping it when its text matches the last request sent unless forceRequest is set. The
 * first successful page builds the sort, category and brand fragments and the shop list. When a
 * first page comes back empty or with few items, or a later page is empty, requestRecommend
 * fetches recommended goods to fill the grid. The page counters, offsets and isLoading flag are
 * shared by the scroll listener, the pull-to-refresh handler and both network callbacks, so each
 * reload sets pageIndex back to 1 before calling requestProducts.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callback.ConfirmCancelListener;
import app.callback.ConversionCallback;

import app.config.AppContextHolder;
import app.adapter.ShopSelectAdapter;
import app.dialog2.AddToCartDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.egg_search.EggSearchVehicleActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.adapter.EggProductListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.config.ConstantConfig;
import com.zalnolix.egarage.event.SearchBrandCategoryVehicleEvent;
import com.zalnolix.egarage.event.SearchKeywordEvent;
import com.zalnolix.egarage.event.SearchProductHisEvent;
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
import com.zalnolix.egarage.model.request.EggMaterialKeywordParameter;
import com.zalnolix.egarage.model.request.YouMayAlsoLikeRequest;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.CartNumUtil;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.DeliveryTimeUtil;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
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
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UxCamUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;
import com.zalnolix.egarage.view.MyListView;

import app.click.ClickBinder;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import app.model.ApiResponse;

import app.refresh.RefreshHandler;

import app.listener.ItemClickListener;

/**
 * 商品搜索列表页面
 */
@SuppressLint("NotifyDataSetChanged")
public class EggProductListActivity extends BaseActivity implements RefreshHandler,
        ItemClickListener, ConfirmCancelListener, DrawerLayout.DrawerListener {

    /**
     * Holds the groups from the most recent search response and is replaced on every successful
     * one. The scroll listener reads it to choose between another search page and recommendations,
     * and reportViewProducts reads it after each response.
     */
    private List<EggSearchProductListData.ListData> productData = null;

    /**
     * True until a successful search response has been handled. While it is true, the response
     * also sets the result and header visibility, sends the entry analytics event and rebuilds the
     * filter fragments and the shop list. A corrected-word search and onNewIntent set it back to
     * true, and so does a pull-to-refresh when only a category fragment exists.
     */
    private boolean isFirstPage = true;//请求配置接口标识
    /**
     * Next search page to request. It starts at 1 and grows by one after each successful response;
     * setting it to 1 makes requestProducts also clear recommendPage, ruleOffset and groupOffset.
     */
    private int pageIndex = 1;//当前页数
    /**
     * Counts recommendation batches and grows after each successful recommend response. Once it is
     * above 1, the scroll listener asks only for more recommendations.
     */
    private int recommendPage = 1;//猜你喜欢页面
    private List<BrandData> brandList;
    private List<EggSearchCategoryData> categoryList;
    /**
     * A search request asks for pageLimit * 2 = 12 items. A first page with fewer than 6 content
     * items gets recommendations appended, and a recommendation batch under pageLimit * 2 + 3 = 15
     * items is treated as the last one.
     */
    private final int pageLimit = 6;//第一页显示最多条数

    private UltimateRecyclerView productList;//商品列表

    private String inputText;
    private String selectName;
    /**
     * Query fragment for the quotation page. Each quotation tap appends "&productName=" and the
     * current term to this field in place before the URL is requested.
     */
    private String params;
    private ScreenValue screenValue;
    private ArrayList<Fragment> fragments;
    private RequestUtil requestUtil;
    private DrawerLayout drawerLayout;
    private String materialName;
    private String vehicleName;
    private YouMayAlsoLikeData recommendData;
    private AddToCartDialog purchaseDialog;
    private FrameLayout shareContainer;
    private boolean isCorrectWord;
    /**
     * Suggested spelling from the correction service, stored only when its body code is "200".
     * When it is not blank, the first-page header and the recommendation header show the keyword
     * next to it, and tapping tv_search_this searches for it.
     */
    private String misspellWord;
    private boolean reportOnce = true;//只记录一次进入搜索页面
    /**
     * Text of the last search parameters sent. A request whose parameters print the same is
     * skipped unless forceRequest is set, so login changes and onNewIntent set this to null to
     * make the next request go out.
     */
    private String lastParams;
    private LinearLayout quotationLayout;
    /**
     * Base analytics parameters built by buildStatisticParams. The report methods add keys for a
     * single event and remove them afterwards, so the map passed to item clicks, cart dialogs and
     * load-more events keeps the same content.
     */
    private HashMap<String, String> statParams;//存储开始进入的参数,区分点击的商品参数
    private String vehicleModelId;
    private HashMap<String, String> vehicleExtraData;//车辆附加品牌MDG
    private LinearLayout rightContainer;//咨询
    private TextView chatNumText;

    /**
     * Sum of group counts from the search pages received since the last page-1 request, sent with
     * every request. For example, pages returning 12 and 9 groups make the third request carry 21.
     */
    private int groupOffset;//分组偏移量
    /**
     * Offset map returned by the last recommendation response and echoed in the next recommend
     * request. A page-1 search sets it to null, and requestRecommend then sends an empty map
     * instead.
     */
    private HashMap<String, Integer> ruleOffset;

    private MyListView shopListView;
    private RelativeLayout headRow;
    private TextView searchKeywordText;
    private TextView searchTitleText;
    private TextView closeText;
    /**
     * Number of searches, passed as a string extra. initData parses it to choose the tip text, and
     * a non-null value turns on isTipEnabled in initViews.
     */
    private String searchTimes;//搜索次数
    private ImageView shopArrowIcon;
    private PtrFrameLayout refreshLayout;
    private ProductScrollListener scrollListener;
    private TextView keywordTitle;
    private String sourcePage;
    private LinearLayout resultLayout;
    /**
     * When this equals "KR", the promotion bar stays hidden, the quotation tap dials a phone
     * number instead, and the login hint uses the shorter text.
     */
    private String countryCode;

    private LinearLayout tipContainer;
    private TextView searchCloseText;
    private LinearLayout tipBubble;
    private TextView feedbackText;
    private LinearLayout tipPanel;
    private TextView tipText;

    private LinearLayout shopToggleLayout;
    private NestedScrollView scrollView;
    private LinearLayout totalLayout;
    private TextView loginText;
    /**
     * From the "showVehicle" extra. When true, the sort bar, total row and keyword header row are
     * shown, the request sets searchProduct to 1 with fourth-category search off, and the entry
     * event is 246. When false, the vehicle-name title is shown instead, the request searches by
     * fourth category, and event 136 is sent.
     */
    private boolean showVehicleMode;
    private LinearLayout sortBar;
    private View heightSpacer;
    private ImageView sortIcon;
    private EggSortFragment sortFragment;
    private String matchingMethod;
    private String vinCode;

    private CategorySelectData sortData;
    private TextView vehicleSummaryText;
    private LinearLayout navBackLayout;
    private TextView brandTabText;

    /**
     * 0 means no third-level category was given; only a non-zero value is sent with the request
     * and added to the analytics parameters.
     */
    private long thirdCategoryId;
    private String fourCategoryId;
    private TextView categoryLabel;
    private String keyword;
    private RelativeLayout categoryContainer;
    private RelativeLayout brandContainer;
    /**
     * Intent serial id, where 0 means none. In vehicle mode, a drawer serial or model selection
     * sent later in requestProducts replaces it.
     */
    private long vehicleSerialId;
    private ImageView clearVehicleIcon;
    /**
     * Intent brand id, where 0 means none. It is sent only while no brand fragment is attached,
     * and it also preselects the brand in a newly built brand fragment.
     */
    private long brandId;
    private LinearLayout promoLayout;
    private TextView brandLabel;
    private TextView oeFilterText;
    private TextView iamFilterText;

    private void setSearchTitle(String title) {
        // The title text comes from the getInquirePoint callback. The same text becomes the
        // adapter's empty-result hint, and the grid is redrawn only if the adapter already exists.
        String format = String.format(hostActivity.getString(R.string.title_category_second), title);
        keywordTitle.setText(format);
        if (productAdapter != null) {
            productAdapter.setEmptyHint(title);
            productAdapter.notifyDataSetChanged();
        }
    }

    private void toggleShopChecked(List items, AdapterView<?> parent, View view, int position, long id) {
        // The list is the shop list given to setupShopList and captured by its click lambda.
        // getSelectedShopIds later reads the checked flags when a request is built.
        List<ShopListItem> shopList = items;

        //如果只有一个shop,necessary
        if (shopList.size() == 1) return;

        shopList.get(position).setChecked(!shopList.get(position).isChecked());
        shopListAdapter.notifyDataSetChanged();
    }

    private void resetFilters() {
        // Clears every drawer filter: both type chips and their entries in selectedTypes, the shop
        // selection, and the drawer vehicle choice. No request is sent here; new results come when
        // the drawer closes or another reload runs.
        oeFilterText.setBackgroundResource(R.drawable.bg_eee_border_m);
        iamFilterText.setBackgroundResource(R.drawable.bg_eee_border_m);
        oeFilterText.setActivated(false);
        iamFilterText.setActivated(false);
        selectedTypes.remove("OE");
        if (shopListAdapter != null) {
            shopListAdapter.clearSelection();
            shopListAdapter.notifyDataSetChanged();
        }
        selectedTypes.remove("IAM");
        vehicleSummaryText.setText("");
        selectedModelId = 0;
        selectedSerialId = 0;
        clearVehicleIcon.setVisibility(View.GONE);
    }

    private void searchCorrectedWord() {
        // Logged before keyword is overwritten, so the event gets both the original and the
        // suggested word.
        FireBaseStatisticUtils.clickMisspellingText(keyword,misspellWord);
        pageIndex = 1;

        isFirstPage = true;
        // With the fragments set to null, requestProducts stops sending their brand and category
        // selections. The next first-page response, forced by isFirstPage, builds new ones.
        brandFragment = null;
        categoryFragment = null;
        // The suggestion becomes the keyword, and every intent-given vehicle, category and brand
        // constraint is cleared, so the new search uses only the suggested word and the
        // now-cleared drawer filters.
        keyword = misspellWord;
        vehicleModelId = null;
        vehicleSerialId = 0;
        thirdCategoryId = 0;
        fourCategoryId = null;
        brandId = 0;
        updateSearchHeader();
        resolveSearchText();
        resetFilters();
        // The correction service is asked again for the new keyword, and its callbacks then run
        // requestProducts. Because pageIndex is 1 and the keyword changed, the parameters differ
        // from lastParams and the request is sent.
        requestMisspelling(keyword);
    }

    private void switchFragment(int fIndex) {
        // Does nothing until setupFragments has run, that is, until a first page with products has
        // arrived.
        if (fragments == null) {
            return;
        }
        // fragments always holds the sort fragment first, then category if the category list was
        // non-empty, then brand if the brand list was. With three entries, index 1 is category and
        // 2 is brand; with two, the second entry is whichever exists.
        Fragment from = fragments.get(screenValue.getFragmentId());
        Fragment to = fragments.get(fIndex);
        if (to.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(from)
                    .show(to)
                    .commit();
            if (fragments.size() == 3) { // 品牌分类,放入车型
                // An already-added fragment is re-shown and asked to refresh its selection
                // display. With two fragments, the category fragment is chosen when present,
                // otherwise the brand fragment.
                if (fIndex == 1 && categoryFragment != null) {
                    categoryFragment.refreshSelection();
                } else if (fIndex == 2 && brandFragment != null) {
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
            // The first switch to a fragment adds it to panel_container instead of showing it.
            getSupportFragmentManager().beginTransaction().hide(from)
                    .add(R.id.panel_container, to)
                    .commit();
        }
        // Recorded so the next switch knows which fragment to hide.
        screenValue.setFragmentId(fIndex);
    }

    private void resetSortBackground() {
        sortBar.setBackgroundResource(R.drawable.bg_fff_bottom_border_m);
        sortIcon.setBackgroundResource(R.drawable.sort_icon);
    }

    private void resolveSearchText() {
        // Chooses the analytics key for the search term: a picked material name becomes
        // selectName, otherwise the keyword becomes inputText. Only one of them is written here;
        // the other keeps any value it already had.
        if (materialName != null) {
            selectName = materialName;
        } else {
            inputText = keyword;
        }
    }

    private void resetLoadState() {
        // Sets the scroll listener's load block and removes the load-more footer. onConfirm and
        // onDrawerClosed clear the block again by passing false.
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (productAdapter != null) {
            productAdapter.removeLoadMoreView();
        }
    }

    private void setListHeight(int height) {
        // The cast requires heightSpacer's layout params to be LinearLayout params. The spacer
        // always gets 50dp on top of the height passed in.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) heightSpacer.getLayoutParams();
        layoutParams.height = height + SystemUtil.dp2px(50);
        heightSpacer.setLayoutParams(layoutParams);
    }

    private void showRecommendList(boolean loadMore) {
        // Renders recommendData into the grid. It must be non-null, which requestRecommend ensures
        // by creating an empty object when needed.
        if (!GLListUtil.isEmpty(recommendData.getRecommendGoodsList())) {
            if (loadMore) {
                // The item count before appending is where the insert starts. For example, 20
                // items growing to 35 notifies 15 items inserted at position 20.
                int count = productAdapter.getItemCount();
                productAdapter.addRecommendGoods(recommendData.getRecommendGoodsList(), recommendPage);
                // When appending, loading is blocked only if the search returned one group and the
                // batch has fewer than 15 items. When replacing, any batch under 15 blocks it.
                if (!GLListUtil.isEmpty(productData) && productData.size() < 2
                        && recommendData.getRecommendGoodsList().size() < pageLimit * 2 + 3) {
                    resetLoadState();
                }
                productAdapter.notifyItemRangeInserted(count, productAdapter.getItemCount() - count);
            } else {
                TextToolUtil.Builder builder = null;
                // With a suggested word, the header reads the correction hint, the original
                // keyword in gray, the results phrase, and the suggested word in a fixed highlight
                // color.
                if (!StringUtils.isBlank(misspellWord)) {
                    builder = TextToolUtil
                            .getBuilder(hostActivity.getString(R.string.hit_correct_word) + " ")
                            .append("\"" + keyword + "\",")
                            .setForegroundColor(hostActivity.getResources().getColor(R.color.color_999))
                            .append(hostActivity.getString(R.string.search_results_for) + " ")
                            .append(misspellWord).setForegroundColor(Color.parseColor("#1989FA")).append("");
                    FireBaseStatisticUtils.showMisspellingText(keyword, misspellWord);
                }
                productAdapter.setGoodsData(recommendData.getRecommendGoodsList(), builder);
                if (recommendData.getRecommendGoodsList().size() < pageLimit * 2 + 3) {
                    resetLoadState();
                }
                productAdapter.notifyDataSetChanged();
            }
        } else {
            // When nothing came back and this is not an append, the adapter is still given the
            // empty or missing list so the goods section is replaced. In both empty cases, loading
            // is blocked.
            if (!loadMore) {
                productAdapter.setGoodsData(recommendData.getRecommendGoodsList(), null);
                productAdapter.notifyDataSetChanged();
            }
            resetLoadState();
            productAdapter.notifyDataSetChanged();
        }
    }

    private void setBottomHeight(int contentHeight) {
        // Negative values are clamped to 0. For example, a computed -120px gives a spacer of just
        // 50dp.
        setListHeight(Math.max(contentHeight, 0));
    }

    private void updateSearchHeader() {
        // Without vehicle mode, the header shows the vehicle name as title and the result header
        // with the material name in closeText. In vehicle mode, the keyword row is shown instead,
        // with the current keyword.
        if (!showVehicleMode) {
            searchTitleText.setVisibility(View.VISIBLE);
            searchTitleText.setText(vehicleName);


            headRow.setVisibility(View.GONE);
            resultHeader.setVisibility(View.VISIBLE);

            closeText.setText(materialName);

        } else {
            searchTitleText.setVisibility(View.GONE);

            headRow.setVisibility(View.VISIBLE);
            resultHeader.setVisibility(View.GONE);

            searchKeywordText.setText(keyword);
        }
    }

    private void finishLoading() {
        // Ends all loading indicators at once: the pull-to-refresh header, the scroll listener's
        // loading flag and the loading dialog. Each search or recommendation path ends here or in
        // an equivalent block, so another refresh or load-more can start.
        refreshLayout.refreshComplete();
        scrollListener.setLoading(false);
        dismissLoading();
    }

    // 记录进入搜索页埋点
    private void reportProductResult(int productCount, List<EggSearchProductListData.ListData> productList) {
        // Sends the vehicle-mode entry event 246 at most once per activity instance, since
        // onNewIntent does not set reportOnce back to true.
        if (!reportOnce) {
            return;
        }
        reportOnce = false;
        List<Object> productResultList = new ArrayList<>();
        if (!GLListUtil.isEmpty(productList)) {
            // Each result group becomes a map with the direct materials' SKU ids under "Direct"
            // and the reference materials' ids under "Ref&Repl". The list is sent as its toString
            // text.
            for (EggSearchProductListData.ListData listData : productList) {
                HashMap<String, List<Long>> resultMap = new HashMap<>();

                List<Long> directList = new ArrayList<>();
                if (!GLListUtil.isEmpty(listData.getMaterialList())) {
                    for (EggSearchProductListData.MaterialListBean material : listData.getMaterialList()) {
                        directList.add(material.getSkuOrgId());
                    }
                }
                resultMap.put("Direct", directList);

                List<Long> refReplList = new ArrayList<>();
                if (!GLListUtil.isEmpty(listData.getRefMaterialList())) {
                    for (EggSearchProductListData.MaterialListBean material : listData.getRefMaterialList()) {
                        refReplList.add(material.getSkuOrgId());
                    }
                }
                resultMap.put("Ref&Repl", refReplList);
                productResultList.add(resultMap);
            }
        } else {//如果没有商品,默认给一个空对象
            // With no products, one map holding two empty lists is sent, so the event always
            // carries at least one entry.
            HashMap<String, List<Long>> map = new HashMap<>();
            List<Long> refMap = new ArrayList<>();
            List<Long> directMap = new ArrayList<>();
            map.put("Ref&Repl", refMap);
            map.put("Direct", directMap);
            productResultList.add(map);
        }
        // The result keys are added only for this event and removed right after, keeping
        // statParams as built at entry.
        this.statParams.put("productResultList", productResultList.toString());
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));//设置统计用户Id
        this.statParams.put("totalResult", String.valueOf(productCount));
        EggStatistics.setCustomEvent(2, "246", this.statParams);
        this.statParams.remove("totalResult");
        this.statParams.remove("productResultList");
    }

    // 记录询价页面埋点
    private void reportInquiryResult(long duration, int total) {
        // Sends event 136 with the response's total and duration. It runs on every first-page
        // response outside vehicle mode, and the two keys are removed afterwards.
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));//设置统计用户Id
        this.statParams.put("total", String.valueOf(total));
        this.statParams.put("inquiryDuration", String.valueOf(duration));
        EggStatistics.setCustomEvent(2, "136", this.statParams);
        this.statParams.remove("total");
        this.statParams.remove("inquiryDuration");
    }

    //初始化加载相关内容
    private void initData() {
        // Sets the header state that depends on intent values and starts the title request. It
        // runs once from initViews after the views are bound.
        resetSortBackground();

        FacebookPixelStatisticUtils.searchProductStatistic(keyword);

        //车型，才显示
        if (showVehicleMode) {
            totalLayout.setVisibility(View.VISIBLE);
            sortBar.setVisibility(View.VISIBLE);
            if (vehicleName != null) {
                vehicleSummaryText.setText(vehicleName);
            }
        } else {
            totalLayout.setVisibility(View.GONE);
            sortBar.setVisibility(View.GONE);
        }

        requestUtil.getInquirePoint(12, title -> EggProductListActivity.this.setSearchTitle(title));

        //显示搜索次数
        if (searchTimes != null) {
            // Integer.parseInt throws on non-numeric text. Values 1 and 2 fill a template with (3
            // - times) and times; for example, 2 gives "1" and "2". Value 3 uses a fixed message,
            // and any other number leaves tipText unchanged.
            int times = Integer.parseInt(searchTimes);
            if (times == 1) {
                String format = String.format(getString(R.string.searher_list_count1), (3 - times) + "", times + "");
                tipText.setText(format);
            } else if (times == 2) {
                String format = String.format(getString(R.string.searher_list_count2), (3 - times) + "", times + "");
                tipText.setText(format);
            } else if (times == 3) {
                tipText.setText(getString(R.string.searher_list_count3));
            }
        }


    }

    //初始化监听
    private void initListener() {
        // The drawer listener drives the reload in onDrawerClosed. Each view below is bound to
        // this activity through ClickBinder, and onNoFastClick handles these view ids.
        drawerLayout.addDrawerListener(this);
        ClickBinder.bind(cartLayout, this);//购物车
        ClickBinder.bind(brandLayout, this);//品牌
        ClickBinder.bind(categoryLayout, this);//分类
        ClickBinder.bind(filterLayout, this);//排序
        ClickBinder.bind(drawerOpenLayout, this);//打开筛选
        ClickBinder.bind(shopSortText, this);//筛选重制
        ClickBinder.bind(searchCloseText, this);//完成
        ClickBinder.bind(oeFilterText, this);//筛选OE
        ClickBinder.bind(iamFilterText, this);//筛选IAM
        ClickBinder.bind(navBackLayout, this);//关闭
        ClickBinder.bind(rightContainer, this);//咨询
        ClickBinder.bind(quoteLayout, this);//首页
        ClickBinder.bind(rightContainer, this);//在线客服
        ClickBinder.bind(quotationLayout, this);//询价
        ClickBinder.bind(closeText, this);//关闭
        ClickBinder.bind(feedbackText, this);//出现车型搜索
        ClickBinder.bind(searchKeywordText, this);//出现关键字词
        ClickBinder.bind(shopToggleLayout, this);//选择shop
        ClickBinder.bind(clearVehicleIcon, this);//取消车型
        ClickBinder.bind(vehicleSummaryText, this);//选择车型


    }

    private void showSearchTips(boolean autoHide) {
        // With autoHide false, nothing happens unless tips are enabled. Otherwise tipContainer is
        // shown only when autoHide is true, and tipPanel follows isTipEnabled.
        if (!autoHide && !isTipEnabled) {
            return;
        }
        if (autoHide) {
            tipContainer.setVisibility(View.VISIBLE);
        } else {
            tipContainer.setVisibility(View.GONE);
        }
        if (isTipEnabled) {
            tipPanel.setVisibility(View.VISIBLE);
        } else {
            tipPanel.setVisibility(View.GONE);
        }

        // The bubble fades in over 300ms while moving vertically from X + 76dp to X, where X is
        // read from the bubble's horizontal translation.
        float X = tipBubble.getTranslationX();
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                X + SystemUtil.dp2px(76), X);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        tipBubble.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // When the animation ends, message 100 is queued for 4s later, and its handler
                // posts hideSearchTips another 4s later, so the tips disappear about 8 seconds
                // after the animation.
                tipHandler.sendEmptyMessageDelayed(100, 4 * 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void scheduleTipHide() {
        tipHandler.postDelayed(() -> hideSearchTips(), 4 * 1000);
    }

    private void refreshCartCount() {
        CartNumUtil.getCarNum(cartCountText, cartLayout);
    }

    private void requestMisspelling(String keyword) {
        // Asks the correction service for a suggestion and stores it only when the body code is
        // "200"; on failure, misspellWord keeps any earlier value. Either way the product search
        // follows, using the keyword field, which both callers have set to the value passed here.
        showLoading();
        ServiceProvider.getApiService().getCorrectWord(keyword).enqueue(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                requestProducts(EggProductListActivity.this.keyword);
            }

            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    misspellWord = response.body().getData();
                }
                dismissLoading();
                requestProducts(EggProductListActivity.this.keyword);
            }
        });
    }

    /**
     * Main-thread handler for the tip timers, where message 100 starts the second 4s delay.
     * onDestroy removes all of its callbacks and messages, so no hide runs after the activity is
     * gone.
     */
    Handler tipHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                scheduleTipHide();
            }
        }
    };
    private ImageView brandTabIcon;
    private ImageView brandIcon;
    private TextView vehicleFilterText;
    private ImageView vehicleFilterIcon;
    private EggCategoryFragment categoryFragment;

    private void requestProducts(String keyword) {
        // isLoading is set before the duplicate check so the scroll listener's load-more path does
        // not start a second load. The skip path clears it again.
        isLoading = true;
        // A page-1 request restarts pagination for both search and recommendations: recommendation
        // batches are counted from 1 again, and both offsets start over.
        if (pageIndex == 1) {
            recommendPage = 1;
            ruleOffset = null;
            groupOffset = 0;
        }

        EggMaterialKeywordParameter eggMaterialKeywordParameter = new EggMaterialKeywordParameter();
        eggMaterialKeywordParameter.setPage(pageIndex);
        eggMaterialKeywordParameter.setLimit(pageLimit * 2);
        // The keyword wins; the material name is sent only when the keyword is null. If both are
        // null, no keyword is set.
        if (keyword != null) {
            eggMaterialKeywordParameter.setKeyword(keyword);
        } else if (materialName != null) {
            eggMaterialKeywordParameter.setKeyword(materialName);
        }

        //添加筛选
        if (!GLListUtil.isEmpty(selectedTypes)) {
            // Only drawer type choices that are present are sent. The OE and IAM chips change
            // selectedTypes right away, but a request is made only when the drawer closes or
            // another reload runs.
            eggMaterialKeywordParameter.setMaterialTypeList(selectedTypes);
        }

        //1, 车+配件盒子,2,属于配件盒子
        if (!showVehicleMode) {
            // Vehicle mode turns fourth-category search off and sets searchProduct to 1; otherwise
            // fourth-category search is on.
            eggMaterialKeywordParameter.setFourCategorySearch(Boolean.TRUE);
        } else {
            eggMaterialKeywordParameter.setSearchProduct(1);
            eggMaterialKeywordParameter.setFourCategorySearch(Boolean.FALSE);
        }

        // 品牌筛选
        if (brandFragment != null && brandFragment.isAdded()) {
            // Once a brand fragment exists and is added, its selection replaces the intent
            // brandId, so brandId is no longer sent even when nothing is selected in the fragment.
            if (!GLListUtil.isEmpty(brandFragment.selectedBrandIds)) {
                eggMaterialKeywordParameter.setBrandIdList(brandFragment.selectedBrandIds);
            }
        } else if (brandId != 0) {
            eggMaterialKeywordParameter.setBrandId(brandId);
        }

        //分类筛选
        if (categoryFragment != null && categoryFragment.isAdded()) {
            // Selected second-level ids go out together with initialTypeOneIds and
            // includeCategoryList true. With no selection but with initialTypeOneIds, only those
            // ids go out, with includeCategoryList false. A detached fragment adds nothing.
            if (!GLListUtil.isEmpty(categoryFragment.selectedCategoryIds)) {
                eggMaterialKeywordParameter.setSecondEggCategoryIdList(categoryFragment.selectedCategoryIds);
                if (!GLListUtil.isEmpty(categoryFragment.initialTypeOneIds)) {//typeOne Id
                    eggMaterialKeywordParameter.setStandardIdList(categoryFragment.initialTypeOneIds);
                    eggMaterialKeywordParameter.setIncludeCategoryList(Boolean.TRUE);
                }
            } else if (!GLListUtil.isEmpty(categoryFragment.initialTypeOneIds)) {//typeOne
                eggMaterialKeywordParameter.setStandardIdList(categoryFragment.initialTypeOneIds);
                eggMaterialKeywordParameter.setIncludeCategoryList(Boolean.FALSE);
            }
        }

        //四级Id
        if (fourCategoryId != null) {
            eggMaterialKeywordParameter.setFourCategoryId(fourCategoryId);
        }
        // Sent with every page; it is 0 on page 1 because of the reset above.
        eggMaterialKeywordParameter.setGroupOffset(groupOffset);
        // 三级分类
        if (this.thirdCategoryId != 0) {
            eggMaterialKeywordParameter.setThirdCategoryId(String.valueOf(this.thirdCategoryId));
        }
        //排序
        if (sortFragment != null && sortFragment.sortData != null) {
            // Sort value 0 is sent as null, meaning no price sort. Values 1 and 2 are the
            // ascending and descending price options built in initSortData.
            if (sortFragment.sortData.getSortPriceNumber() == 0) {
                eggMaterialKeywordParameter.setSortPriceNumber(null);
            } else {
                eggMaterialKeywordParameter.setSortPriceNumber(sortFragment.sortData.getSortPriceNumber());
            }
        }

        //serialId
        if (vehicleSerialId != 0) {
            eggMaterialKeywordParameter.setVehicleSerialId(vehicleSerialId);
        }

        if (vehicleModelId != null) {
            // Long.parseLong throws on a non-numeric model id extra.
            eggMaterialKeywordParameter.setVehicleModelId(Long.parseLong(vehicleModelId));
        }

        if (showVehicleMode) {
            // In vehicle mode, the drawer choice overrides the intent ids set just above: a model
            // id replaces the model, otherwise a serial id replaces the serial. With both at 0,
            // the intent ids stay.
            if (selectedModelId != 0) {
                eggMaterialKeywordParameter.setVehicleModelId(selectedModelId);
            } else if (selectedSerialId != 0) {
                eggMaterialKeywordParameter.setVehicleSerialId(selectedSerialId);
            }
        }

        //车系必须要添加附加的品牌
        if (vehicleExtraData != null) {
            // Additional vehicle data from the intent is sent unchanged on every page.
            eggMaterialKeywordParameter.setVehicleAdditionalData(vehicleExtraData);
        }

        if (shopListAdapter != null) {
            // Only checked shops are sent, and only after setupShopList has created the adapter.
            if (!GLListUtil.isEmpty(shopListAdapter.getSelectedShopIds())) {
                eggMaterialKeywordParameter.setShopIdList(shopListAdapter.getSelectedShopIds());
            }
        }

        // The duplicate check compares the parameter object's toString text. For example, closing
        // the drawer unchanged right after a page-1 search produces the same text and is skipped,
        // while pull-to-refresh sets forceRequest so its request is always sent.
        if (lastParams != null && lastParams.equals(eggMaterialKeywordParameter.toString()) && !forceRequest) {
            isLoading = false;
            return;
        }
        forceRequest = false;
        lastParams = eggMaterialKeywordParameter.toString();

        showLoading();
        ServiceProvider.getApiService().searchMaterials(eggMaterialKeywordParameter)
                .enqueue(new ApiCallback<ApiResponse<EggSearchProductListData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<EggSearchProductListData>> call, Throwable t) {
                        // On a network failure, the results and header are hidden, loading ends
                        // and tips are disabled. pageIndex is not advanced, so the next load asks
                        // for the same page again.
                        super.onFailure(call, t);

                        resultLayout.setVisibility(View.GONE);
                        resultHeader.setVisibility(View.GONE);
                        refreshLayout.refreshComplete();
                        scrollListener.setLoading(false);
                        isTipEnabled = false;
                        isLoading = false;
                        dismissLoading();
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(Call<ApiResponse<EggSearchProductListData>> call, Response<ApiResponse<EggSearchProductListData>> response) {
                        if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                            EggSearchProductListData eggSearchProductListData = response.body().getData();
                            // Brand and category lists are kept from each response but used only
                            // when a first page has products.
                            productData = eggSearchProductListData.getTotalMaterialList();
                            brandList = eggSearchProductListData.getBrandList();
                            categoryList = eggSearchProductListData.getCategoryList();

                            StatisticUtil.viewAdList(productData);

                            if (!GLListUtil.isEmpty(productData)) {
                                // Grows by the number of groups on this page, which the next page
                                // sends so the server can continue from there.
                                groupOffset += productData.size();
                            }

                            // First-response work: the result layout is shown only if products
                            // came back, and the entry event depends on the mode (136 with the
                            // result header outside vehicle mode, 246 in vehicle mode).
                            if (isFirstPage) {

                                if (GLListUtil.isEmpty(productData)) {
                                    resultLayout.setVisibility(View.GONE);
                                } else {
                                    resultLayout.setVisibility(View.VISIBLE);
                                }

                                if (!showVehicleMode) {
                                    reportInquiryResult(eggSearchProductListData.getDuration(), eggSearchProductListData.getTotal());

                                    if (!GLListUtil.isEmpty(productData)) {
                                        resultHeader.setVisibility(View.VISIBLE);
                                    } else {
                                        resultHeader.setVisibility(View.GONE);
                                    }
                                } else {
                                    reportProductResult(eggSearchProductListData.getTotal(), productData);
                                    resultHeader.setVisibility(View.GONE);
                                }

                            }

                            if (isFirstPage) {
                                // Filter fragments are built only when the first page has
                                // products, so with an empty first page the tabs do nothing
                                // because fragments stays null. The shop list is set up from
                                // whatever the response gives.
                                if (!GLListUtil.isEmpty(productData)) {
                                    setupFragments(brandList, categoryList, eggSearchProductListData.getChooseBrandId(), eggSearchProductListData.getChooseThirdCategoryId());
                                }
                                setupShopList(eggSearchProductListData.getShopList());
                            }
                            // pageIndex 1 without isFirstPage happens on refresh, filter confirm,
                            // drawer close, a keyword event or a login change. The grid is then
                            // replaced while the existing fragments are kept.
                            if (pageIndex == 1) {
                                if (!GLListUtil.isEmpty(productData)) {

                                    // The promotion bar is shown only outside vehicle mode and
                                    // outside "KR", and only when this first page has products.
                                    if (!showVehicleMode && !("KR".equals(countryCode))) {
                                        promoLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        promoLayout.setVisibility(View.GONE);
                                    }

                                    TotalData totalData = new TotalData();
                                    totalData.setTotal(eggSearchProductListData.getTotal());

                                    TextToolUtil.Builder builder = null;
                                    if (!StringUtils.isBlank(misspellWord)) {
                                        builder = TextToolUtil
                                                .getBuilder(hostActivity.getString(R.string.hit_correct_word) + " ")
                                                .append("\"" + keyword + "\",")
                                                .setForegroundColor(hostActivity.getResources().getColor(R.color.color_999))
                                                .append(hostActivity.getString(R.string.search_results_for) + " ")
                                                .append(misspellWord).setForegroundColor(Color.parseColor("#1989FA")).append("");

                                        FireBaseStatisticUtils.showMisspellingText(keyword,misspellWord);
                                    }

                                    // Total count and optional correction header are set before
                                    // the data so the adapter shows them above the new items.
                                    productAdapter.showTotalResult(totalData, builder);
                                    productAdapter.setData(productData);
                                    // Fewer than 6 content items gets recommendations appended
                                    // below the results, and finishLoading then runs from the
                                    // recommendation callback. Otherwise loading ends here.
                                    if (productAdapter.countContentItems() < pageLimit) {
                                        requestRecommend(true);
                                    } else {
                                        finishLoading();
                                    }
                                    productAdapter.notifyDataSetChanged();

                                    // The tips container is shown when the response reports no OE
                                    // or brand SKUs. Otherwise the tips appear only if they are
                                    // still enabled.
                                    showSearchTips(!eggSearchProductListData.isIncludeOeOrBrandSku());

                                } else {//推荐
                                    // Empty first page: the grid is filled with recommendations
                                    // instead, and the tips appear only if they are still enabled.
                                    promoLayout.setVisibility(View.GONE);

                                    requestRecommend(false);
                                    showSearchTips(false);
                                }
                            } else {
                                // Later pages: an empty page switches to appended recommendations,
                                // and a non-empty one is appended with a range notify starting at
                                // the previous item count.
                                if (GLListUtil.isEmpty(productData)) {
                                    requestRecommend(true);
                                } else {
                                    int count = productAdapter.getItemCount();
                                    productAdapter.addData(productData);
                                    productAdapter.notifyItemRangeInserted(count, productAdapter.getItemCount() - count);
                                    finishLoading();
                                }
                            }

                            // Counters advance after every response with code "200", including
                            // empty pages. For example, an empty page 2 moves pageIndex to 3 while
                            // recommendations load.
                            isFirstPage = false;
                            pageIndex++;
                        } else {//如果失败,设置需要的步骤
                            // A response without code "200" hides the results. On page 1 the grid
                            // falls back to recommendations; on later pages loading simply ends.
                            resultLayout.setVisibility(View.GONE);

                            if (pageIndex == 1) {
                                requestRecommend(false);//如果没有搜索的商品,加载推荐接口
                            } else {
                                finishLoading();
                            }
                            if (isTipEnabled) {
                                showSearchTips(false);
                            }
                        }

                        // Runs for every response handled here, reporting whatever productData
                        // holds at this point.
                        reportViewProducts(productData);

                        isLoading = false;
                        // Tips are enabled only until the first response after initViews. Later
                        // calls can still show tipContainer, but not tipPanel.
                        isTipEnabled = false;
                    }
                });
    }

    /**
     * Returns the spacer height: the display area height plus totalLayout's top, minus a fixed
     * 206dp and minus the shop block. The shop block is a 60dp tab plus 48dp per shop row, with at
     * most 3 rows when collapsed. For example, 5 shops need 60 + 144 = 204dp collapsed and 60 +
     * 240 = 300dp expanded.
     */
    private int calcListHeight(boolean expanded, int itemCount) {
        int tabHeight = SystemUtil.dp2px(60);

        int listHeight;
        if (expanded) {
            listHeight = tabHeight + SystemUtil.dp2px(48) * itemCount;
        } else {
            if (itemCount > 3) {
                listHeight = tabHeight + SystemUtil.dp2px(48) * 3;
            } else {
                listHeight = tabHeight + SystemUtil.dp2px(48) * itemCount;
            }
        }

        // 排除掉Head部分的高度(过滤等)
        return SystemUtil.getDisplayAreaHeight() + totalLayout.getTop() - SystemUtil.dp2px(206) - listHeight;
    }

    private void buildStatisticParams() {
        // Rebuilds statParams from the intent-derived fields. It must run after resolveSearchText
        // so that selectName or inputText is set, and initViews and onNewIntent both call it in
        // that order.
        statParams = new HashMap<>();
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));//设置统计用户Id

        // A sourcePage equal to SEARCH_PRODUCT is rewritten with the current time and tourist id
        // appended, which is why reportViewProducts checks it with startsWith.
        if (GLConstant.SEARCH_PRODUCT.equals(sourcePage)) {
            sourcePage = sourcePage + "_" + System.currentTimeMillis() + "_" + ConstantConfig.touristId;
        }

        if (!StringUtils.isBlank(sourcePage)) {
            statParams.put("sourcePage", sourcePage);
        }

        if (selectName != null) {
            statParams.put("selectName", selectName);
        } else {
            // With neither name set, inputText may still be null, and it is stored as a null value
            // in the map.
            statParams.put("inputText", inputText);
        }

        if (brandId != 0) {
            statParams.put("brandId", String.valueOf(brandId));
        }

        if (thirdCategoryId != 0) {
            statParams.put("thirdCategoryId", String.valueOf(thirdCategoryId));
            statParams.put("eggCategoryId", String.valueOf(thirdCategoryId));
        }

        if (fourCategoryId != null) {
            statParams.put("fourCategoryId", fourCategoryId);
        }

        if (this.vehicleModelId != null) {
            statParams.put("vehicleModelId", this.vehicleModelId);
        }

        if (vehicleSerialId != 0) {
            statParams.put("vehicleSerialId", "" + vehicleSerialId);
        }

        if (!StringUtils.isBlank(this.matchingMethod)) {
            statParams.put("matchingMethod", this.matchingMethod);
        }

        if (!StringUtils.isBlank(vinCode)) {
            statParams.put("vinCode", vinCode);
        }
    }

    private void setupFragments(List<BrandData> brandList, List<EggSearchCategoryData> categoryList, long chooseBrandId, long chooseThirdCategoryId) {
        // Rebuilds the panel fragments: the sort fragment is always first, then category and brand
        // only when their lists are non-empty, so fragments holds one to three entries.
        // switchFragment and toggleBrandPanel choose indexes based on this order.
        fragments = new ArrayList<>();
        screenValue = new ScreenValue();
        resetTabStyles();

        // sortData must be built before the sort fragment, which receives it as its "sort"
        // argument.
        initSortData();

        sortFragment = new EggSortFragment();
        Bundle sortBundle = new Bundle();
        sortBundle.putParcelable("sort", sortData);
        sortFragment.setArguments(sortBundle);
        sortFragment.setCallback(this);
        fragments.add(sortFragment);

        if (!GLListUtil.isEmpty(categoryList)) {
            categoryContainer.setVisibility(View.VISIBLE);
            categoryFragment = new EggCategoryFragment();
            Bundle args1 = new Bundle();
            args1.putSerializable("categoryList", (Serializable) categoryList);
            // The server-chosen third category is passed to the new category fragment as its
            // preselection and also marks the category tab as active.
            if (chooseThirdCategoryId != 0) {
                args1.putLong("thirdCategoryId", chooseThirdCategoryId);
            }
            categoryFragment.setArguments(args1);
            categoryFragment.setSelectionListener(this);
            fragments.add(categoryFragment);

            if (chooseThirdCategoryId != 0) {
                categoryTabIcon.setBackgroundResource(R.drawable.select_icon);
                categoryLabel.setTextColor(getResources().getColor(R.color.colorFF6611));
            }
        } else {
            categoryContainer.setVisibility(View.GONE);
        }

        if (!GLListUtil.isEmpty(brandList)) {
            brandContainer.setVisibility(View.VISIBLE);
            brandFragment = new EggBrandFragment();
            Bundle args = new Bundle();
            args.putSerializable("brandList", (Serializable) brandList);
            // The brand fragment's preselection comes from the intent brandId, while the server's
            // chooseBrandId only changes the tab color.
            if (brandId != 0) {
                args.putLong("brandId", brandId);
            }
            brandFragment.setArguments(args);
            brandFragment.setSelectionListener(this);
            fragments.add(brandFragment);

            if (chooseBrandId != 0) {
                brandIcon.setBackgroundResource(R.drawable.select_icon);
                brandLabel.setTextColor(getResources().getColor(R.color.colorFF6611));
            }
        } else {
            brandContainer.setVisibility(View.GONE);
        }

        // commitAllowingStateLoss does not throw when this network callback arrives after the
        // activity state has been saved.
        if (fragments.size() > 0) {
            //初始显示第一页
            getSupportFragmentManager().beginTransaction().replace(R.id.panel_container, fragments.get(screenValue.getFragmentId())).commitAllowingStateLoss();
        }
    }

    private void readIntentExtras() {
        // Overwrites the search inputs from getIntent() on every call. Missing long extras become
        // 0 and missing strings null, which requestProducts and buildStatisticParams treat as
        // unset.
        Intent intent = getIntent();
        this.keyword = intent.getStringExtra("keyWords");
        this.vehicleModelId = intent.getStringExtra("vehicleModelId");
        this.vehicleName = intent.getStringExtra("vehicleName");
        this.materialName = intent.getStringExtra("materialName");
        this.params = intent.getStringExtra("params");
        this.thirdCategoryId = intent.getLongExtra("thirdEggCategoryId", 0);
        this.fourCategoryId = intent.getStringExtra("fourCategoryId");
        this.vehicleSerialId = intent.getLongExtra("vehicleSerialId", 0);
        this.brandId = intent.getLongExtra("brandId", 0);
        this.showVehicleMode = intent.getBooleanExtra("showVehicle", false);//显示车型
        this.searchTimes = intent.getStringExtra("searchTimes");//搜索次数
        this.isCorrectWord = intent.getBooleanExtra("correctWord", false);// 修正关键字
        // Unchecked cast of a serializable extra; it stays null when the extra is absent.
        this.vehicleExtraData = (HashMap<String, String>) intent.getSerializableExtra("vehicleAdditionalData");//车辆附加msg
    }

    private void initRecyclerView() {
        // selectedTypes is created here, so resetFilters, requestProducts and the type chips all
        // depend on initRecyclerView having run first.
        screenValue = new ScreenValue();
        selectedTypes = new ArrayList<>();

        // Drawer gestures are locked, so the drawer opens only through ll_drawer_open and closes
        // through code or tv_complete.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//关闭手势滑动
        productList.setHasFixedSize(true);
        productList.setSaveEnabled(false);
        productList.setClipToPadding(false);
        // Three-column vertical staggered grid. The adapter reports item taps back to onItemClick
        // through this activity.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        productAdapter = new EggProductListAdapter(this, this);

        // The adapter's primary keyword falls back to the material name when there is no keyword,
        // matching how requestProducts picks its search term.
        String key = keyword;
        if (key == null) {
            key = materialName;
        }
        if (isCorrectWord) {
            productAdapter.setRecommendKeyword("Search Product List");
        }
        productAdapter.setPrimaryKeyword(key);
        productAdapter.setTertiaryKeyword(sourcePage);
        productList.setLayoutManager(staggeredGridLayoutManager);
        productList.setAdapter(productAdapter);
        productList.setItemAnimator(null);//防止拖动闪动
        // The scroll listener is given the refresh layout and drives both load-more and
        // pull-to-refresh through onLoadMore.
        scrollListener = new ProductScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        productList.addOnScrollListener(scrollListener);


        // The footer view is inflated against the list without being attached, so the adapter can
        // add and remove it as the load-more row.
        View firstView = LayoutInflater.from(hostActivity).inflate(R.layout.egg_recyclerview_item, productList, false);
        productAdapter.setLoadMoreView(firstView);

    }

    private void initPullRefresh() {
        // This activity handles the refresh callbacks onRefreshBegin and checkCanDoRefresh, and
        // horizontal drags are ignored so they do not start a refresh.
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);

        PtrClassicDefaultHeader ptrClassicDefaultHeader = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(ptrClassicDefaultHeader);
        refreshLayout.addPtrUIHandler(ptrClassicDefaultHeader);
    }

    private void setupShopList(List<ShopListItem> ShopList) {
        // itemCount stays 0 for a null or empty list, so the spacer is then sized with only the
        // 60dp tab.
        int itemCount = 0;
        if (!GLListUtil.isEmpty(ShopList)) {
            itemCount = ShopList.size();

            // With more than 3 shops, the toggle arrow is shown at 180 degrees, matching the
            // adapter starting expanded.
            if (ShopList.size() > 3) {
                shopArrowIcon.setVisibility(View.VISIBLE);
                shopArrowIcon.setRotation(180);
            } else {
                shopArrowIcon.setVisibility(View.GONE);
            }
            shopToggleLayout.setVisibility(View.VISIBLE);

            shopListAdapter = new ShopSelectAdapter(hostActivity, ShopList);
            shopListAdapter.setExpanded(true);

            shopListView.setAdapter(shopListAdapter);
            shopListAdapter.notifyDataSetChanged();

            // The click lambda captures this list, so toggleShopChecked flips flags on the same
            // list given to the adapter here.
            shopListView.setOnItemClickListener((parent, view, position, id) -> toggleShopChecked(ShopList, parent, view, position, id));


        }
        setBottomHeight(calcListHeight(false, itemCount));

    }

    private void initSortData() {
        // Three fixed sort options, with values 0 for the default order, 1 for ascending price and
        // 2 for descending price. The default option starts selected, and requestProducts reads
        // the value back through the sort fragment.
        sortData = new CategorySelectData();
        sortData.setSortPriceNumber(0);

        ArrayList<CategorySelectData.SelectChild> selectChildList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CategorySelectData.SelectChild selectChild = new CategorySelectData.SelectChild();
            if (i == 0) {
                selectChild.setSortName(getString(R.string.default_str));
                selectChild.setSortPriceNumber(0);
                selectChild.setDefault(false);
                selectChild.setSelect(true);
            } else if (i == 1) {
                selectChild.setSortName(getString(R.string.price_asc) + getString(R.string.low_to_high));
                selectChild.setSortPriceNumber(1);
                selectChild.setSelect(false);
            } else {
                selectChild.setSortName(getString(R.string.price_asc) + getString(R.string.high_to_low));
                selectChild.setSortPriceNumber(2);
                selectChild.setSelect(false);
            }
            selectChildList.add(selectChild);
        }
        sortData.setChildList(selectChildList);
    }

    private void resetTabStyles() {
        // Closes the panel and resets the tab colors before new fragments are added. The drawer
        // tab is shown active only when a vehicle name is displayed.
        panelContainer.setVisibility(View.GONE);

        brandTabIcon.setBackgroundResource(R.drawable.select_icon);
        brandTabText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));

        brandIcon.setBackgroundResource(R.drawable.select_hint_icon);
        brandLabel.setTextColor(hostActivity.getResources().getColor(R.color.color_999));

        categoryTabIcon.setBackgroundResource(R.drawable.select_hint_icon);
        categoryLabel.setTextColor(hostActivity.getResources().getColor(R.color.color_999));

        if (!StringUtils.isBlank(vehicleSummaryText.getText().toString())) {
            vehicleFilterIcon.setBackgroundResource(R.drawable.select_icon_two);
            vehicleFilterText.setTextColor(getResources().getColor(R.color.colorFF6611));
        } else {
            vehicleFilterIcon.setBackgroundResource(R.drawable.others_icon);
            vehicleFilterText.setTextColor(hostActivity.getResources().getColor(R.color.color_999));
        }
    }

    private void hideSearchTips() {
        // Hides both tip views right away. The fade animation is started without being attached to
        // a view.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.start();
        tipContainer.setVisibility(View.GONE);
        tipPanel.setVisibility(View.GONE);
    }

    public void toggleBrandPanel() {
        // Tapping again closes the panel and refreshes the tab icons. Brand is the last fragment,
        // so it is index 2 with three fragments and 1 with two; with only the sort fragment, the
        // panel opens without switching.
        if (panelContainer.getVisibility() == View.VISIBLE) {
            panelContainer.setVisibility(View.GONE);
            refreshTabIcons();
        } else {
            panelContainer.setVisibility(View.VISIBLE);
            brandIcon.setBackgroundResource(R.drawable.arrow_up_icon);
            brandLabel.setTextColor(getResources().getColor(R.color.colorFF6611));
            if (fragments.size() == 3) {  //存在排序,车型/品牌都在
                switchFragment(2);
            } else if (fragments.size() == 2) {
                switchFragment(1);
            }
        }
    }

    public void toggleCategoryPanel() {
        // Category is always the second fragment when present, so index 1 is shown.
        if (panelContainer.getVisibility() == View.VISIBLE) {
            panelContainer.setVisibility(View.GONE);
            refreshTabIcons();
        } else {
            panelContainer.setVisibility(View.VISIBLE);
            categoryTabIcon.setBackgroundResource(R.drawable.arrow_up_icon);
            categoryLabel.setTextColor(getResources().getColor(R.color.colorFF6611));
            switchFragment(1);
        }
    }

    /**
     * Dispatches taps inside a grid item by the tapped child view's id. The item's material is
     * read before the switch, for every case.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onItemClick(int adapterPosition, View viewId) {
        EggSearchProductListData.MaterialListBean material = productAdapter.getItem(adapterPosition).materialBean;

        ShoppingCartCustomizeData customizeData = null;
        switch (viewId.getId()) {
            case R.id.txt_cart:
                // Marks this view id for the statistics library before the cart event 245 is sent
                // with the SKU.
                EggStatistics.setIgnoreIds(viewId.getId());
                StatisticUtil.goodsCarStatistic(this.statParams, "245", material.getSkuOrgId());

                // Ad placement and id go into the cart data only when the material has a
                // placement; otherwise null is passed on.
                if (!StringUtils.isBlank(material.getAdvertisementPlacement())) {
                    customizeData = new ShoppingCartCustomizeData();
                    customizeData.setAdvertisementPlacement(material.getAdvertisementPlacement());
                    customizeData.setAdvertisementId(material.getAdvertisementId());
                }

                // Materials that allow choosing a delivery type go through DeliveryTimeUtil. The
                // rest open the add-to-cart dialog directly with the price fields copied here, and
                // onResume later refreshes that dialog's stock.
                if (material.isCanSelectDeliveryType()) {
                    DeliveryTimeUtil.getDeliveryTime(this, material.getShopType(),
                            material.getSkuOrgId(), cartCountText, cartLayout, statParams,
                            material.getGoodsName(), customizeData, PromotionLevelListUtil.getPromotionLevelList(material.getPromotionList()));
                } else {
                    SalesPriceData salesPrice = new SalesPriceData();
                    salesPrice.setExpectedDeliveryType(material.getExpectedDeliveryType());
                    salesPrice.setSkuOrgId(material.getSkuOrgId());
                    salesPrice.setStardPrice(material.getStandardPrice());
                    salesPrice.setItemName(material.getGoodsName());
                    salesPrice.setShopType(material.getShopType());
                    salesPrice.setShopId(material.getShopId());
                    salesPrice.setBrandName(material.getBrandName());
                    salesPrice.setEggSku(material.getEggSku());
                    salesPrice.setBrandSku(material.getBrandSku());
                    salesPrice.setOeNumber(material.getOeNumber());
                    salesPrice.setThirdCategoryName(material.getThirdCategoryName());
                    salesPrice.setCanSelectDeliveryType(material.isCanSelectDeliveryType());
                    purchaseDialog = new AddToCartDialog(this, salesPrice, cartCountText, cartLayout, statParams, customizeData, PromotionLevelListUtil.getPromotionLevelList(material.getPromotionList()));
                    purchaseDialog.show();
                }
                break;
            // The large-picture page opens only when a thumbnail exists. The OE number is passed
            // only for OE materials.
            case R.id.iv_thumb:
                EggStatistics.setIgnoreIds(viewId.getId());

                // 有图片时跳转查看大图
                if (!StringUtils.isBlank(material.getThumb())) {
                    LargePicData largePicData = new LargePicData();
                    largePicData.setSkuOrgId(material.getSkuOrgId() + "");
                    if (material.getMaterialType() == GLConstant.MATERIALTYPE_OE) {
                        largePicData.setOeNumber(material.getOeNumber());
                    }
                    largePicData.setVehicleModelId(this.vehicleModelId);
                    // selectName starts as the keyword and is replaced by the picked material name
                    // when one exists; otherwise inputText is also set.
                    largePicData.setSelectName(keyword);
                    if (selectName != null) {
                        largePicData.setSelectName(selectName);
                    } else {
                        largePicData.setInputText(inputText);
                    }
                    largePicData.setImgUrl(material.getThumb());
                    largePicData.setPage(2);//点击大图埋点,所属2(products)还是3(productDetails)
                    UIHelper.gotoEggPictureActivity(this, largePicData, sourcePage);

                }
                break;
            // Opens the product detail page with the entry analytics parameters and any ad data,
            // then logs the ad click and the product selection.
            case R.id.rl_main:
                //点击产品列表商品名称跳转商品详情的用户行为
                EggStatistics.setIgnoreIds(viewId.getId());
                // 点击商品跳转商品详情
                UIHelper.toGoodDetailWithCustom(hostActivity, material.getSkuOrgId() + "", this.statParams, this.vehicleModelId, material.getOeNumber(), material.getAdvertisementPlacement(), material.getAdvertisementId());

                FireItemCarData fireBaseEntity = new FireItemCarData();
                fireBaseEntity.setItemId(material.getSkuOrgId());
                fireBaseEntity.setItemName(material.getGoodsName());
                fireBaseEntity.setPrice(material.getStandardPrice());
                fireBaseEntity.setBrandName(material.getBrandName());
                fireBaseEntity.setOeNumber(material.getOeNumber());
                fireBaseEntity.setBrandSku(material.getBrandSku());
                fireBaseEntity.setEggSku(material.getEggSku());
                fireBaseEntity.setShopId(material.getShopId());
                fireBaseEntity.setThirdCategoryNameBuried(material.getThirdCategoryNameBuried());


                // Corrected-word searches tag the selection event with a fixed source label.
                String recommendKeyword = isCorrectWord ? "Search Product List" : null;

                StatisticUtil.clickAds(material.getAdvertisementPlacement(), material.getSkuOrgId(), material.getAdvertisementId());
                FireBaseStatisticUtils.selectProductStatistic(fireBaseEntity, recommendKeyword);


                break;
            // Appends the product name to params in place, then requests the quotation URL with
            // type 3.
            case R.id.tv_quotlation:
                //获取输入参数
                String keyWord = materialName == null ? keyword : materialName;
                params = params + "&productName=" + keyWord;

                new QuotationUtil().getQuotationUrl(hostActivity, 3, params);
                break;
            // Copies the contact text, showing the loading dialog while the copy runs.
            case R.id.copy_email:
                //复制联系方式
                ContactUtils.toCopy("@sample_shop", this, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        EggProductListActivity.this.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        EggProductListActivity.this.dismissLoading();
                    }
                });
                break;
            case R.id.phone_dial:
                ContactUtils.callPhoneDia(getBaseActivity());
                break;
            case R.id.ll_shop_setting:
                // Only materials from OTHER_SHOP open the shop detail page.
                if (material.getShopType() == GLConstant.OTHER_SHOP) {
                    UIHelper.toShopDetail(hostActivity, material.getShopId(), null);
                }
                break;
            // The corrected-word link restarts the search with the suggestion.
            case R.id.tv_search_this:
                searchCorrectedWord();
                break;
        }
    }

    //埋点记录刚进入搜索商品列表的行为
    public void reportViewProducts(List<EggSearchProductListData.ListData> productList) {
        // Reports the viewed products: each direct material across all groups becomes one item
        // with quantity 1, while reference materials are left out. A null list reports an empty
        // list.
        ArrayList<FireItemCarData> carList = new ArrayList<>();
        if (productList != null) {
            for (EggSearchProductListData.ListData list : productList) {
                if (!GLListUtil.isEmpty(list.getMaterialList())) {
                    for (EggSearchProductListData.MaterialListBean materialListBean : list.getMaterialList()) {
                        FireItemCarData fireBaseEntity = new FireItemCarData();
                        fireBaseEntity.setItemId(materialListBean.getSkuOrgId());
                        fireBaseEntity.setItemName(materialListBean.getGoodsName());
                        fireBaseEntity.setQty(1);
                        fireBaseEntity.setBrandName(materialListBean.getBrandName());
                        fireBaseEntity.setPrice(materialListBean.getStandardPrice());
                        fireBaseEntity.setShopId(materialListBean.getShopId());
                        fireBaseEntity.setEggSku(materialListBean.getEggSku());
                        fireBaseEntity.setOeNumber(materialListBean.getOeNumber());
                        fireBaseEntity.setBrandSku(materialListBean.getBrandSku());
                        fireBaseEntity.setThirdCategoryNameBuried(materialListBean.getThirdCategoryNameBuried());
                        carList.add(fireBaseEntity);
                    }
                }
            }
        }
        String recommendKeyword = null;
        if (isCorrectWord) {
            recommendKeyword = "Search Product List";
        }
        // Any sourcePage built from SEARCH_PRODUCT, including the time-stamped form, is reported
        // under the plain constant.
        if (!StringUtils.isBlank(sourcePage) && sourcePage.startsWith(GLConstant.SEARCH_PRODUCT)) {
            FireBaseStatisticUtils.viewProductStatistic(carList, GLConstant.SEARCH_PRODUCT, recommendKeyword);
        } else {
            FireBaseStatisticUtils.viewProductStatistic(carList, sourcePage, recommendKeyword);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initViews() {
        // Country code is read once here and then used by the promotion, quotation and login-text
        // checks.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");

        Intent intent = getIntent();
        // Intent extras must be read before the tip flag is derived from searchTimes on the next
        // line.
        readIntentExtras();

        //处理数据
        isTipEnabled = searchTimes != null;
        this.sourcePage = intent.getStringExtra("sourcePage");
        this.vinCode = intent.getStringExtra("vinCode");
        this.matchingMethod = intent.getStringExtra("matchingMethod");

        // The layout inflated in initListeners provides every view id looked up below.
        searchTitleText = findViewById(R.id.tv_car);
        navBackLayout = findViewById(R.id.fl_close);
        rightContainer = findViewById(R.id.ll_right);
        chatNumText = findViewById(R.id.tv_message);

        refreshLayout = findViewById(R.id.swipe_container);
        productList = findViewById(R.id.rv_product);

        cartLayout = findViewById(R.id.rl_cart);
        cartCountText = findViewById(R.id.tv_count);

        drawerLayout = findViewById(R.id.nav_left_drawer);
        filterLayout = findViewById(R.id.ll_filter);
        categoryLayout = findViewById(R.id.ll_category);
        brandLayout = findViewById(R.id.ll_brand);
        drawerOpenLayout = findViewById(R.id.ll_drawer_open);

        brandTabText = findViewById(R.id.tv_brand);
        brandTabIcon = findViewById(R.id.iv_brand);
        brandLabel = findViewById(R.id.tv_filter_brand);
        brandIcon = findViewById(R.id.iv_filter_brand);
        categoryLabel = findViewById(R.id.tv_filter_category);
        categoryTabIcon = findViewById(R.id.iv_filter_category);
        panelContainer = findViewById(R.id.panel_container);

        oeFilterText = findViewById(R.id.tv_oe);
        iamFilterText = findViewById(R.id.tv_iam);
        shopSortText = findViewById(R.id.tv_clear);
        searchCloseText = findViewById(R.id.tv_complete);
        vehicleFilterText = findViewById(R.id.tv_vehicle);
        vehicleFilterIcon = findViewById(R.id.iv_vehicle);
        resultLayout = findViewById(R.id.ll_vehicle_bottom);
        quoteLayout = findViewById(R.id.tv_quote);
        tipContainer = findViewById(R.id.ll_search_tips);
        resultHeader = findViewById(R.id.rl_result_header);
        promoLayout = findViewById(R.id.ll_promotion);
        loginText = findViewById(R.id.tv_login);
        keywordTitle = findViewById(R.id.tv_category_title);
        quotationLayout = findViewById(R.id.tv_send_quote);
        closeText = findViewById(R.id.tv_close);
        vehicleSummaryText = findViewById(R.id.tv_vehicle_name);
        clearVehicleIcon = findViewById(R.id.iv_clear_vehicle);
        feedbackText = findViewById(R.id.tv_feedback);
        scrollView = findViewById(com.facebook.R.id.scrollView);
        totalLayout = findViewById(R.id.ll_total);
        heightSpacer = findViewById(R.id.view_spacer);
        categoryContainer = findViewById(R.id.rl_car);
        brandContainer = findViewById(R.id.rl_brand);
        tipBubble = findViewById(R.id.ll_tips);
        tipPanel = findViewById(R.id.ll_search_header);
        tipText = findViewById(R.id.tv_tips);
        sortBar = findViewById(R.id.ll_sort_select);
        sortIcon = findViewById(R.id.iv_sort_price);
        searchKeywordText = findViewById(R.id.tv_keyword);
        headRow = findViewById(R.id.rl_head);
        shopToggleLayout = findViewById(R.id.ll_shop_setting);
        shopListView = findViewById(R.id.shop_list_view);
        shopArrowIcon = findViewById(R.id.iv_shop_setting);
        shareContainer = findViewById(R.id.rl_share);

        // Initialization order matters: the search term is resolved before statParams is built,
        // the header and refresh views are set up before the grid, and the adapter and scroll
        // listener exist before initData and the first request, whose callbacks use them.
        requestUtil = new RequestUtil(hostActivity);

        resolveSearchText();

        buildStatisticParams();

        updateSearchHeader();

        initPullRefresh();

        initRecyclerView();

        initListener();

        initData();

        UxCamUtil.viewProductStatistic();

        // With correction requested and a non-blank keyword, the spelling lookup runs first and
        // starts the product search itself; otherwise the search starts directly.
        if (isCorrectWord && !StringUtils.isBlank(keyword)) {//显示纠错词
            requestMisspelling(keyword);
        } else {
            requestProducts(keyword);//获取列表
        }

    }

    @Override
    public void cancel() {
        // Cancel, close and confirm from the panel fragments all close the panel and refresh the
        // tab icons; only confirm reloads.
        panelContainer.setVisibility(View.GONE);
        refreshTabIcons();
    }

    @Override
    public void close() {
        panelContainer.setVisibility(View.GONE);
        refreshTabIcons();
    }

    @Override
    public void onConfirm() {
        panelContainer.setVisibility(View.GONE);
        refreshTabIcons();

        // Confirm restarts from page 1 and clears the load block. The request is still skipped if
        // the selections produce the same parameters as the last request.
        pageIndex = 1;
        //需要设置状态(重制)
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(false);
        }
        requestProducts(keyword);
    }

    @Override
    public void initListeners() {
        // Inflates the activity layout; the view ids looked up in initViews come from it.
        setContentView(R.layout.activity_egg_product_list);
    }

    @Override
    public void onLoginStateChanged() {
        // Clearing lastParams makes the page-1 request go out even though its parameters are
        // unchanged.
        lastParams = null;
        pageIndex = 1;
        requestProducts(keyword);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh goes through the scroll listener with loadState 1, which reloads page 1
        // with forceRequest set. If a load is already running, the header is closed at once
        // instead.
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

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    public void refreshTabIcons() {
        // Each attached fragment's tab is shown active when it has a selection. For category, that
        // means either selected ids or initialTypeOneIds. The sort tab is always reset to its
        // active style.
        if (brandFragment != null && brandFragment.isAdded()) {
            if (GLListUtil.isEmpty(brandFragment.selectedBrandIds)) {
                brandIcon.setBackgroundResource(R.drawable.select_hint_icon);
                brandLabel.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                brandIcon.setBackgroundResource(R.drawable.select_icon);
                brandLabel.setTextColor(getResources().getColor(R.color.colorFF6611));
            }
        }
        if (categoryFragment != null && categoryFragment.isAdded()) {
            if (GLListUtil.isEmpty(categoryFragment.selectedCategoryIds) && GLListUtil.isEmpty(categoryFragment.initialTypeOneIds)) {
                categoryTabIcon.setBackgroundResource(R.drawable.select_hint_icon);
                categoryLabel.setTextColor(getResources().getColor(R.color.color_999));
            } else {
                categoryTabIcon.setBackgroundResource(R.drawable.select_icon);
                categoryLabel.setTextColor(getResources().getColor(R.color.colorFF6611));
            }
        }

        brandTabIcon.setBackgroundResource(R.drawable.select_icon);
        brandTabText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tip timers so neither the message 100 nor the posted hide runs after
        // destruction.
        tipHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // Every drawer close reloads page 1 with the load block cleared; unchanged filters are
        // skipped by the duplicate check.
        pageIndex = 1;
        resetSortBackground();

        if (scrollListener != null) {
            scrollListener.setLoadBlocked(false);
        }
        requestProducts(keyword);


        // The drawer tab is shown inactive only when no type is chosen, no vehicle name is shown
        // and no shop is checked.
        if (GLListUtil.isEmpty(selectedTypes) && StringUtils.isBlank(vehicleSummaryText.getText().toString()) &&
                (shopListAdapter == null || GLListUtil.isEmpty(shopListAdapter.getSelectedShopIds()))) {
            vehicleFilterIcon.setBackgroundResource(R.drawable.others_icon);
            vehicleFilterText.setTextColor(getResources().getColor(R.color.color_999));
        } else {
            vehicleFilterIcon.setBackgroundResource(R.drawable.select_icon_two);
            vehicleFilterText.setTextColor(getResources().getColor(R.color.colorFF6611));
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        resetSortBackground();
        // Each time the drawer opens, its content scrolls back to the top.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Starts a new search in the same activity instance: the extras are re-read, the fragments
        // dropped so the next first page rebuilds them, statParams rebuilt, and the grid and
        // drawer filters cleared.
        readIntentExtras();
        brandFragment = null;
        categoryFragment = null;
        resolveSearchText();

        buildStatisticParams();
        // searchTimes is cleared after the extras are read, so a repeated search does not keep the
        // earlier count.
        this.searchTimes = null;

        isFirstPage = true;
        pageIndex = 1;

        updateSearchHeader();
        productAdapter.clear();
        productAdapter.setPrimaryKeyword(keyword);
        productAdapter.notifyDataSetChanged();

        resetFilters();
        // Clearing lastParams means the new request always goes out, even with parameters matching
        // the previous search.
        lastParams = null;
        requestProducts(keyword);
    }


    @Override
    @SuppressLint({"RtlHardcoded", "NonConstantResourceId"})
    public void onNoFastClick(View viewId) {
        switch (viewId.getId()) {
            // If the sort fragment exists and the panel is open, the tap closes it; otherwise the
            // panel opens on the sort fragment at index 0, which is the first fragment whenever
            // fragments exist.
            case R.id.ll_filter:
                //排序显示
                if (sortFragment != null && panelContainer.getVisibility() == View.VISIBLE) {
                    refreshTabIcons();
                    panelContainer.setVisibility(View.GONE);
                } else {
                    panelContainer.setVisibility(View.VISIBLE);
                    brandTabIcon.setBackgroundResource(R.drawable.arrow_up_icon);
                    switchFragment(0);
                }
                break;
            // Category and brand taps are ignored until setupFragments has created the fragment
            // list.
            case R.id.ll_category:
                //分类
                if (fragments == null) {
                    return;
                }
                toggleCategoryPanel();
                break;
            case R.id.ll_brand:
                //品牌
                if (fragments == null) {
                    return;
                }
                toggleBrandPanel();
                break;
            case R.id.rl_cart:
                startActivity(new Intent(hostActivity, ShopCarActivity.class));
                break;
            // The floating panel is closed before the right-side drawer opens, and the drawer tab
            // icons are refreshed.
            case R.id.ll_drawer_open:
                //打开筛选
                panelContainer.setVisibility(View.GONE);
                refreshTabIcons();
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.tv_quote:
                UIHelper.toMainActivity(hostActivity);
                break;
            // Clears the drawer filters without requesting; the reload happens when the drawer
            // closes.
            case R.id.tv_clear:
                //清楚筛选
                resetFilters();
                break;
            // Both the back area and the close text end the activity.
            case R.id.fl_close:
            case R.id.tv_close:
                finish();
                break;
            case R.id.ll_right:
                UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        EggProductListActivity.this.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        EggProductListActivity.this.dismissLoading();
                    }
                });
                break;
            // A vehicle label of exactly one character shows a warning and keeps the drawer open;
            // any other text, including empty, closes it and so triggers onDrawerClosed.
            case R.id.tv_complete:
                //完成
                //关闭
                if ((vehicleSummaryText.getText().toString().length() == 1)) {
                    ToastUtils.showWarnToast(hostActivity, getString(R.string.have_not_more_models));
                } else {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                break;
            // Logged-in users outside "KR" get the quotation page, with params growing by one
            // product name per tap; everyone else gets the phone dialer.
            case R.id.tv_send_quote:
                //报价
                if (LoginUtils.checkIsLogin() && !("KR".equals(countryCode))) {
                    String keyWord = materialName == null ? keyword : materialName;
                    params = params + "&productName=" + keyWord;

                    new QuotationUtil().getQuotationUrl(hostActivity, 3, params);
                } else {
                    ContactUtils.callPhoneDia(getBaseActivity());
                }
                break;
            // Each tap toggles "OE" in selectedTypes and the chip style. The contains check keeps
            // it from being added twice.
            case R.id.tv_oe:
                //选中OE
                if (selectedTypes.contains("OE")) {
                    viewId.setBackgroundResource(R.drawable.bg_eee_border_m);
                    viewId.setActivated(false);
                    selectedTypes.remove("OE");
                } else {
                    viewId.setBackgroundResource(R.drawable.moderate_primary_bg_one);
                    viewId.setActivated(true);
                    selectedTypes.add("OE");
                }
                break;
            // Only lists with more than 3 shops can collapse. The spacer height is recalculated on
            // every tap once the adapter exists.
            case R.id.ll_shop_setting:
                //展开shop
                if (shopListAdapter != null && shopListAdapter.getShopCount() > 3) {
                    shopListAdapter.setExpanded(!shopListAdapter.getExpanded());
                    if (shopListAdapter.getExpanded()) {
                        shopArrowIcon.setRotation(180);
                    } else {
                        shopArrowIcon.setRotation(0);
                    }
                    shopListAdapter.notifyDataSetChanged();
                }

                if (shopListAdapter != null) {
                    setBottomHeight(calcListHeight(shopListAdapter.getExpanded(), shopListAdapter.getShopCount()));
                }
                break;
            case R.id.tv_iam:
                //选择IAM
                if (selectedTypes.contains("IAM")) {
                    viewId.setBackgroundResource(R.drawable.bg_eee_border_m);
                    viewId.setActivated(false);
                    selectedTypes.remove("IAM");
                } else {
                    viewId.setBackgroundResource(R.drawable.moderate_primary_bg_one);
                    viewId.setActivated(true);
                    selectedTypes.add("IAM");
                }
                break;
            // Clears only the drawer vehicle choice; requestProducts then falls back to the
            // intent's vehicle ids.
            case R.id.iv_clear_vehicle:
                //取消车型
                selectedModelId = 0;
                selectedSerialId = 0;
                vehicleSummaryText.setText("");
                resetSortBackground();
                break;
            // Opens vehicle brand selection with type "searchProductResult", the same type
            // vehicleSelect accepts.
            case R.id.tv_feedback:

                Intent intent1 = new Intent(hostActivity, VehicleBrandActivity.class);
                intent1.putExtra("type", "searchProductResult");
                hostActivity.startActivity(intent1);
                break;
            // Posts a search-history event and closes the activity.
            case R.id.tv_keyword:
                EventBus.getDefault().post(new SearchProductHisEvent());
                finish();
                break;
            // Opens vehicle search with source page 2 and type "searchProductResult". searchResult
            // accepts only events with source page 2.
            case R.id.tv_vehicle_name:
                // 车型右侧切换
                Intent vehicleIntent = new Intent(hostActivity, EggSearchVehicleActivity.class);
                vehicleIntent.putExtra("sourcePage", 2);
                vehicleIntent.putExtra("searchType", "searchProductResult");
                startActivity(vehicleIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, the cart and chat counts are refreshed. An open add-to-cart dialog
        // reloads stock, using the backorder variant for shop type 2.
        refreshCartCount();
        ChatNumUtil.getChatNum(chatNumText);
        if (purchaseDialog != null && purchaseDialog.isDialogShowing()) {
            if (purchaseDialog.salesPrice.getShopType() == 2) {
                purchaseDialog.loadStockWithBackorder();
            } else {
                purchaseDialog.loadAvailableStock();
            }
        }
        // The login hint text follows the same login and country rule as the quotation button.
        if (LoginUtils.checkIsLogin() && !("KR".equals(countryCode))) {
            loginText.setText(getString(R.string.more_quick_quote));
        } else {
            loginText.setText(getString(R.string.quick_quoting));
        }
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        requestUtil.getShareUrl(shareContainer);
    }

    //请求推荐页面
    public void requestRecommend(boolean loadMore) {
        // Fetches recommendations for the current grid, excluding SKUs already shown and using the
        // adapter's category id when it is non-zero. The ruleOffset from the previous batch is
        // sent along. Every outcome ends loading.
        isLoading = true;

        showLoading();

        YouMayAlsoLikeRequest youMayAlsoLikeRequest = new YouMayAlsoLikeRequest();
        long categoryId = productAdapter.getCategoryId();
        if (categoryId != 0) {
            youMayAlsoLikeRequest.setFourthCategoryId(categoryId);
        }
        youMayAlsoLikeRequest.setRuleOffset(ruleOffset == null ? new HashMap<>() : ruleOffset);
        youMayAlsoLikeRequest.setShowedSkuOrgIdList(productAdapter.collectSkuOrgIds());
        // Page value 5 is sent with every recommendation request.
        youMayAlsoLikeRequest.setEggMallPage(5);
        ServiceProvider.getApiService().getYouMayAlsoLike(youMayAlsoLikeRequest)
                .enqueue(new ApiCallback<ApiResponse<YouMayAlsoLikeData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<YouMayAlsoLikeData>> call, Throwable t) {
                        // A network failure only ends loading; recommendData and recommendPage
                        // stay as they were.
                        dismissLoading();
                        isLoading = false;
                        finishLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<YouMayAlsoLikeData>> call, Response<ApiResponse<YouMayAlsoLikeData>> response) {

                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            recommendData = response.body().getData();
                            if (recommendData != null) {
                                StatisticUtil.viewYouLikeList(recommendData);
                            }
                            if (recommendData != null) {
                                // The returned offset is kept for the next batch. A null response
                                // body leaves ruleOffset unchanged and is replaced by an empty
                                // data object.
                                ruleOffset = recommendData.getRuleOffset();
                            }

                            if (recommendData == null) {
                                recommendData = new YouMayAlsoLikeData();
                            }
                            showRecommendList(loadMore);
                            // recommendPage grows only after a response with code "200". Once it
                            // is past 1, the scroll listener stops asking for search pages.
                            recommendPage++;
                        } else {
                            // A response without code "200" is rendered as an empty batch, which
                            // blocks further loading.
                            recommendData = new YouMayAlsoLikeData();
                            showRecommendList(loadMore);
                        }

                        dismissLoading();
                        isLoading = false;
                        finishLoading();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchKeyWord(SearchKeywordEvent event) {
        // Only type 2 keyword events are handled: the header keyword is updated and the search
        // restarts from page 1.
        if (event.getType() == 2) {
            this.keyword = event.getKeyword();
            EggProductListActivity.this.searchKeywordText.setText(this.keyword);

            // 刷新关键字结果
            pageIndex = 1;
            requestProducts(keyword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchResult(SearchBrandCategoryVehicleEvent event) {
        // Accepts only vehicle search results with search type 3 and source page 2. It stores a
        // serial id and clears the model id, so requestProducts sends the serial id. Results
        // refresh when the drawer closes.
        if (event.getSearchType() == 3 && event.getSourcePage() == 2) {
            selectedSerialId = event.getVehicle().getVehicleSerialId();
            selectedModelId = 0;

            vehicleSummaryText.setText(event.getVehicle().getVehicleSerialName());
            clearVehicleIcon.setVisibility(View.VISIBLE);
        }
    }

    //车辆被选中
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vehicleSelect(VehicleEvent event) {// 车辆被选中
        // Accepts only events typed "searchProductResult". It stores a model id and clears the
        // serial id, the reverse of searchResult, so only one of the two is active at a time.
        if (!"searchProductResult".equals(event.getType())) return;

        String vehicleName = event.getVehicleName();

        selectedModelId = event.getVehicleModelId();
        selectedSerialId = 0;
        vehicleSummaryText.setText(vehicleName);
        clearVehicleIcon.setVisibility(View.VISIBLE);
    }


    /**
     * One-shot flag set by pull-to-refresh and cleared by the next request that passes the
     * duplicate check.
     */
    private boolean forceRequest;
    private FrameLayout panelContainer;
    /**
     * True while a search or recommendation request is in flight. The load-more path checks it,
     * and every callback clears it.
     */
    private boolean isLoading;
    private LinearLayout categoryLayout;
    private LinearLayout brandLayout;
    private LinearLayout filterLayout;
    private LinearLayout drawerOpenLayout;
    private LinearLayout quoteLayout;
    private LinearLayout resultHeader;
    private RelativeLayout cartLayout;
    private TextView cartCountText;
    private TextView shopSortText;
    private EggBrandFragment brandFragment;
    private ShopSelectAdapter shopListAdapter;
    /**
     * Holds "OE" and/or "IAM" as chosen in the drawer, with each value present at most once.
     */
    private ArrayList<String> selectedTypes;
    /**
     * Drawer vehicle choice, where 0 means none. The events set either this id or selectedSerialId
     * and reset the other to 0.
     */
    private long selectedModelId;
    private long selectedSerialId;
    private ImageView categoryTabIcon;

    /**
     * Enabled only when searchTimes was given at creation, and turned off after the first search
     * response.
     */
    private boolean isTipEnabled = false;


    private EggProductListAdapter productAdapter;

    /**
     * Connects the base scroll listener to this activity's loaders. loadState 1 is set by
     * onRefreshBegin, and value 2 loads the next batch.
     */
    private class ProductScrollListener extends BaseRecyclerViewScrollListener {
        ProductScrollListener(ViewGroup refresh) {
            super(refresh);
        }

        /**
         * Refresh resets to page 1 with forceRequest. When only a category fragment exists,
         * isFirstPage is also set, so the response rebuilds the fragments and the shop list.
         */
        @Override
        public void onLoadMore() {
            // 1: 下拉刷新, 2: 加载更多
            if (loadState == 1) {

                if (brandFragment == null && categoryFragment != null) {
                    isFirstPage = true;
                }

                pageIndex = 1;
                forceRequest = true;
                requestProducts(keyword);

            } else if (loadState == 2) {
                // Load-more is ignored while a request is in flight. Search pages continue while
                // the last page had results and no recommendation batch has loaded yet; otherwise
                // more recommendations are appended.
                if (!EggProductListActivity.this.isLoading) {
                    if (!GLListUtil.isEmpty(productData) && recommendPage <= 1) {
                        requestProducts(keyword);
                        StatisticUtil.loadMore(statParams, "2410");
                    } else {
                        requestRecommend(true);
                    }
                }
            }
        }
    }

}
