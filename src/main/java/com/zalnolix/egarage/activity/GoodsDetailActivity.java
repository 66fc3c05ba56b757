/*
 * Shows one product's detail page. It reads the product id from the launch intent, or from a push
 * payload when that extra is absent, then asks GoodsDetailPresenter for the detail, same-shop
 * related goods and paged recommendations. The presenter calls back into showGoodsDetail,
 * showRelateGoods and showYouMayAlsoLike, which fill the banner, price, promotion, vehicle-fit,
 * description, shop and rating sections. goodsDetailData holds the last loaded detail, and most
 * binders and click handlers read it after showGoodsDetail has run. Scroll position pauses the
 * banner video, keeps the section tabs in step with section tops captured in onWindowFocusChanged,
 * and requests more recommendations at the bottom. Clicks go to onNoFastClick by view id,
 * pull-to-refresh reloads the data, and lifecycle callbacks send paired ENTER/LEAVE page
 * statistics and release the video player.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.callback.ActionCancelListener;
import app.callback.ConversionCallback;
import app.callback.LocationListener2;
import app.callback.ShareListener;
import app.config.AppConfig;
import app.config.AppContextHolder;
import app.dialog2.AgreementDialog;
import app.dialog2.GoodsDetailCartDialog;
import app.dialog2.ShareDialog;
import app.dialog2.TermsDialog2;
import app.dialog2.TermsDialog3;
import app.entry.GoodsDetailPresenter;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.lifecycle.GoodsDetailView;
import app.order.GoodsDetailViewBinder;
import app.util.PrefsUtils;

import com.google.android.material.tabs.TabLayout;
import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.stx.xhb.androidx.XBanner;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.model.GoodsDetailData;
import com.zalnolix.egarage.model.GoodsShareData;
import com.zalnolix.egarage.model.LargePicData;
import com.zalnolix.egarage.model.RelateGoodsData;
import com.zalnolix.egarage.model.ShopLocationData;
import com.zalnolix.egarage.model.ShoppingCartCustomizeData;
import com.zalnolix.egarage.model.YouMayAlsoLikeData;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.EggPlacesClient;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.PatternUtil;
import com.zalnolix.egarage.util.ShareUtils;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.videobanner.BannerHeaderFactory;
import com.zalnolix.egarage.videobanner.PromotionItem;
import com.zalnolix.egarage.view.GoodsScrollView;
import com.zalnolix.egarage.view.NoScrollWebView;

import app.device.DeviceUtils;
import app.model.ApiResponse;

import app.click.ClickBinder;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.manager.ActivityStack;

import app.refresh.PtrCheckUtil;
import app.refresh.RefreshHandler;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("SetTextI18n")
public class GoodsDetailActivity extends BaseActivity implements GoodsScrollView.ScrollListener, NoScrollWebView.HeightListener, GoodsDetailView, ActionCancelListener, RefreshHandler {

    /**
     * Section tab titles, rebuilt by bindGoodsData in the fixed order price compare, vehicle
     * model, detail description, rating comments, with absent sections left out. The list size
     * decides whether the tab bar shows at all and how onScrollChanged maps a scroll offset to a
     * tab index.
     */
    private final ArrayList<String> tabTitles = new ArrayList<>();
    private GoodsDetailPresenter goodsPresenter;

    private LinearLayout loadingLayout;
    private TextView titleText;
    private TabLayout tabLayout;
    private GoodsScrollView scrollView;
    private TextView chatText;
    private ImageView backToTopButton;
    private LinearLayout backLayout;
    private LinearLayout rightLayout;
    private TextView chatNumText;
    private LinearLayout homeLayout;
    private XBanner bannerView;
    private LinearLayout addToCartLayout;
    private RelativeLayout cartLayout;
    private TextView cartCountText;
    private LinearLayout collectLayout;
    private ImageView collectIcon;
    private LinearLayout contactLayout;
    private LinearLayout shopLayout;
    private TextView shopNameText;
    private ImageView shopLogoView;
    private ImageView shopArrowIcon;
    private TextView selfSupplyText;

    private View oneWordDivider;
    private ImageView priceCompareImage;
    private TextView oneWordText;
    private TextView goodsNameText;
    private RelativeLayout contentLayout;
    private ImageView priceGuaranteeIcon;
    private TextView priceStrikeText;
    private TextView discountText;
    private TextView materialLabelText;
    private LinearLayout listPriceLayout;
    private TextView priceText;
    private LinearLayout promotionLayout;
    private LinearLayout pointsLayout;

    private boolean hasRating;
    /**
     * Which terms dialog was shown last: 1 for the agreement dialog, 2 for the service dialog.
     * cancel() reads it to choose between opening the service dialog and finishing every activity.
     */
    private int dialogMode = 1;
    private PtrFrameLayout refreshLayout;
    private GoodsDetailCartDialog cartDialog;
    private GoodsDetailViewBinder detailHelper;
    private LayoutInflater layoutInflater;
    private RecyclerView recommendList;
    private TextView invalidText;
    private String oeNumber;
    private BannerHeaderFactory videoBanner;

    /**
     * Last detail delivered by showGoodsDetail; null until the first load returns, so handlers
     * that can run earlier check it first.
     */
    public GoodsDetailData goodsDetailData;

    private LinearLayout recommendLayout;
    private TermsDialog2 krProtocolDialog;
    private AgreementDialog cnProtocolDialog;
    private TermsDialog3 serviceDialog;
    /**
     * Stays null when neither the skuOrgId extra nor the push payload yields a number; page
     * statistics are then skipped, and the null id is still handed to the presenter loads.
     */
    private Long skuOrgId;
    /**
     * Pixel tops of the price-compare layout, the vehicle-model layout and the description title,
     * captured in onWindowFocusChanged once layout exists; all start at 0.
     */
    private int priceCompareTop;
    private int vehicleModelTop;
    private int detailDescriptionTop;
    /**
     * Height the description web view reports through onHeightChanged; the rating section is taken
     * to begin this far below the description top.
     */
    private int tabOffset;
    private String goodsImgUrl;
    private String vehicleModelId;

    private boolean hasVehicleModels;
    private boolean collected;
    /**
     * Cleared when a recommendation page comes back null or empty, which stops checkLoadMore from
     * asking again; onRefreshBegin sets it back to true.
     */
    private boolean hasMoreRecommend = true;

    private LinearLayout vehicleModelLayout;
    private LinearLayout vehicleListLayout;
    private TextView moreVehicleText;
    private LinearLayout detailContainer;
    private View detailDivider;
    private TextView detailTitleText;
    private LinearLayout priceCompareLayout;
    private boolean hasPriceCompare;
    private String advertisementPlacement;
    private long advertisementId;

    private String countryCode;
    private LinearLayout normalPriceLayout;
    private LinearLayout specialPriceLayout;
    private TextView specialCartCountText;
    private TextView contactText;
    private TextView shareCouponText;
    private TextView addToCartSpecialText;
    private TextView specialCouponPriceText;
    private TextView shareText;
    private LinearLayout creditTermLayout;
    private TextView creditTermText;
    /**
     * Serializable extra passed on to the page statistic and to the cart dialog; null when the
     * launching intent did not carry it.
     */
    private HashMap<String, String> customerData;
    /**
     * Time of the last onResume; onStop sends it again with the LEAVE event so both events carry
     * the same value.
     */
    private long pageEnterTime;

    @Override
    public void initListeners() {
        // initViews looks up every view by id in this layout, so the content view must be set
        // before initViews runs.
        setContentView(R.layout.activity_goods_detail);
    }

    @Override
    public void initViews() {
        // Everything the page needs comes from extras; missing string extras are null and
        // advertisementId falls back to 0.
        Intent intent = getIntent();
        String skuOrgIdParam = intent.getStringExtra("skuOrgId");
        vehicleModelId = intent.getStringExtra("vehicleModelId");
        goodsImgUrl = intent.getStringExtra("goodsImgUrl");

        oeNumber = intent.getStringExtra("oeNumber");
        //广告位id
        advertisementPlacement = intent.getStringExtra("advertisementPlacement");
        //广告id
        advertisementId = intent.getLongExtra("advertisementId", 0);
        String sourcePage = intent.getStringExtra("sourcePage");
        // Unchecked cast of the serializable extra; the map is only passed along, never read here.
        customerData = (HashMap<String, String>) intent.getSerializableExtra("customerData");
        detailHelper = new GoodsDetailViewBinder(hostActivity);
        if (skuOrgIdParam != null) {
            skuOrgId = Long.parseLong(skuOrgIdParam);
        }
        // fall back to the businessId carried in extraMap
        if (skuOrgId == null) {
            // The push payload can carry leading text; only the part after the first "extraMap:"
            // is parsed. For example, a payload of text, then extraMap:, then {"businessId":"123"}
            // yields skuOrgId 123. A missing businessId key makes getString throw JSONException,
            // which is caught and leaves skuOrgId null, and a non-numeric businessId is skipped
            // the same way.
            try {
                String pushExtras = getIntent().getStringExtra("extraMap");
                if (null != pushExtras) {
                    if (pushExtras.contains("extraMap:")) {
                        String[] split = pushExtras.split("extraMap:");
                        pushExtras = split[1];
                    }
                    JSONObject extraMap = new JSONObject(pushExtras);
                    String businessId = extraMap.getString("businessId");
                    if (PatternUtil.isNumber(businessId)) {
                        skuOrgId = Long.parseLong(businessId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The view binder looks up its own views from this activity before the activity looks up
        // the ones it keeps in fields.
        detailHelper.bindViews(GoodsDetailActivity.this);
        layoutInflater = LayoutInflater.from(hostActivity);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        invalidText = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_title2);
        scrollView = (GoodsScrollView) findViewById(R.id.swipe_target);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        backToTopButton = (ImageView) findViewById(R.id.iv_top);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        chatNumText = (TextView) findViewById(R.id.tv_num);
        homeLayout = (LinearLayout) findViewById(R.id.ll_home);
        bannerView = (XBanner) findViewById(R.id.banner);
        shareText = findViewById(R.id.tv_share);
        shareText.setVisibility(View.VISIBLE);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        collectIcon = (ImageView) findViewById(R.id.iv_collect_status);
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        cartCountText = (TextView) findViewById(R.id.tv_cart_num);
        selfSupplyText = (TextView) findViewById(R.id.tv_warehouse_type);
        chatText = (TextView) findViewById(R.id.tv_chat);
        addToCartLayout = (LinearLayout) findViewById(R.id.ll_add_to_cart);
        contactLayout = (LinearLayout) findViewById(R.id.ll_phone);
        recommendList = (RecyclerView) findViewById(R.id.rv_recommend);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        oneWordDivider = findViewById(R.id.div_one_word);
        oneWordText = (TextView) findViewById(R.id.tv_one_word);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        priceText = (TextView) findViewById(R.id.tv_price);
        priceGuaranteeIcon = (ImageView) findViewById(R.id.iv_price_guarantee);
        priceStrikeText = (TextView) findViewById(R.id.tv_price_strike);
        discountText = (TextView) findViewById(R.id.tv_discount);
        listPriceLayout = (LinearLayout) findViewById(R.id.ll_list_price);

        promotionLayout = (LinearLayout) findViewById(R.id.ll_promotion);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        moreVehicleText = (TextView) findViewById(R.id.tv_more);
        priceCompareLayout = (LinearLayout) findViewById(R.id.ll_price_compare);
        priceCompareImage = (ImageView) findViewById(R.id.iv_price_compare);
        vehicleModelLayout = (LinearLayout) findViewById(R.id.ll_adapt_vehicle_model);

        detailTitleText = (TextView) findViewById(R.id.tv_detail_description);
        vehicleListLayout = (LinearLayout) findViewById(R.id.ll_vehicle_list);
        detailDivider = findViewById(R.id.div_detail);

        shopLayout = (LinearLayout) findViewById(R.id.ll_shop);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        shopLogoView = (ImageView) findViewById(R.id.iv_shop_logo);
        shopArrowIcon = (ImageView) findViewById(R.id.iv_shop_arrow);
        shopArrowLayout = (LinearLayout) findViewById(R.id.ll_shop_arrow);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        addressText = (TextView) findViewById(R.id.tv_address);


        creditTermLayout = (LinearLayout) findViewById(R.id.ll_credit_term);
        creditTermText = (TextView) findViewById(R.id.tv_credit_term_description);
        detailContainer = findViewById(R.id.ll_detail);
        materialLabelText = findViewById(R.id.tv_material_label);
        specialPriceLayout = findViewById(R.id.ll_price_activity);
        normalPriceLayout = findViewById(R.id.ll_price_normal);
        shopCarLayout = findViewById(R.id.rl_cart_activity);
        specialCartCountText = findViewById(R.id.tv_cart_num_activity);
        contactText = findViewById(R.id.tv_phone_activity);
        shareCouponText = findViewById(R.id.tv_share_coupon_activity);
        addToCartSpecialText = findViewById(R.id.tv_add_to_cart_activity);
        specialCouponPriceText = findViewById(R.id.tv_discount_price);
        // This local RelativeLayout shares its name with the BannerHeaderFactory field, which
        // stays null until setupBanner runs. Setting the container height to the display width
        // makes the banner area square, for example 1080 by 1080 pixels on a 1080-pixel-wide
        // screen.
        RelativeLayout videoBanner = (RelativeLayout) findViewById(R.id.videoBanner);
        final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoBanner.getLayoutParams();
        linearParams.height = SystemUtil.getDisplayAreaWidth();
        videoBanner.setLayoutParams(linearParams);
        // Custom scroll callback that drives onScrollChanged; the NestedScrollView change listener
        // added in initRefresh is a separate hook used only for loading more recommendations.
        scrollView.setOnScrollListener(this);
        backToTopButton.setVisibility(View.GONE);
        titleText.setText(getString(R.string.details));
        chatText.setText(getString(R.string.chat_with_admin));
        // The presenter must exist before the loads below; sourcePage is only handed to it.
        goodsPresenter = new GoodsDetailPresenter(this, this, sourcePage);
        detailHelper.initRelatedGoodsList();
        // tabTitles is still empty here, so this call only styles the tab bar and removes any
        // tabs; the real tabs are added once the detail arrives.
        initTabs();
        initRefresh();
        bindClickListeners();
        // Detail and related goods load in parallel; results come back through showGoodsDetail and
        // showRelateGoods. The statistic and the location request follow without waiting for
        // either.
        goodsPresenter.loadGoodsDetail(skuOrgId, goodsImgUrl, vehicleModelId, oeNumber);
        goodsPresenter.loadRelatedGoods(skuOrgId);
        StatisticUtil.goodsDetailStatistic(customerData, skuOrgId);
        requestLocation();
    }

    /**
     * Set tab listener
     */
    private void setTabListener() {
        // Tabs are matched by their localized text rather than by index, because the index of a
        // section changes with which sections exist. Each tab scrolls so its section top lands
        // 50dp below the top edge; with a density of 3 and priceCompareTop 900, the price-compare
        // tab scrolls to 900 - 150 = 750.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CharSequence text = tab.getText();
                if (text == null) {
                    return;
                }
                if (getString(R.string.price_compare).equals(text.toString())) {
                    int Y = priceCompareTop;
                    Y = Y - SystemUtil.dp2px(50);
                    scrollView.smoothScrollTo(0, Y);
                }

                if (getString(R.string.vehicle_model).equals(text.toString())) {
                    int Y = vehicleModelTop;
                    Y = Y - SystemUtil.dp2px(50);
                    scrollView.smoothScrollTo(0, Y);
                }
                if (getString(R.string.detail_description).equals(text.toString())) {
                    int Y = detailDescriptionTop;
                    Y = Y - SystemUtil.dp2px(50);
                    scrollView.smoothScrollTo(0, Y);
                }
                // Ratings have no captured top of their own; their position is the description top
                // plus the web view height in tabOffset, so with detailDescriptionTop 2400,
                // tabOffset 2000 and a density of 3 the target is 2400 - 150 + 2000 = 4250.
                if (getString(R.string.rating_comments).equals(text.toString())) {
                    int Y = detailDescriptionTop;
                    Y = Y - SystemUtil.dp2px(50);
                    scrollView.smoothScrollTo(0, Y + tabOffset);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void requestLocation() {
        // The client reports latitude then longitude, and the shop lookup takes longitude first,
        // so the pair is swapped on the way. A location error leaves the address and distance
        // views as they were.
        EggPlacesClient egg = new EggPlacesClient();
        egg.getCurrentGps(this);
        egg.setListener(new LocationListener2() {
            @Override
            public void onLocationChanged(double lat, double lng) {
                loadShopLocation(skuOrgId, lng, lat);
            }

            @Override
            public void onLocationError() {

            }
        });
    }

    private void loadShopLocation(Long skuOrgId, Double lng, Double lat) {
        // Only a body with code "200" and non-null data changes the views; any other code, an
        // empty body or a network failure leaves the address and distance text untouched.
        ServiceProvider.getApiService().getShopLocation(skuOrgId, lng, lat).enqueue(
                new ApiCallback<ApiResponse<ShopLocationData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ShopLocationData>> call, Response<ApiResponse<ShopLocationData>> response) {
                        if (response.body() != null) {
                            if ("200".equals(response.body().getCode())) {
                                if (response.body().getData() != null) {
                                    ShopLocationData locationData = response.body().getData();
                                    Double shopDistance = locationData.getShopDistance();
                                    // A blank address shows the localized "not in our region" text
                                    // instead of an empty line.
                                    if (StringUtils.isBlank(locationData.getDetailAddress())) {
                                        addressText.setText(getString(R.string.not_exist_in_our_region));
                                    } else {
                                        addressText.setText(locationData.getDetailAddress());
                                    }

                                    // The address is already set at this point; a null distance
                                    // only leaves the distance view unchanged.
                                    if (shopDistance == null) {
                                        return;
                                    }
                                    // The distance is treated as metres. Exactly 1,000,000 shows
                                    // "1,000 km", anything larger "> 1,000 km", values above 1,000
                                    // are divided into kilometres with two decimals (1500 shows
                                    // "1.50 km", with the decimal separator of the default
                                    // locale), and the rest show whole metres (850.4 shows "850
                                    // m", and exactly 1000 shows "1000 m").
                                    if (shopDistance == 1000000d) {
                                        distanceText.setText("1,000 km");
                                    } else if (shopDistance > 1000000d) {
                                        distanceText.setText("> 1,000 km");
                                    } else if (shopDistance > 1000d) {
                                        distanceText.setText(String.format(Locale.getDefault(), "%.2f", shopDistance / 1000) + " km");
                                    } else {
                                        distanceText.setText(String.format(Locale.getDefault(), "%.0f", shopDistance) + " m");
                                    }


                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ShopLocationData>> call, Throwable t) {

                    }
                }
        );
    }

    private void initRefresh() {
        // The activity is the refresh handler, so onRefreshBegin and checkCanDoRefresh receive the
        // pull events.
        refreshLayout.setPtrHandler(this);
        // Horizontal drags, such as swiping the banner, do not start a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        // The classic header is both the visible header and a UI handler, so it tracks the pull
        // and refresh states it draws.
        PtrClassicDefaultHeader ptrClassicDefaultHeader = new PtrClassicDefaultHeader(this);
        refreshLayout.setHeaderView(ptrClassicDefaultHeader);
        refreshLayout.addPtrUIHandler(ptrClassicDefaultHeader);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            checkLoadMore(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
    }

    private void initTabs() {
        // Unselected tabs use the grey colour and the selected tab and indicator use the orange
        // one; the tabs are rebuilt from tabTitles so a repeated call never duplicates them.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorFF6611));
        tabLayout.setTabTextColors(getResources().getColor(R.color.color666666), getResources().getColor(R.color.colorFF6611));
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)), i);
        }
    }

    /**
     * Requests the next recommendation page only once a detail has loaded and more pages remain.
     */
    private void checkLoadMore(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (goodsDetailData == null) {
            return;
        }
        //判断已经没有更多推荐了
        if (!hasMoreRecommend) {
            return;
        }
        // Fires only when the offset equals the maximum scroll exactly; with a 5000-pixel child
        // inside an 1800-pixel view that is scrollY 3200.
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            // The ids of the recommended goods already shown are handed to the presenter with the
            // request.
            goodsPresenter.loadYouMayAlsoLike(detailHelper.getDiscountGoodsIds());
        }
    }

    /**
     * When the banner has a video header, slide 0 is the video and a tap on it does nothing; every
     * later slide is one ahead of the image list. With photos [a, b] and a video, the banner holds
     * [a, a, b], and a tap on position 2 opens image index 1, which is b.
     */
    private void onBannerClick(XBanner banner, Object model, View view, int position) {
        if (videoBanner.headerHolder != null && videoBanner.headerHolder.videoView != null && position == 0) {
            return;
        }
        if (videoBanner.headerHolder != null && videoBanner.headerHolder.videoView != null) {
            position = position - 1;
        }
        // The listener is only registered from setupBanner, which runs after a detail has loaded,
        // so goodsDetailData is set here; a blank image entry opens nothing.
        List<String> imgList = goodsDetailData.getGoodsDetail().getGoodsImgList();
        if (StringUtils.isBlank(imgList.get(position))) {
            return;
        }
        LargePicData picData = new LargePicData();
        picData.setImgUrl(imgList.get(position));
        picData.setPage(0);
        Intent intent = new Intent(hostActivity, LargePicActivity.class);
        intent.putExtra("picData", picData);
        hostActivity.startActivity(intent);
    }

    /**
     * getTabAt returns null for an index past the current tab count, so a stale index is ignored
     * rather than selected.
     */
    private void selectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    private LinearLayout shopArrowLayout;
    private TextView distanceText;
    private TextView addressText;
    private RelativeLayout shopCarLayout;

    /**
     * Shows at most the first three vehicle models; the full list is reached through the "more"
     * link that bindPrice shows when there are more than three. The row at index 2 hides its
     * divider because it is the last row that can appear.
     */
    private void showVehicleModels(List<GoodsDetailData.VehicleModelData> vehicleModelData) {
        vehicleListLayout.removeAllViews();
        int index = 0;
        for (GoodsDetailData.VehicleModelData model : vehicleModelData) {
            if (index == 3) {
                break;
            }
            View itemView = layoutInflater.inflate(R.layout.view_vehicle_item, vehicleListLayout, false);
            TextView infoText = (TextView) itemView.findViewById(R.id.tv_vehicle_model_info);
            View line = itemView.findViewById(R.id.view_line8);
            ImageView vehicleImage = (ImageView) itemView.findViewById(R.id.iv_vehicle_icon);
            if (index == 2) {
                line.setVisibility(View.GONE);
            }
            infoText.setText(model.getEggVehicleKeyDescription());
            GlideUtils.loadImage(hostActivity, vehicleImage, model.getYearCapacityImg(), R.drawable.ic_default);
            vehicleListLayout.addView(itemView);
            index = index + 1;
        }
    }

    /**
     * Cart button visibility follows the same rule whether or not the user is logged in: goods
     * that can't be added hide both buttons, and otherwise only the button for the current price
     * mode is made visible. Login changes only the chat label.
     */
    private void updateCartButtons() {
        if (LoginUtils.checkIsLogin()) {
            if (goodsDetailData.getGoodsDetail().isCanAddToCart()) {
                if (goodsDetailData.getEachSpecialCouponAmount() == null) {
                    addToCartLayout.setVisibility(View.VISIBLE);
                } else {
                    addToCartSpecialText.setVisibility(View.VISIBLE);
                }

            } else {
                addToCartLayout.setVisibility(View.GONE);
                addToCartSpecialText.setVisibility(View.GONE);
            }
            // Goods without shop info and own-shop goods always chat with the admin. Other
            // shops offer seller chat only when isAvailableSellerChat is true.
            if (goodsDetailData.getShopInfo() == null || GLConstant.OWN_SHOP == goodsDetailData.getShopInfo().getShopType()) {
                chatText.setText(getString(R.string.chat_with_admin));
            } else {
                if (goodsDetailData.isAvailableSellerChat()) {
                    chatText.setText(getString(R.string.contact_seller));
                } else {
                    chatText.setText(getString(R.string.chat_with_admin));
                }
            }
        } else {
            // Logged-out users can't chat, so the button becomes a call action; onNoFastClick
            // opens the phone dialog for it.
            chatText.setText(getString(R.string.call));
            if (goodsDetailData.getGoodsDetail().isCanAddToCart()) {
                if (goodsDetailData.getEachSpecialCouponAmount() == null) {
                    addToCartLayout.setVisibility(View.VISIBLE);
                } else {
                    addToCartSpecialText.setVisibility(View.VISIBLE);
                }
            } else {
                addToCartLayout.setVisibility(View.GONE);
                addToCartSpecialText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定商品数据
     */
    private void bindGoodsData(GoodsDetailData goodsDetail) {
        // A special coupon amount switches the whole bottom area to the special-price layout,
        // which has its own cart badge and add-to-cart text; without it the normal layout is used.
        if (goodsDetail.getEachSpecialCouponAmount() == null) {
            normalPriceLayout.setVisibility(View.VISIBLE);
            specialPriceLayout.setVisibility(View.GONE);
            specialCouponPriceText.setVisibility(View.GONE);
        } else {
            normalPriceLayout.setVisibility(View.GONE);
            specialPriceLayout.setVisibility(View.VISIBLE);
            specialCouponPriceText.setVisibility(View.VISIBLE);
            String price = ComponentUtil.getPrice(hostActivity, goodsDetail.getEachSpecialCouponAmount());
            // The coupon price text is the formatted amount followed by the currency symbol,
            // placed into the localized template.
            specialCouponPriceText.setText(String.format(getString(R.string.coupon_special_price), price + GLConstant.CURRENCY_SYMBOL));
        }
        // Titles are cleared before the sections are checked, so a refresh rebuilds the tab list
        // instead of adding to it.
        tabTitles.clear();
        if (goodsDetail.getEachSpecialCouponAmount() == null) {
            cartCountText.setVisibility(View.VISIBLE);
        } else {
            specialCartCountText.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isBlank(goodsDetail.getCreditTermDescription())) {
            creditTermLayout.setVisibility(View.VISIBLE);
            creditTermText.setText(goodsDetail.getCreditTermDescription());
        } else {
            creditTermLayout.setVisibility(View.GONE);
        }
        // goodsDetailData is assigned in showGoodsDetail before this method runs, so it is the
        // same object as the goodsDetail parameter.
        if (goodsDetailData.getGoodsDetail().isPriceGuarantee()) {
            priceGuaranteeIcon.setVisibility(View.VISIBLE);
            // The guarantee badge image is only requested when the device may load images; the
            // icon is still made visible otherwise.
            if (DeviceUtils.canLoadImages()) {
                Glide.with(hostActivity).load(AppConfig.imageHeadUrl + AppConfig.guaranteeUrl).into(priceGuaranteeIcon);
            }
        } else {
            priceGuaranteeIcon.setVisibility(View.GONE);
        }

        if (!goodsDetailData.getGoodsDetail().isSelfSupply()) {
            selfSupplyText.setText(getString(R.string.third_party_supply));
        } else {
            selfSupplyText.setText(getString(R.string.self_supply));
        }

        // Each present section adds its tab title in page order, and the flags record which
        // sections exist for onScrollChanged.
        if (goodsDetail.getPriceCompareImg() != null) {
            tabTitles.add(getString(R.string.price_compare));
            hasPriceCompare = true;
        }
        if (goodsDetail.getVehicleModelInfoList() != null && goodsDetail.getVehicleModelInfoList().size() > 0) {
            tabTitles.add(getString(R.string.vehicle_model));
            hasVehicleModels = true;
        }
        if (!StringUtils.isBlank(goodsDetail.getDetailDescription())) {
            tabTitles.add(getString(R.string.detail_description));
        }
        if (goodsDetail.getRating() != null) {
            tabTitles.add(getString(R.string.rating_comments));
            hasRating = true;
        }
        // The tab bar shows only with at least three sections, one of them price compare;
        // otherwise it stays hidden and the listener below has no tabs to act on.
        if (tabTitles.size() >= 3 && hasPriceCompare) {
            tabLayout.setVisibility(View.VISIBLE);
            initTabs();
            selectTab(0);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        titleText.setText(getString(R.string.details));
        // A new tab listener is registered each time a detail is bound.
        setTabListener();

        if (goodsDetail.getEachSpecialCouponAmount() == null) {
            // The badge caps at "99+" and hides at zero; for example 120 shows "99+", 0 hides the
            // badge and 7 shows "7".
            if (goodsDetail.getCartQuantity() > 99) {
                cartCountText.setText("99+");
            } else if (goodsDetail.getCartQuantity() == 0) {
                cartCountText.setVisibility(View.GONE);
            } else {
                cartCountText.setText(goodsDetail.getCartQuantity() + "");
            }
        } else {
            if (goodsDetail.getCartQuantity() > 99) {
                specialCartCountText.setText("99+");
            } else if (goodsDetail.getCartQuantity() == 0) {
                specialCartCountText.setVisibility(View.GONE);
            } else {
                specialCartCountText.setText(goodsDetail.getCartQuantity() + "");
            }
        }
        if (goodsDetail.isCollection()) {
            collectIcon.setBackgroundResource(R.drawable.ic_goods_collected);
            collected = true;
        } else {
            collectIcon.setBackgroundResource(R.drawable.ic_goods_collect);
            collected = false;
        }
        // Invalid goods keep the header and banner but hide the price, promotion, comparison and
        // vehicle sections and show the invalid label; bindPrice runs only for valid goods.
        boolean isInvalid = goodsDetail.isInvalid();
        GoodsDetailData.GoodsDetailBean goodsDetailBean = goodsDetail.getGoodsDetail();
        if (goodsDetailBean != null) {
            // The banner, one-line description and name come from the nested goods detail, so they
            // are skipped when the server returns no nested detail.
            setupBanner(goodsDetail.getGoodsDetail().getGoodsImgList());

            if (!StringUtils.isBlank(goodsDetailBean.getOneWordDescription())) {
                oneWordDivider.setVisibility(View.VISIBLE);
                oneWordText.setVisibility(View.VISIBLE);
                oneWordText.setText(goodsDetailBean.getOneWordDescription());
            } else {
                oneWordDivider.setVisibility(View.GONE);
                oneWordText.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(goodsDetailBean.getGoodsName())) {
                goodsNameText.setVisibility(View.VISIBLE);
                goodsNameText.setText(goodsDetailBean.getGoodsName());
            } else {
                goodsNameText.setVisibility(View.GONE);
            }
            detailHelper.bindGoodsDetail(goodsDetailBean);
        }
        if (isInvalid) {
            promotionLayout.setVisibility(View.GONE);
            priceCompareLayout.setVisibility(View.GONE);
            vehicleModelLayout.setVisibility(View.GONE);
            invalidText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // The add-to-cart background turns grey for invalid goods; the click handler also
            // returns early for them.
            addToCartLayout.setBackgroundResource(R.color.gray);
        } else {
            invalidText.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.VISIBLE);
            priceCompareLayout.setVisibility(View.VISIBLE);
            vehicleModelLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            addToCartLayout.setBackgroundResource(R.color.colorFF6611);
            bindPrice(goodsDetail);
        }

        // The description web view is built for invalid goods too; for valid goods bindPrice
        // rebuilds it once more.
        showDetailDescription();

        // The shop row needs both shop info and a non-blank name. Own-shop goods hide the arrow
        // because tapping the row does nothing for them, and other shops show it; any other shop
        // type keeps whatever arrow visibility was there before.
        if (goodsDetail.getShopInfo() == null || StringUtils.isBlank(goodsDetail.getShopInfo().getShopName())) {
            shopLayout.setVisibility(View.GONE);
        } else {
            shopLayout.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(hostActivity, shopLogoView, goodsDetail.getShopInfo().getShopLogo(),
                    R.drawable.ic_goods_default_image);
            shopNameText.setText(String.format(hostActivity.getString(R.string.sells), " " + goodsDetail.getShopInfo().getShopName()));
            if (goodsDetail.getShopInfo().getShopType() == GLConstant.OWN_SHOP) {
                shopArrowLayout.setVisibility(View.GONE);
                shopArrowIcon.setVisibility(View.GONE);
            } else if (goodsDetail.getShopInfo().getShopType() == GLConstant.OTHER_SHOP) {
                shopArrowLayout.setVisibility(View.VISIBLE);
                shopArrowIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each call removes the previous web view and adds a new one, so only one description view
     * ever sits in the container.
     */
    private void showDetailDescription() {
        if (!StringUtils.isBlank(goodsDetailData.getDetailDescription())) {
            detailContainer.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams myWebViewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            detailContainer.removeAllViews();
            NoScrollWebView webView = new NoScrollWebView(this);
            webView.setLayoutParams(myWebViewLayoutParams);
            detailContainer.addView(webView);
            // The activity also implements the web view's HeightListener, and its onHeightChanged
            // stores the rendered height in tabOffset for the rating tab and the scroll sync.
            webView.setActivity(this);
            detailTitleText.setVisibility(View.VISIBLE);
            detailDivider.setVisibility(View.VISIBLE);
            webView.setHtmlData(goodsDetailData.getDetailDescription());
        } else {
            detailContainer.setVisibility(View.GONE);
            detailTitleText.setVisibility(View.GONE);
            detailDivider.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindPrice(GoodsDetailData goodsDetail) {
        // The price area is filled in a fixed order: list price and discount, current price and
        // its style by goods type, then promotions, points, price comparison, vehicle models,
        // description, ratings and finally the cart buttons.
        int goodsType = goodsDetail.getGoodsType();

        contentLayout.setVisibility(View.VISIBLE);
        // A list price above zero shows a struck-through original price and the material code
        // label; zero or less hides the whole list-price row and the discount.
        if (goodsDetail.getGoodsDetail().getListPrice() > 0) {
            double listPrice = goodsDetail.getGoodsDetail().getListPrice();

            listPriceLayout.setVisibility(View.VISIBLE);
            TextPaint tp = priceStrikeText.getPaint();
            tp.setAntiAlias(true);
            // Setting the flags replaces the paint's flags, so anti-aliasing is passed again
            // together with strike-through.
            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ComponentUtil.setPrice(priceStrikeText, hostActivity, listPrice);
            if (goodsDetail.getGoodsDetail().getMaterialType() == GLConstant.MATERIALTYPE_OE) {
                materialLabelText.setText(getString(R.string.origin_code) + ":");
            } else {
                materialLabelText.setText(getString(R.string.brand_code) + ":");
            }
            // The discount is a fraction shown as a negative percentage. 0.15 formats as "15.00",
            // loses the ".00" and shows "-15%", while 0.125 shows "-12.50%".
            double showDiscount = goodsDetail.getGoodsDetail().getShowDiscount();
            if (showDiscount > 0) {
                discountText.setVisibility(View.VISIBLE);
                String discountStr = new DecimalUtils(2).format(showDiscount * 100);
                if (discountStr.endsWith(".00")) {
                    discountStr = discountStr.substring(0, discountStr.length() - 3);
                }
                discountText.setText("-" + discountStr + "%");
            } else {
                discountText.setVisibility(View.GONE);
            }
        } else {
            listPriceLayout.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
        }
        // Goods that don't display a price get the placeholder text from ComponentUtil instead of
        // the standard price.
        if (goodsDetail.getGoodsDetail().isDisplayPrice()) {
            ComponentUtil.setPrice(priceText, hostActivity, goodsDetail.getGoodsDetail().getStandardPrice());
        } else {
            ComponentUtil.setWithoutSkuPrice(priceText);
        }

        priceText.setBackgroundResource(R.color.background2);
        // Goods type 2 always shows a grey struck-through price. Type 1, flash-sale goods, does
        // the same once the current time passes the flash sale start, and keeps the orange price
        // before it. Every other type shows the orange price, and flags 0 clear any strike left
        // from an earlier bind.
        if (goodsType == 2) {
            priceText.setTextColor(getResources().getColor(R.color.gray));
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (goodsType == 1) {
            // Type 1 needs the flash-sale detail; its start time is compared with the device clock
            // in milliseconds.
            if (System.currentTimeMillis() > goodsDetail.getFlashSaleGoodsDetail().getStartTimeStamp()) {
                priceText.setTextColor(getResources().getColor(R.color.gray));
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                priceText.setTextColor(getResources().getColor(R.color.color_ec6d20));
                priceText.getPaint().setFlags(0);
            }
        } else {
            priceText.setTextColor(getResources().getColor(R.color.color_ec6d20));
            priceText.getPaint().setFlags(0);
        }
        // The one-word divider is hidden for types 1 and 2 and shown for the others.
        if (goodsType == 2) {
            oneWordDivider.setVisibility(View.GONE);
        } else if (goodsType == 1) {//闪购品
            oneWordDivider.setVisibility(View.GONE);
        } else {
            oneWordDivider.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        // Promotions and points rules are bound only when their lists are non-empty; otherwise
        // their sections are hidden.
        if (!GLListUtil.isEmpty(goodsDetail.getPromotionList())) {
            promotionLayout.setVisibility(View.VISIBLE);
            detailHelper.bindPromotions(goodsDetail);
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
        if (!GLListUtil.isEmpty(goodsDetail.getPointsRuleList())) {
            pointsLayout.setVisibility(View.VISIBLE);
            detailHelper.bindPointsRules(goodsDetail);
        } else {
            pointsLayout.setVisibility(View.GONE);
        }
        // The comparison image is loaded only for a non-blank URL; a tap on it opens the review
        // image screen.
        if (!StringUtils.isBlank(goodsDetail.getPriceCompareImg())) {
            priceCompareLayout.setVisibility(View.VISIBLE);
            String priceCompareUrl = goodsDetail.getPriceCompareImg();
            GlideUtils.loadImage(hostActivity, priceCompareImage, priceCompareUrl, R.drawable.ic_default);
        } else {
            priceCompareLayout.setVisibility(View.GONE);
        }
        // The "more" link appears only when there are more models than the three rows
        // showVehicleModels draws.
        if (!GLListUtil.isEmpty(goodsDetail.getVehicleModelInfoList()) && goodsDetail.getVehicleModelInfoList().size() > 0) {
            vehicleModelLayout.setVisibility(View.VISIBLE);
            List<


                    GoodsDetailData.VehicleModelData> vehicleModels = goodsDetail.getVehicleModelInfoList();
            showVehicleModels(vehicleModels);
            if (vehicleModels.size() > 3) {
                moreVehicleText.setVisibility(View.VISIBLE);
            } else {
                moreVehicleText.setVisibility(View.GONE);
            }
        } else {
            vehicleModelLayout.setVisibility(View.GONE);
        }

        showDetailDescription();
        detailHelper.bindRatings(goodsDetail);


        // This is the only caller of updateCartButtons, so for invalid goods the buttons keep
        // their earlier visibility.
        updateCartButtons();
    }

    /**
     * With no photos, the banner is sized to a square of the screen width and shows the default
     * image instead of slides.
     */
    private void setupBanner(List<String> photoUrls) {
        if (GLListUtil.isEmpty(photoUrls)) {
            bannerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SystemUtil.getDisplayAreaWidth()));
            bannerView.setBackgroundResource(R.drawable.ic_default);
        } else {
            List<PromotionItem> datas = new ArrayList<>();
            // With a video, the first photo is added twice: the extra entry sits in slide 0, which
            // BannerHeaderFactory uses for the video, and the photos follow from slide 1.
            if (!StringUtils.isBlank(goodsDetailData.getGoodsDetail().getVideoUrl())) {
                datas.add(new PromotionItem(photoUrls.get(0)));
            }
            for (String image : photoUrls) {
                datas.add(new PromotionItem(image));
            }

            String videoUrl = goodsDetailData.getGoodsDetail().getVideoUrl();
            // A relative video path gets the image host prefix and is written back to the model,
            // so the factory and later readers see the full URL.
            if (!StringUtils.isBlank(videoUrl) && !videoUrl.startsWith("http")) {
                videoUrl = AppConfig.imageHeadUrl + videoUrl;
            }
            goodsDetailData.getGoodsDetail().setVideoUrl(videoUrl);
            videoBanner = new BannerHeaderFactory(goodsDetailData.getGoodsDetail().getVideoUrl());
            bannerView.setBannerData(datas, videoBanner);
            bannerView.setOnItemClickListener((XBanner.OnItemClickListener) (banner, model, view, position) -> {
                onBannerClick(banner, model, view, position);
            });

            bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // With a video, slide 0 is the video and the first photo is slide 1; without
                    // one the first photo is slide 0. The brand and material binder gets true only
                    // on the first photo, and the video frame binder gets false only while the
                    // video slide is showing.
                    if (videoBanner.headerHolder != null && videoBanner.headerHolder.videoView != null) {
                        if (position != 0) {
                            // Leaving the video slide pauses playback.
                            videoBanner.headerHolder.videoView.pause();
                            detailHelper.bindBrandAndMaterial(goodsDetailData.getGoodsDetail(), position == 1);
                            detailHelper.bindVideoFrame(goodsDetailData.getGoodsDetail(), true);
                        } else {
                            detailHelper.bindBrandAndMaterial(goodsDetailData.getGoodsDetail(), false);
                            detailHelper.bindVideoFrame(goodsDetailData.getGoodsDetail(), false);
                        }
                    } else {
                        detailHelper.bindBrandAndMaterial(goodsDetailData.getGoodsDetail(), position == 0);
                        detailHelper.bindVideoFrame(goodsDetailData.getGoodsDetail(), true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Clicks on these views reach onNoFastClick, which dispatches by view id.
     */
    private void bindClickListeners() {
        ClickBinder.bind(priceCompareImage, this);
        ClickBinder.bind(backToTopButton, this);
        ClickBinder.bind(cartLayout, this);
        ClickBinder.bind(addToCartLayout, this);
        ClickBinder.bind(collectLayout, this);
        ClickBinder.bind(loadingLayout, this);
        ClickBinder.bind(chatText, this);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(rightLayout, this);
        ClickBinder.bind(contactLayout, this);
        ClickBinder.bind(homeLayout, this);
        ClickBinder.bind(shopLayout, this);
        ClickBinder.bind(shopArrowLayout, this);
        ClickBinder.bind(vehicleListLayout, this);
        ClickBinder.bind(moreVehicleText, this);
        ClickBinder.bind(shopCarLayout, this);
        ClickBinder.bind(contactText, this);
        ClickBinder.bind(shareCouponText, this);
        ClickBinder.bind(addToCartSpecialText, this);
        ClickBinder.bind(shareText, this);
        scrollView.setOnScrollListener(this);
        // The credit-term row gets a light orange fill with 4dp corners and no stroke.
        Drawable drawable = CornerUtils.getShapeCorner(Color.parseColor("#FFF0E7"), SystemUtil.dp2px(4), 0);
        creditTermLayout.setBackground(drawable);
    }


    /**
     * The dialog is built once and reused; show is skipped while the activity is finishing or the
     * dialog is already visible.
     */
    private void showServiceDialog() {
        dialogMode = 2;
        if (serviceDialog == null) {
            serviceDialog = new TermsDialog3(hostActivity, this);
        }
        if (!isFinishing() && !serviceDialog.isShowing()) {
            serviceDialog.show();
        }
    }

    /**
     * The agreement dialog depends on the country code read in onResume: "KR" gets TermsDialog2
     * and every other value, null included, gets AgreementDialog. Each is created once and reused.
     */
    private void showAgreementDialog() {
        dialogMode = 1;
        if ("KR".equals(countryCode)) {
            if (krProtocolDialog == null) {
                krProtocolDialog = new TermsDialog2(hostActivity, this);
            }
            if (!krProtocolDialog.isShowing()) {
                krProtocolDialog.show();
            }
        } else {
            if (cnProtocolDialog == null) {
                cnProtocolDialog = new AgreementDialog(hostActivity, this);
            }
            if (!cnProtocolDialog.isShowing()) {
                cnProtocolDialog.show();
            }
        }
    }


    /**
     * Logged-out users are sent to the phone dialog. Logged-in users open a chat carrying a goods
     * card built from the loaded detail.
     */
    private void contactSeller() {
        if (null == goodsDetailData) {
            return;
        }
        if (!LoginUtils.checkIsLogin()) {
            ContactUtils.callPhoneDia(getBaseActivity());
            return;
        }
        GoodsAttachMent goodsAttachment = new GoodsAttachMent();
        List<String> goodsImgList = goodsDetailData.getGoodsDetail().getGoodsImgList();
        if (!GLListUtil.isEmpty(goodsImgList)) {
            String imgUrl = goodsImgList.get(0);
            // A relative first image path gets the image host prefix so the chat card can load it;
            // an absolute URL is used as it is.
            if (goodsImgList.get(0) != null && !goodsImgList.get(0).startsWith("http")) {
                imgUrl = AppConfig.imageHeadUrl + goodsImgList.get(0);
            }
            goodsAttachment.setImgs(imgUrl);
        }
        goodsAttachment.setEggSku(goodsDetailData.getGoodsDetail().getEggSku());
        goodsAttachment.setGoodsName(goodsDetailData.getGoodsDetail().getGoodsName());
        goodsAttachment.setPrice(goodsDetailData.getGoodsDetail().getStandardPrice() + "");
        goodsAttachment.setBrandName(goodsDetailData.getGoodsDetail().getBrandName());
        /********    信息追加 ****************/
        goodsAttachment.setMaterialType(goodsDetailData.getGoodsDetail().getMaterialType());
        goodsAttachment.setOeNumber(goodsDetailData.getGoodsDetail().getOeNumber());
        goodsAttachment.setBrandSku(goodsDetailData.getGoodsDetail().getBrandSku());
        goodsAttachment.setMaterialTypeLabel(goodsDetailData.getGoodsDetail().getMaterialTypeLabel());
        goodsAttachment.setShowBrandSkuIcon(goodsDetailData.getGoodsDetail().isShowBrandSkuIcon());
        goodsAttachment.setLocalMaterialTypeLabel(goodsDetailData.getGoodsDetail().getLocalMaterialTypeLabel());
        goodsAttachment.setMaterialNumberLabel(goodsDetailData.getGoodsDetail().getMaterialNumberLabel());
        goodsAttachment.setDisplayPrice(goodsDetailData.getGoodsDetail().isDisplayPrice());
        if (vehicleModelId != null) {
            goodsAttachment.setVehicleModelId(vehicleModelId);
        }
        goodsAttachment.setSkuOrgId(skuOrgId);
        // The shop id sent to the chat is 0 without shop info, the real shop id when seller chat
        // is available, and the fixed value 1 otherwise.
        long shopInfoShopId = 0;
        if (null != goodsDetailData.getShopInfo()) {
            if (goodsDetailData.isAvailableSellerChat()) {
                shopInfoShopId = goodsDetailData.getShopInfo().getShopId();
            } else {
                shopInfoShopId = 1;
            }
        }
        // The loading dialog covers the time the chat screen takes to open; onFinish dismisses it.
        UIHelper.gotoConversionActivityAttach(getBaseActivity(), goodsAttachment, null, shopInfoShopId, new ConversionCallback() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, null);
    }

    /**
     * Opens the price comparison image in the review screen with the custom open and close
     * animations.
     */
    private void openReviewImage() {
        Intent intent = new Intent(hostActivity, ReviewImageActivity.class);
        intent.putExtra("imgs", goodsDetailData.getPriceCompareImg());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    @Override
    public void showGoodsDetail(GoodsDetailData goodsDetail) {
        // The field is set before binding because bindGoodsData and the methods it calls read
        // goodsDetailData as well as the parameter.
        this.goodsDetailData = goodsDetail;
        loadingLayout.setVisibility(View.GONE);
        bindGoodsData(goodsDetail);
        // Goods that need the protocols accepted open the agreement dialog each time a detail
        // arrives, refreshes included.
        if (goodsDetail.isNeedAgreeProtocols()) {
            showAgreementDialog();
        }
    }

    @Override
    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showYouMayAlsoLike(YouMayAlsoLikeData youMayAlsoLikeData) {
        //第一次刷新没有ruleOffset值
        if (goodsPresenter.ruleOffset == null) {
            // On the first page, a null result hides the recommendation section and stops further
            // paging; a non-null result replaces the list.
            if (youMayAlsoLikeData != null) {
                recommendList.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.VISIBLE);
                detailHelper.bindDiscountList(youMayAlsoLikeData.getRecommendGoodsList(), recommendList);
            } else {
                recommendList.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                hasMoreRecommend = false;
            }
        } else {
            // Later pages are appended; an empty or null page marks the end so checkLoadMore stops
            // requesting.
            if (youMayAlsoLikeData != null) {
                detailHelper.appendDiscountGoods(youMayAlsoLikeData.getRecommendGoodsList());
                //判断已经没有更多推荐了
                if (GLListUtil.isEmpty(youMayAlsoLikeData.getRecommendGoodsList())) {
                    hasMoreRecommend = false;
                }
            } else {
                hasMoreRecommend = false;
            }
        }
    }

    @Override
    public void cancel() {
        // Declining the agreement opens the service dialog; declining that too finishes every
        // activity on the stack.
        if (dialogMode == 1) {
            showServiceDialog();
        } else {
            ActivityStack.getInstance().finishAll();
        }
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // Scrolling past 20 pixels pauses the banner video if one was created.
        if (scrollY > 20 && videoBanner != null && videoBanner.headerHolder != null && videoBanner.headerHolder.videoView != null) {
            videoBanner.headerHolder.videoView.pause();
        }
        // Tab syncing and the back-to-top button need at least three sections; with fewer, both
        // are hidden.
        if (tabTitles.size() >= 3) {
            if (scrollY >= SystemUtil.dp2px(300)) {
                backToTopButton.setVisibility(View.VISIBLE);
                // With four tabs and a 50dp header of 150 pixels, tops 900, 1500 and 2400 and
                // tabOffset 2000: scrollY 1000 selects tab 0, 2000 selects tab 1, 2500 selects tab
                // 2 and 4300 selects tab 3. The comparisons are strict, so an offset that lands
                // exactly on a boundary keeps the current tab.
                if (tabTitles.size() == 4) {
                    if (scrollY > priceCompareTop - SystemUtil.dp2px(50) && scrollY < vehicleModelTop - SystemUtil.dp2px(50)) {
                        selectTab(0);
                    }
                    if (scrollY > vehicleModelTop - SystemUtil.dp2px(50) && scrollY < detailDescriptionTop - SystemUtil.dp2px(50)) {
                        selectTab(1);
                    }
                    if (scrollY > detailDescriptionTop - SystemUtil.dp2px(50) && scrollY < detailDescriptionTop - SystemUtil.dp2px(50) + tabOffset) {
                        selectTab(2);
                    }
                    if (scrollY > detailDescriptionTop - SystemUtil.dp2px(50) + tabOffset) {
                        selectTab(3);
                    }
                }
                // Three tabs always include price compare, so the missing section is either
                // ratings or vehicle models, and each case maps its own three ranges.
                if (tabTitles.size() == 3) {
                    if (!hasRating) {
                        if (scrollY > priceCompareTop - SystemUtil.dp2px(50) && scrollY < vehicleModelTop - SystemUtil.dp2px(50)) {
                            selectTab(0);
                        }
                        if (scrollY > vehicleModelTop - SystemUtil.dp2px(50) && scrollY < detailDescriptionTop - SystemUtil.dp2px(50)) {
                            selectTab(1);
                        }
                        if (scrollY > detailDescriptionTop - SystemUtil.dp2px(50)) {
                            selectTab(2);
                        }
                    }
                    if (!hasVehicleModels) {
                        if (scrollY > priceCompareTop - SystemUtil.dp2px(50) && scrollY < detailDescriptionTop - SystemUtil.dp2px(50)) {
                            selectTab(0);
                        }
                        if (scrollY > detailDescriptionTop - SystemUtil.dp2px(50) && scrollY < detailDescriptionTop - SystemUtil.dp2px(50) + tabOffset) {
                            selectTab(1);
                        }
                        if (scrollY > detailDescriptionTop - SystemUtil.dp2px(50) + tabOffset) {
                            selectTab(2);
                        }
                    }
                }

            } else {
                backToTopButton.setVisibility(View.GONE);
            }
        } else {
            backToTopButton.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showRelateGoods(RelateGoodsData relGoodsDta) {
        // Only the same-shop list from the related goods result is bound.
        detailHelper.bindRelatedGoods(relGoodsDta.getRecommendSameShop());
    }

    @Override
    public void onFavoriteRemoved() {
        // Called by the presenter after a favourite change succeeds; the icon and the collected
        // flag are updated together.
        collectIcon.setBackgroundResource(R.drawable.ic_goods_collect);
        collected = false;
    }

    @Override
    public void onFavoriteAdded() {
        collected = true;
        collectIcon.setBackgroundResource(R.drawable.ic_goods_collected);
    }

    @Override
    public void onShowLoading() {
        showLoadingDialog();
    }

    @Override
    public void onHeightChanged(int height) {
        // Reported by the description web view once its content is measured.
        this.tabOffset = height;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh reopens paging and reloads the detail and related goods; the recommendation
        // list is not cleared here.
        hasMoreRecommend = true;
        goodsPresenter.loadGoodsDetail(skuOrgId, goodsImgUrl, vehicleModelId, oeNumber);
        goodsPresenter.loadRelatedGoods(skuOrgId);
    }

    @Override
    public void onDismissLoading() {
        // Closing the pull-to-refresh header here ends both the first load and a refresh the same
        // way.
        dismissLoading();
        refreshLayout.refreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        // The video player is paused and released if it was created; onStop does the same when the
        // page leaves the screen.
        if (null != videoBanner && videoBanner.headerHolder != null && videoBanner.headerHolder.videoView != null) {
            videoBanner.headerHolder.videoView.pause();
            videoBanner.headerHolder.videoView.release();
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_phone:
            case R.id.tv_chat:
            case R.id.tv_phone_activity:
                // Chat and phone buttons share one rule: logged-in users open the chat and others
                // get the phone dialog.
                if (LoginUtils.checkIsLogin()) {
                    contactSeller();
                } else {
                    ContactUtils.callPhoneDia(GoodsDetailActivity.this);
                }
                break;
            case R.id.ll_add_to_cart:
            case R.id.tv_add_to_cart_activity:
                EggStatistics.setIgnoreIds(v.getId());
                //商品异常
                if (goodsDetailData == null) {
                    // Adding needs a loaded, valid detail.
                    return;
                }
                if (goodsDetailData.isInvalid()) {
                    return;
                }
                // The dialog updates whichever cart badge is visible in the current price mode.
                TextView cartNumText;
                if (goodsDetailData.getEachSpecialCouponAmount() == null) {
                    cartNumText = cartCountText;
                } else {
                    cartNumText = specialCartCountText;
                }
                ShoppingCartCustomizeData shoppingCartCustomizeData = null;
                // Advertising data goes with the cart request only when the page was opened from
                // an advertisement placement.
                if (!StringUtils.isBlank(advertisementPlacement)) {
                    shoppingCartCustomizeData = new ShoppingCartCustomizeData();
                    shoppingCartCustomizeData.setAdvertisementPlacement(advertisementPlacement);
                    shoppingCartCustomizeData.setAdvertisementId(advertisementId);
                }
                // A new dialog is built on each tap and kept in cartDialog so onResume can reload
                // its stock; its left margin follows the cart icon's position.
                cartDialog = new GoodsDetailCartDialog(this, goodsDetailData, cartNumText, customerData, shoppingCartCustomizeData);
                cartDialog.setMarginLeft(cartLayout.getLeft());
                cartDialog.show();
                break;
            case R.id.ll_collect:
                // Favourites need a login; logged-out users are sent to the login screen.
                if (LoginUtils.checkIsLogin()) {
                    if (collected) {
                        goodsPresenter.addToFavorites(skuOrgId);
                    } else {
                        FacebookPixelStatisticUtils.detailCollectStatistic(skuOrgId, goodsDetailData.getGoodsDetail().getGoodsName(), goodsDetailData.getGoodsDetail().getStandardPrice());
                        goodsPresenter.addToCart(skuOrgId);
                    }
                } else {
                    UIHelper.gotoLoginActivity(hostActivity);
                }
                break;
            case R.id.rl_cart:
            case R.id.rl_cart_activity:
                Intent intent = new Intent(hostActivity, ShopCarActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_loading:
                // Tapping the loading layout retries the detail load and hides the layout until
                // the presenter shows it again.
                goodsPresenter.loadGoodsDetail(skuOrgId, goodsImgUrl, vehicleModelId, oeNumber);
                loadingLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_price_compare:
                openReviewImage();
                break;
            case R.id.iv_top:
                // Scrolling back to the top hides the button at once; onScrollChanged shows it
                // again past 300dp.
                scrollView.smoothScrollTo(0, 0);
                backToTopButton.setVisibility(View.GONE);
                break;
            case R.id.ll_right://消息中心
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
            case R.id.ll_home:
                UIHelper.toMainActivity(hostActivity);
                break;
            case R.id.ll_shop_arrow:
            case R.id.ll_shop:
                if (goodsDetailData == null) {
                    return;
                }
                if (goodsDetailData.getGoodsDetail() == null) {
                    return;
                }
                // Own-shop goods have no shop page to open.
                if (goodsDetailData.getShopInfo().getShopType() == GLConstant.OWN_SHOP) {
                    return;
                }
                UIHelper.toShopDetail(hostActivity, goodsDetailData.getShopInfo().getShopId(), null);
                break;
            case R.id.tv_more: {
                if (goodsDetailData == null) {
                    return;
                }
                Intent intent2 = new Intent(hostActivity, GoodsDetailApplicationActivity.class);
                intent2.putExtra("skuOrgId", String.valueOf(goodsDetailData.getGoodsDetail().getSkuOrgId()));
                startActivity(intent2);
            }
            break;
            case R.id.tv_all_ratting: {
                Intent intent2 = new Intent(hostActivity, AllRattingActivity.class);
                intent2.putExtra("skuOrgId", "" + goodsDetailData.getGoodsDetail().getSkuOrgId());
                startActivity(intent2);
            }
            break;
            case R.id.tv_share_coupon_activity:
                // Coupon sharing needs a login; LoginUtils.checkLogin decides and handles the
                // logged-out case itself.
                if (LoginUtils.checkLogin(this)) {
                    UIHelper.toShareCoupon(hostActivity, goodsDetailData.getFriendReferenceActivityUrl());
                }
                break;
            case R.id.tv_share://分享
                // Sharing needs a loaded detail for the title, price and link.
                if (goodsDetailData == null) {
                    return;
                }
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The share card uses the goods name as both page title and name; each share channel records
     * which channel was used before sending the analytics event.
     */
    private void showShareDialog() {
        GoodsShareData shareData = new GoodsShareData();
        shareData.setPageTitle(goodsDetailData.getGoodsDetail().getGoodsName());
        shareData.setSkuOrgId(goodsDetailData.getGoodsDetail().getSkuOrgId());
        shareData.setBrandName(goodsDetailData.getGoodsDetail().getBrandName());
        shareData.setPrice(goodsDetailData.getGoodsDetail().getStandardPrice());
        shareData.setName(goodsDetailData.getGoodsDetail().getGoodsName());
        ShareDialog shareDialog = new ShareDialog(this, goodsDetailData.getShareLink(), goodsDetailData.getShareTitle(), shareData, null, null);
        if (!isFinishing()) {
            shareDialog.show();
        }
        // The listener is attached after show and only acts on later taps.
        shareDialog.setListener(new ShareListener() {
            @Override
            public void onConfirmShare() {
                ShareUtils.facebookShare(hostActivity, goodsDetailData.getShareTitle(), goodsDetailData.getShareLink());
                shareData.setChannel("Facebook");
                FireBaseStatisticUtils.shareGoodsProduct(shareData);
            }

            @Override
            public void onCustomShare() {
                ShareUtils.platformShare(hostActivity, goodsDetailData.getShareTitle(), goodsDetailData.getShareLink());
                shareData.setChannel("More");
                FireBaseStatisticUtils.shareGoodsProduct(shareData);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The country code is read on every resume so the agreement dialog picks the current
        // region.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        if (titleText != null) {
            titleText.setFocusable(true);
            titleText.setFocusableInTouchMode(true);
        }
        pageEnterTime = System.currentTimeMillis();
        // The ENTER page event is sent only when skuOrgId is set. It goes through its decimal
        // text, and pageEnterTime pairs this event with LEAVE in onStop.
        if (skuOrgId != null) {
            StatisUtils.statisticPagers(MyApplication.getInstance(), "PRODUCT_DETAILS", 12L, Long.parseLong(skuOrgId + ""), "ENTER", pageEnterTime);
        }
        // The unread chat count is refreshed each time the page comes back into view.
        ChatNumUtil.getChatNum(chatNumText);
        // If the cart dialog is still open on return, its stock is reloaded: shop type 2 loads
        // shop stock, and other goods reload available stock only when the delivery type can't be
        // chosen.
        if (!isFinishing() && null != cartDialog && cartDialog.isDialogShowing()) {
            if (goodsDetailData.getShopInfo() != null && goodsDetailData.getShopInfo().getShopType() == 2) {
                cartDialog.loadShopStock(skuOrgId);
            } else {
                //非可选配送
                if (!goodsDetailData.isCanSelectDeliveryType()) {
                    cartDialog.loadAvailableStock(skuOrgId);
                }
            }

        }

    }


    @Override
    protected void onStop() {
        // The video player is released before the LEAVE event is sent.
        if (null != videoBanner && videoBanner.headerHolder != null && videoBanner.headerHolder.videoView != null) {
            videoBanner.headerHolder.videoView.pause();
            videoBanner.headerHolder.videoView.release();
        }
        if (skuOrgId != null) {
            StatisUtils.statisticPagers(MyApplication.getInstance(), "PRODUCT_DETAILS", 12L, Long.parseLong(skuOrgId + ""), "LEAVE", pageEnterTime);
        }
        super.onStop();
        // Remove scrollview callbacks
        if (scrollView != null) {
            // Pending messages on the scroll view's handler are dropped so none are delivered
            // after the page stops.
            scrollView.scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Section tops are read only after the window gains focus, when layout has run. The
            // vehicle top is updated only while that section is visible; otherwise it keeps its
            // last value, 0 at first.
            priceCompareTop = priceCompareLayout.getTop();
            if (vehicleModelLayout.getVisibility() == View.VISIBLE) {
                vehicleModelTop = vehicleModelLayout.getTop();
            }
            detailDescriptionTop = detailTitleText.getTop();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when the content can't scroll further up.
        return PtrCheckUtil.canPullDown(frame, content, header);
    }

    @Override
    public void onConfirm() {
        // Agreeing to the terms sends terms type 1 through the base activity's presenter.
        presenter.agreeToTerms(null, 1);
    }
}
