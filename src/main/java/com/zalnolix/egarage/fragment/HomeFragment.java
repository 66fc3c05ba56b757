/*
 * Drives the app's home screen: banners, category and brand grids, promoted goods, top shops, OE
 * zones, endless "you may also like" recommendations and a price-identity selector. bindViews
 * builds the widgets and helpers, creates HomePresenter and calls reloadHomeData. The presenter
 * answers through the HomeView callbacks, which cache results in fields; refreshContent then
 * renders them. Pull-to-refresh is gated by needRefresh, and recommendation paging by
 * hasMoreRecommend and the presenter's ruleOffset. Agreement dialogs, new-user guides and review
 * dialogs are sequenced through dialogType, guideCheckPending and reviewIndex.
 */
package com.zalnolix.egarage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ActionCancelListener;
import app.callback.ConversionCallback;
import app.callback.FinishCallback;

import app.click.ClickBinder;

import com.belveno.eggstatistics.EggStatistics;
import com.stx.xhb.androidx.XBanner;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.ActiveWebActivity;
import com.zalnolix.egarage.activity.ChangeNetActivity;
import com.zalnolix.egarage.activity.DriverPositionActivity;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.activity.MyFavoritesActivity;
import com.zalnolix.egarage.activity.SearchOeBrandActivity;
import com.zalnolix.egarage.activity.SelectIdentityActivity;
import com.zalnolix.egarage.activity.egg_search.SearchProductActivity;
import com.zalnolix.egarage.activity.guide.GuideChatActivity;
import com.zalnolix.egarage.activity.guide.GuideOeActivity;
import com.zalnolix.egarage.activity.guide.GuideProductActivity;
import com.zalnolix.egarage.activity.guide.GuideVehicleActivity;
import com.zalnolix.egarage.activity.login.LoginWordActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.adapter.HomeShopListAdapter;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.databinding.FragmentHomeBinding;
import com.zalnolix.egarage.dialog.ReviewBottomSheetDialog;
import com.zalnolix.egarage.http.bean.GoodsFirstPage;
import com.zalnolix.egarage.model.BannerData;
import com.zalnolix.egarage.model.CurrentPointData;
import com.zalnolix.egarage.model.HomeListData;
import com.zalnolix.egarage.model.HomeShopListData;
import com.zalnolix.egarage.model.IdentityIData;
import com.zalnolix.egarage.model.IndexBannerData;
import com.zalnolix.egarage.model.IndexBrandListData;
import com.zalnolix.egarage.model.IndexCategoryListData;
import com.zalnolix.egarage.model.IsOverDueData;
import com.zalnolix.egarage.model.OrderInfoData;
import com.zalnolix.egarage.model.PriceIdData;
import com.zalnolix.egarage.model.ReviewListData;
import com.zalnolix.egarage.model.YouMayAlsoLikeData;
import com.zalnolix.egarage.util.CarNumUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.MMKVUtils;
import com.zalnolix.egarage.util.PermissionUtil;
import com.zalnolix.egarage.util.QueryNumUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.videobanner.PromotionItem;
import com.zalnolix.egarage.videobanner.PromotionItemFactory;
import com.zalnolix.egarage.zing.ScanCodeActivity;

import app.config.AppContextHolder;

import app.lifecycle.HomeView;

import app.dialog2.AgreementDialog;
import app.dialog2.RateAppHelper;
import app.dialog2.TermsDialog2;
import app.dialog2.TermsDialog3;

import app.order.BrandGridBinder;
import app.order.CategoryGridBinder;
import app.order.ProductListHelper;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.manager.ActivityStack;

import org.jetbrains.annotations.NotNull;

import permission.CameraPermissionCallback;

import app.entry.HomePresenter;

import app.refresh.PtrCheckUtil;
import app.refresh.RefreshHandler;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

import app.util.PrefsUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

/**
 * Acts as its own refresh handler (pull-down), presenter view (data callbacks), review-dialog
 * finish listener and agreement-dialog confirm/cancel listener.
 */
@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseViewFragment implements RefreshHandler, HomeView, FinishCallback, ActionCancelListener {

    /**
     * Message code that delayHandler turns into a fade-out of the conversion tip.
     */
    private static final int MSG_TIP_DISMISS = 100;

    /**
     * Gates onRefreshBegin so a pull made while a load is still running only closes the header.
     * hideLoading and showNoData set it back to true.
     */
    private boolean needRefresh = true;
    /**
     * Set once the agreement is not needed or has been accepted; onResume then re-runs
     * checkGuideAfterLayout while it stays true.
     */
    private boolean guideCheckPending = false;
    /**
     * Taps on the hidden entry; onHiddenClick resets it on the eleventh.
     */
    private int hiddenClickCount = 0;

    private TextView identityText;
    private PtrFrameLayout refreshLayout;
    private MainActivity mainActivity;
    public HomePresenter homePresenter;

    private LinearLayout contentLayout;
    private LinearLayout overdueLayout, conversionLayout, bottomHintLayout, scanLayout;
    private LinearLayout leftTabLayout, rightTabLayout;
    private LinearLayout vehicleLayout, oeSearchLayout, productSearchLayout;
    private LinearLayout favoritesLayout, oeZoneLayout, callUsLayout;
    private RelativeLayout topShopLayout, sellOrderLayout, bannerContainer;
    private RecyclerView oeZoneRecycler;

    private XBanner topBanner, promoBanner;
    private ImageView identityArrow, headerImage, bannerArrow;
    private TextView sellOrderCountText, summaryText, conversionTipText;
    private IndexCategoryListData categoryData ;
    private IndexBrandListData brandData;

    private HomeShopListAdapter shopAdapter;
    private RecyclerView shopRecyclerView;
    /**
     * Page number sent by the "change batch" click. refreshContent resets it to 1 and
     * showFirstPage sets it to the returned page plus one.
     */
    private int currentPage = 1;
    private OrderInfoData logisticsOrder;
    private List<HomeListData.PromotionLandingPage> promotionPages;
    private List<HomeListData.OeZone> oeZones;

    private GoodsFirstPage promotionFirstPage;
    private ProductListHelper productListHelper;
    private CategoryGridBinder tabHelper;
    private BrandGridBinder brandHelper;

    /**
     * Index-parallel with identityNames: the popup position picked from identityNames is used to
     * index identityList.
     */
    private List<IdentityIData> identityList;
    private final List<String> identityNames = new ArrayList<>();
    private BannerData bannerData;

    private AgreementDialog agreementDialog;
    private TermsDialog2 koreaAgreementDialog;
    private TermsDialog3 cancelConfirmDialog;
    /**
     * 1 while an agreement dialog is the current one, 2 for the cancel-confirm dialog; cancel()
     * uses it to choose between asking again and exiting the app.
     */
    private int dialogType = 1;

    /**
     * Cleared after the first loadReviews call, so reviews are fetched at most once per fragment
     * instance.
     */
    boolean needReviewCheck = true;
    List<ReviewListData> reviewList;
    ReviewBottomSheetDialog reviewDialog;
    private RequestUtil requestUtil;
    /**
     * Cleared in onPause after their dialogs are dismissed.
     */
    private RateAppHelper pollingTaskOne;
    private RateAppHelper pollingTaskTwo;
    private RateAppHelper pollingTaskThree;

    private long resumeTime;
    private FrameLayout shareContainer;
    /**
     * Checked by showNewUserGuide so guide screens are not launched while the fragment is paused.
     */
    private boolean resumed = true;
    private FragmentHomeBinding binding;

    /**
     * Runs on the main looper so the delayed fade-out touches the view on the UI thread;
     * onDestroyView removes pending messages.
     */
    @SuppressLint("HandlerLeak")
    Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIP_DISMISS) {
                fadeTip(conversionTipText, 1, 0);
            }
        }
    };

    private String countryCode;
    /**
     * Becomes false when a recommendation page comes back empty or null, which stops the scroll
     * listener from asking for more. Refresh and login reload set it back to true.
     */
    private boolean hasMoreRecommend = true;
    /**
     * Position in reviewList of the review dialog now shown; onFinish advances it.
     */
    int reviewIndex = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        bindViews();
    }

    /**
     * Hidden when the home data has no logistics order; otherwise the order total is filled into
     * the wait_for_select format string.
     */
    private void updateSellOrderView() {
        if (logisticsOrder == null) {
            sellOrderLayout.setVisibility(View.GONE);
        } else {
            sellOrderLayout.setVisibility(View.VISIBLE);
            sellOrderCountText.setText(String.format(mainActivity.getResources().getString(R.string.wait_for_select),
                    logisticsOrder.getTotal()));
        }
    }

    /**
     * Banner height is width / 2.08, e.g. a 1080 px display gives 519 px. The height is set even
     * when the list is null, so the layout keeps its slot. Items are added in list order, which
     * lets onTopBannerClick index bannerData by position.
     */
    private void bindTopBanner(ArrayList<IndexBannerData> list) {
        int displayWidth = SystemUtil.getDisplayAreaWidth();
        topBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (displayWidth / 2.08)));
        if (list == null) return;

        List<PromotionItem> bannerItems = new ArrayList<>();
        for (IndexBannerData item : list) {
            bannerItems.add(new PromotionItem(item.getImgUrl()));
        }
        topBanner.setBannerData(R.layout.banner_video_item, bannerItems);
        topBanner.setOnItemClickListener((banner, model, view, position) ->
                onTopBannerClick(banner, model, view, position));
        topBanner.loadImage((banner, model, view, position) ->
                loadBannerImage(banner, model, view, position));
    }

    /**
     * Promo banner height keeps a 351:138 ratio after 12 dp side margins. Example: width 1080 px
     * at 3x density gives (1080 - 72) * 138 / 351 = 396 px. Multiplying before the integer
     * division keeps the precision.
     */
    private void setupClickListeners() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) promoBanner.getLayoutParams();
        params.height = (SystemUtil.getDisplayAreaWidth()
                - SystemUtil.dp2px(12) * 2) * 138 / 351;
        promoBanner.setLayoutParams(params);
        setupHiddenClick();

        // Every view bound here reports clicks to onNoFastClick, which routes by view id.
        ClickBinder.bind(identityText, this);
        ClickBinder.bind(identityArrow, this);
        ClickBinder.bind(oeSearchLayout, this);
        ClickBinder.bind(vehicleLayout, this);
        ClickBinder.bind(productSearchLayout, this);
        ClickBinder.bind(conversionLayout, this);
        ClickBinder.bind(sellOrderLayout, this);
        ClickBinder.bind(conversionTipText, this);
        ClickBinder.bind(topShopLayout, this);
        ClickBinder.bind(binding.homeList.textThree, this);
        ClickBinder.bind(binding.homeList.textOne, this);
        ClickBinder.bind(binding.homeList.textTwo, this);
        ClickBinder.bind(scanLayout, this);
        ClickBinder.bind(bannerContainer, this);
        ClickBinder.bind(favoritesLayout, this);
        ClickBinder.bind(callUsLayout, this);
    }

    /**
     * Marks the cancel-confirm dialog as current, so a second cancel exits the app. The dialog is
     * created once and is not shown again while already visible.
     */
    private void showCancelConfirmDialog() {
        dialogType = 2;
        if (cancelConfirmDialog == null) {
            cancelConfirmDialog = new TermsDialog3(activity, this);
        }
        if (!cancelConfirmDialog.isShowing()) {
            cancelConfirmDialog.show();
        }
    }

    /**
     * Korean users (country code "KR") get TermsDialog2, all others AgreementDialog. Each is
     * created once and reused.
     */
    private void showAgreementDialog() {
        dialogType = 1;
        if ("KR".equals(countryCode)) {
            if (koreaAgreementDialog == null) {
                koreaAgreementDialog = new TermsDialog2(activity, this);
            }
            if (!koreaAgreementDialog.isShowing()) {
                koreaAgreementDialog.show();
            }
        } else {
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog(activity, this);
            }
            if (!agreementDialog.isShowing()) {
                agreementDialog.show();
            }
        }
    }

    /**
     * Fades the tip between alpha 0 and 1 over 500 ms, keeping the end alpha. A fade-in (start 0)
     * schedules MSG_TIP_DISMISS three seconds after it ends, and the handler then calls this with
     * 1 to 0. A fade-out ends by setting the view GONE.
     */
    private void fadeTip(TextView tv, int startAlpha, int endAlpha) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        tv.startAnimation(alphaAnimation);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (startAlpha == 0) {
                    delayHandler.sendEmptyMessageDelayed(MSG_TIP_DISMISS, 3000);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Runs only while the fragment is attached, the home tab (index 0) is current and the fragment
     * is resumed. It launches the first pending guide in a fixed order: vehicle, OE, product,
     * chat.
     */
    private void showNewUserGuide() {
        if (!isAdded()) {
            return;
        }
        if (mainActivity.mainScreen.getCurrentFragment() != 0) {
            return;
        }
        if (!resumed) {
            return;
        }
        if (MMKVUtils.getBoolean("showHomeVehicleGuide")) {
            Intent intent = new Intent(activity, GuideVehicleActivity.class);
            // The content layout's top is passed so the guide screen can align with it; the chat
            // guide gets no offset.
            intent.putExtra("marginTon", contentLayout.getTop());
            startActivity(intent);
        } else if (MMKVUtils.getBoolean("showHomeOEGuide")) {
            Intent intent = new Intent(activity, GuideOeActivity.class);
            intent.putExtra("marginTon", contentLayout.getTop());
            startActivity(intent);
        } else if (MMKVUtils.getBoolean("showHomeProductGuide")) {
            Intent intent = new Intent(activity, GuideProductActivity.class);
            intent.putExtra("marginTon", contentLayout.getTop());
            startActivity(intent);
        } else if (MMKVUtils.getBoolean("showHomeChatGuide")) {
            startActivity(new Intent(activity, GuideChatActivity.class));
        }
    }

    private void gotoLogin() {
        startActivity(new Intent(activity, LoginWordActivity.class));
    }

    /**
     * The dialog is built for reviewList[reviewIndex] only when none exists. onFinish nulls it and
     * advances the index, so the next call builds the next review. Nothing is shown while the
     * activity is finishing.
     */
    private void showReviewDialog() {
        if (reviewDialog == null) {
            reviewDialog = new ReviewBottomSheetDialog(mainActivity, reviewList.get(reviewIndex), this);
        }
        if (!mainActivity.isFinishing() && !reviewDialog.isShowing()) {
            reviewDialog.show();
        }
    }

    private void requestCameraPermission() {
        PermissionUtil.permissionCamera(activity, new CameraPermissionCallback(this));
    }

    /**
     * Needs at least two identities. Width is the widest name measured in the same list-item
     * layout with unspecified specs (measure(0, 0)), plus 12 dp.
     */
    private void showIdentityPopup() {
        if (identityNames.size() < 2) {
            return;
        }
        ListPopupWindow popupWindow = new ListPopupWindow(activity);
        popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(mainActivity,
                R.drawable.bg_identity));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, identityNames);
        popupWindow.setAdapter(adapter);

        int maxWidth = 0;
        for (String identityName : identityNames) {
            TextView tip = (TextView) View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
            tip.setText(identityName);
            tip.measure(0, 0);
            maxWidth = Math.max(maxWidth, tip.getMeasuredWidth());
        }
        popupWindow.setWidth(maxWidth + SystemUtil.dp2px(12));
        popupWindow.setAnchorView(identityText);
        popupWindow.setHorizontalOffset(SystemUtil.dp2px(12));
        popupWindow.setVerticalOffset(SystemUtil.dp2px(12));
        popupWindow.setModal(true);
        // More than five identities caps the height at five 50 dp rows, e.g. seven names give 250
        // dp with scrolling.
        if (identityNames.size() > 5) {
            popupWindow.setHeight(SystemUtil.dp2px(50) * 5);
        }
        popupWindow.setOnItemClickListener((parent, view, position, id) ->
                onIdentitySelected(popupWindow, parent, view, position, id));
        popupWindow.show();
    }

    /**
     * Renders the fields cached by showHomeList and resets promotion paging to page 1. text_three
     * is shown only when the promotion total exceeds 6, the page size the change-batch click
     * requests.
     */
    private void refreshContent() {
        currentPage = 1;
        if (promotionFirstPage != null && promotionFirstPage.getTotal() > 6) {
            binding.homeList.textThree.setVisibility(View.VISIBLE);
        } else{
            binding.homeList.textThree.setVisibility(View.GONE);
        }
        if (bannerData != null) {
            bindTopBanner(bannerData.getItems());
        } else {
            bindTopBanner(null);
        }
        if (GLListUtil.isEmpty(oeZones)) {
            oeZoneLayout.setVisibility(View.GONE);
        } else {
            oeZoneLayout.setVisibility(View.VISIBLE);
            productListHelper.bindOeZones(oeZones, oeZoneRecycler);
        }
        updateSellOrderView();
        contentLayout.setVisibility(View.VISIBLE);

        // A non-null category or brand object is expected to carry a non-null item list. The grid
        // binders below are called even when the data is null.
        if (categoryData != null && !categoryData.getItems().isEmpty()) {
            binding.homeList.cardTwo.setVisibility(View.VISIBLE);
        } else {
            binding.homeList.cardTwo.setVisibility(View.GONE);
        }

        if (brandData != null && !brandData.getItems().isEmpty()) {
            binding.homeList.cardOne.setVisibility(View.VISIBLE);
        } else {
            binding.homeList.cardOne.setVisibility(View.GONE);
        }
        tabHelper.bindData(categoryData);
        brandHelper.bindData(brandData);

        if (promotionFirstPage != null && !GLListUtil.isEmpty(promotionFirstPage.getItems())) {
            binding.homeList.cardFour.setVisibility(View.VISIBLE);
            binding.homeList.recyclerView.setVisibility(View.VISIBLE);
            productListHelper.bindPromotionGoods(promotionFirstPage.getItems(), binding.homeList.recyclerView);
        } else {
            binding.homeList.cardFour.setVisibility(View.GONE);
            binding.homeList.recyclerView.setVisibility(View.GONE);
        }
        setupPromoBanner();
    }

    /**
     * New identities replace the old ones only for HTTP 200 with body code "200" and a non-empty
     * list. Otherwise the previous names stay. The dropdown arrow appears only with more than one
     * identity.
     */
    private void loadIdentityList() {
        ServiceProvider.getApiService().getIdentityList().enqueue(new ApiCallback<ApiResponse<List<IdentityIData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<IdentityIData>>> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse<List<IdentityIData>>> call, Response<ApiResponse<List<IdentityIData>>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        List<IdentityIData> newList = response.body().getData();
                        if (!GLListUtil.isEmpty(newList)) {
                            identityList = newList;
                            identityNames.clear();
                            for (IdentityIData data : identityList) {
                                identityNames.add(data.getPriceIdentityName());
                            }
                            if (identityList.size() > 1) {
                                identityArrow.setVisibility(View.VISIBLE);
                            } else {
                                identityArrow.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the query summary in the reminder string when it has text, otherwise request_quote. It
     * then fades in, and delayHandler fades it out three seconds later.
     */
    private void showRefreshTip() {
        String text = summaryText.getText().toString();
        conversionTipText.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(text)) {
            text = String.format(mainActivity.getResources().getString(R.string.reminder),
                    summaryText.getText().toString());
        } else {
            text = getString(R.string.request_quote);
        }
        conversionTipText.setText(text);
        fadeTip(conversionTipText, 0, 1);
    }

    /**
     * True when none of the four guide flags is set, meaning showNewUserGuide would have nothing
     * to launch.
     */
    private boolean isNoGuideShown() {
        boolean hasShownVehicle = MMKVUtils.getBoolean("showHomeVehicleGuide");
        boolean hasShownOE = MMKVUtils.getBoolean("showHomeOEGuide");
        boolean hasShownProduct = MMKVUtils.getBoolean("showHomeProductGuide");
        boolean hasShownChat = MMKVUtils.getBoolean("showHomeChatGuide");

        return !hasShownVehicle && !hasShownOE && !hasShownProduct && !hasShownChat;
    }

    private void setupHiddenClick() {
        binding.hiddenEntry.setOnClickListener(this::onHiddenClick);
    }

    /**
     * setSaveEnabled(false) keeps the shop list from saving and restoring its own view state. The
     * helpers created here must exist before bindViews calls reloadHomeData, because the presenter
     * callbacks use them.
     */
    private void setupRecyclerViews() {
        shopRecyclerView.setSaveEnabled(false);
        shopRecyclerView.setClipToPadding(false);
        shopAdapter = new HomeShopListAdapter(mainActivity);
        shopRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
        shopRecyclerView.setAdapter(shopAdapter);

        LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) bannerArrow.getLayoutParams();
        // Left margin of 4/5 + 1/10 of the width, e.g. 864 + 108 = 972 px on a 1080 px display.
        arrowParams.leftMargin = (SystemUtil.getDisplayAreaWidth() * 4 / 5 + SystemUtil.getDisplayAreaWidth() / 10);
        bannerArrow.setLayoutParams(arrowParams);

        tabHelper = new CategoryGridBinder(mainActivity, leftTabLayout, rightTabLayout);
        brandHelper = new BrandGridBinder(mainActivity, binding.homeList.layoutOne, binding.homeList.layoutTwo);
        productListHelper = new ProductListHelper(activity);

        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
        // Header height is width / 7.3125, e.g. 147 px for 1080 px.
        headerParams.height = (int) (SystemUtil.getDisplayAreaWidth() / 7.3125);
        headerImage.setLayoutParams(headerParams);
    }

    /**
     * Horizontal drags are ignored so banner swipes don't start a pull-to-refresh; the header
     * closes over 500 ms.
     */
    private void setupRefreshAndScroll() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mainActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        binding.swipeTarget.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        binding.backTop.setOnClickListener(this::scrollToTop);
    }

    /**
     * The counter resets and ChangeNetActivity opens on every eleventh tap.
     */
    private void onHiddenClick(View view) {
        EggStatistics.setIgnoreIds(view.getId());
        hiddenClickCount++;
        if (hiddenClickCount == 11) {
            hiddenClickCount = 0;
            startActivity(new Intent(activity, ChangeNetActivity.class));
        }
    }

    /**
     * Does nothing once recommendations are exhausted, including back-to-top handling. The
     * back-to-top button shows on downward scrolls but stays hidden within the first screen
     * height, since the second check runs last.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (!hasMoreRecommend) {
            return;
        }
        if (scrollY > oldScrollY) {
            binding.backTop.setVisibility(View.VISIBLE);
        }
        if (scrollY <= ScreenUtils.getScreenHeight(activity)) {
            binding.backTop.setVisibility(View.GONE);
        }
        View contentView = v.getChildAt(0);
        // Loads the next recommendation page only at the exact bottom: child height minus viewport
        // height. Example: content 5000 px in an 1800 px viewport triggers at scrollY 3200. The
        // goods already shown are passed to the presenter.
        if (scrollY == contentView.getMeasuredHeight() - v.getMeasuredHeight() && hasMoreRecommend) {
            homePresenter.loadRecommendations(productListHelper.getRecommendGoods());
        }
    }

    /**
     * fling(0) halts any running fling so the smooth scroll to the top is not overridden.
     */
    private void scrollToTop(View view) {
        binding.swipeTarget.fling(0);
        binding.swipeTarget.smoothScrollTo(0, 0);
    }

    /**
     * Position indexes bannerData items, which bindTopBanner added in the same order. A shop jump
     * picks a random id from shopIdList when it has any, else shopId, and only ids above 0
     * navigate. Otherwise the link opens in ActiveWebActivity when isDump is 1.
     */
    private void onTopBannerClick(XBanner banner, Object model, View view, int position) {
        IndexBannerData bannerData = this.bannerData.getItems().get(position);
        if (bannerData.isCanJumpShopGoods()) {
            long shopId = 0;
            if (bannerData.getShopIdList() != null && !bannerData.getShopIdList().isEmpty()) {
                Random random = new Random();
                shopId = bannerData.getShopIdList().get(random.nextInt(bannerData.getShopIdList().size()));
            } else {
                shopId = bannerData.getShopId();
            }
            if (shopId > 0) {
                Intent intent = new Intent(activity, EggShopDetailActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("isBanner", true);
                activity.startActivity(intent);
                return;
            }
        }
        String linkUrl = bannerData.getLinkUrl();
        // Empty links and links starting with "###" are ignored.
        if (TextUtils.isEmpty(linkUrl) || linkUrl.startsWith("###")) {
            return;
        }
        // Appends the source tag with & when a query exists, e.g. "a?b=1" becomes
        // "a?b=1&sourcePage=Homepage" and "a" becomes "a?sourcePage=Homepage".
        String url = linkUrl.contains("?")
                ? linkUrl + "&sourcePage=" + "Homepage"
                : linkUrl + "?sourcePage=" + "Homepage";
        if (bannerData.getIsDump() == 1) {
            Intent intent = new Intent(activity, ActiveWebActivity.class);
            intent.putExtra("activity_url", url);
            intent.putExtra("bannerId", bannerData.getBannerId());
            startActivity(intent);
            FireBaseStatisticUtils.clickHomeBanner(bannerData.getBannerId() + "");
        }
    }

    private void loadBannerImage(XBanner banner, Object model, View view, int position) {
        ImageView imageView = (ImageView) view;
        PromotionItem item = (PromotionItem) model;
        GlideUtils.loadImage(activity, imageView, item.getImageUrl(), com.netease.nim.uikit.R.drawable.ic_default);
    }

    private void openScanCode() {
        startActivity(new Intent(activity, ScanCodeActivity.class));
    }

    /**
     * The position maps into identityList because identityNames was filled in the same order. The
     * server call is made only when the chosen name differs from the saved selectIdentity.
     */
    private void onIdentitySelected(ListPopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id) {
        IdentityIData identityData = identityList.get(position);
        String s = PrefsUtils.getString("selectIdentity", "");
        if (!s.equals(identityData.getPriceIdentityName())) {
            changeIdentity(identityData.getPriceId(), identityData.getPriceIdentityName());
        }
        popupWindow.dismiss();
    }

    /**
     * Ends the refresh and re-arms needRefresh, so an empty result doesn't block the next pull.
     */
    @Override
    public void showNoData() {
        dismissDialog();
        refreshLayout.refreshComplete();
        needRefresh = true;
    }

    @Override
    public void showCurrentPoint(CurrentPointData data) {
        productListHelper.bindCurrentPoint(rootView, data);
    }

    /**
     * The top-shops card is hidden for a null or empty list.
     */
    @Override
    public void showShopList(List<HomeShopListData> data) {
        if (!GLListUtil.isEmpty(data)) {
            binding.homeList.cardThree.setVisibility(View.VISIBLE);
            productListHelper.bindShops(data, shopAdapter);
        } else {
            binding.homeList.cardThree.setVisibility(View.GONE);
        }
    }

    /**
     * A null ruleOffset marks the first page, because reloads reset it, so the list is replaced or
     * hidden. Later pages append, and a null or empty page shows the no-more footer and stops
     * paging.
     */
    @Override
    public void showYouMayAlsoLike(YouMayAlsoLikeData data) {
        if (homePresenter.ruleOffset == null) {
            if (data != null) {
                binding.recommendTitle.setVisibility(View.VISIBLE);
                binding.recommendRecycler.setVisibility(View.VISIBLE);
                productListHelper.bindRecommendGoods(data.getRecommendGoodsList(), binding.recommendRecycler);
            } else {
                binding.recommendTitle.setVisibility(View.GONE);
                binding.recommendRecycler.setVisibility(View.GONE);
            }
        } else {
            if (data != null) {
                productListHelper.appendRecommendGoods(data.getRecommendGoodsList());
                if (GLListUtil.isEmpty(data.getRecommendGoodsList())) {
                    binding.noMoreView.setVisibility(View.VISIBLE);
                    hasMoreRecommend = false;
                }
            } else {
                binding.noMoreView.setVisibility(View.VISIBLE);
                hasMoreRecommend = false;
            }
        }
    }

    /**
     * Cancelling an agreement dialog asks for confirmation; cancelling the confirmation exits the
     * app.
     */
    @Override
    public void cancel() {
        if (dialogType == 1) {
            showCancelConfirmDialog();
        } else {
            ActivityStack.getInstance().exitApp();
        }
    }

    /**
     * Chains review dialogs: each finish moves to the next review until reviewList is exhausted.
     */
    @Override
    public void onFinish() {
        reviewIndex++;
        reviewDialog = null;
        if (reviewIndex < reviewList.size()) {
            showReviewDialog();
        }
    }

    public void refreshFromLogin() {
        reloadHomeData();
    }

    /**
     * Skipped when PASSWORDSTATUS is 2, INVITATION_CODE is 1, APPLAY_CERTIFICATE equals CUSTOMER,
     * or no guide flag is set. Otherwise it waits for a layout pass where the content layout top
     * is above 0, because guides receive that top as their offset. The listener is removed first
     * so it fires once, and fling(0) stops scrolling before the guide opens.
     */
    public void checkGuideAfterLayout() {
        if (PrefsUtils.getInt(GLConstant.PASSWORDSTATUS, 0) == 2 || PrefsUtils.getInt(GLConstant.INVITATION_CODE, 0) == 1
                || PrefsUtils.getInt(GLConstant.APPLAY_CERTIFICATE, 0) == GLConstant.CUSTOMER) {
            return;
        }
        if (isNoGuideShown()) {
            return;
        }
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentLayout.getTop() > 0) {
                    contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    binding.swipeTarget.fling(0);
                    showNewUserGuide();
                }
            }
        });
    }

    /**
     * The "HOT" channel feeds the recommendation list, and an empty page ends paging. Other
     * channels replace the promotion grid and advance currentPage, e.g. a returned page 2 makes
     * the next request page 3.
     */
    @Override
    public void showFirstPage(GoodsFirstPage firstPage, String channelCode) {
        if (channelCode.equals("HOT")) {
            productListHelper.appendRecommendGoods(firstPage.getItems());
            if (firstPage.getItems().size() == 0) {
                binding.noMoreView.setVisibility(View.VISIBLE);
                hasMoreRecommend = false;
            }
        } else {
            currentPage = firstPage.getPage() + 1;
            productListHelper.bindPromotionGoods(firstPage.getItems(), binding.homeList.recyclerView);
        }
    }

    /**
     * Shows the first review only while the home tab is current. reviewIndex is not reset here.
     */
    public void loadReviews() {
        ServiceProvider.getApiService().getReviewList().enqueue(new ApiCallback<ApiResponse<List<ReviewListData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<ReviewListData>>> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse<List<ReviewListData>>> call, Response<ApiResponse<List<ReviewListData>>> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().getCode().equals("200")) {
                    reviewList = response.body().getData();
                    if (!GLListUtil.isEmpty(reviewList) && mainActivity.mainScreen.getCurrentFragment() == 0) {
                        showReviewDialog();
                    }
                }
            }
        });
    }

    @Override
    public void showOverDue(IsOverDueData isOverDue) {
        if (isOverDue.isOverdue()) {
            overdueLayout.setVisibility(View.VISIBLE);
        } else {
            overdueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches every section before rendering. The label falls back to the price rule name, or "EGG
     * Mall" when that is blank, while logged out or with no saved identity.
     */
    @Override
    public void showHomeList(HomeListData data) {
        bannerData = data.getBanners();
        categoryData = data.getCategory();
        brandData = data.getBrand();
        promotionFirstPage = data.getPromotionGoodsFirstPage();
        logisticsOrder = data.getLogisticsSellOrder();
        promotionPages = data.getLandingPageAreaShowInfo();
        oeZones = data.getOeZoneBrandList();

        if (!LoginUtils.checkIsLogin() || StringUtils.isBlank(PrefsUtils.getString("selectIdentity", ""))) {
            identityText.setText(StringUtils.isBlank(data.getPriceRuleName())
                    ? "EGG Mall" : data.getPriceRuleName());
        } else {
            identityText.setText(PrefsUtils.getString("selectIdentity", ""));
        }
        refreshContent();

        // While protocols must be agreed, the agreement dialog is shown first and the guide check
        // is not armed. onConfirm arms it after agreement.
        if (data.isNeedAgreeProtocols()) {
            showAgreementDialog();
        } else {
            guideCheckPending = true;
            checkGuideAfterLayout();
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Each finished load closes the header and, when logged in and attached, replays the
     * conversion tip.
     */
    @Override
    public void hideLoading() {
        needRefresh = true;
        refreshLayout.refreshComplete();
        if (LoginUtils.checkIsLogin() && isAdded()) {
            showRefreshTip();
        }
    }

    @Override
    public void onShowLoading() {
        showDialog();
    }

    /**
     * Each accepted pull resets paging (hasMoreRecommend, ruleOffset) and requests the four home
     * sections again. A pull during an unfinished load just closes the header.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (needRefresh) {
            needRefresh = false;
            showDialog();
            hasMoreRecommend = true;
            homePresenter.ruleOffset = null;
            homePresenter.loadHomeList();
            homePresenter.loadHomeShops();
            homePresenter.loadCurrentPoints();
            homePresenter.loadRecommendations(new ArrayList<>());
        } else {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onDismissLoading() {
        dismissDialog();
        refreshLayout.refreshComplete();
    }

    /**
     * Order matters: helpers and listeners are set up before the presenter is created and data
     * requested. requestUtil is created last and is used from onResume.
     */
    protected void bindViews() {
        mainActivity = (MainActivity) getActivity();
        identityText = rootView.findViewById(R.id.tv_identity);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        leftTabLayout = rootView.findViewById(R.id.leftTabLayout);
        rightTabLayout = rootView.findViewById(R.id.rightTabLayout);
        identityArrow = rootView.findViewById(R.id.iv_identity);
        overdueLayout = rootView.findViewById(R.id.overdueLayout);
        vehicleLayout = rootView.findViewById(R.id.layout_vehicle);
        oeSearchLayout = rootView.findViewById(R.id.layout_oe);
        contentLayout = rootView.findViewById(R.id.layout_search);
        productSearchLayout = rootView.findViewById(R.id.layout_product);
        bannerArrow = rootView.findViewById(R.id.imageView9);
        conversionLayout = rootView.findViewById(R.id.conversionLayout);
        summaryText = rootView.findViewById(R.id.querySummary);
        topBanner = rootView.findViewById(R.id.topBanner);
        sellOrderCountText = rootView.findViewById(R.id.sellOrderCountText);
        headerImage = rootView.findViewById(R.id.header_iv);
        sellOrderLayout = rootView.findViewById(R.id.sellOrderLayout);
        conversionTipText = rootView.findViewById(R.id.conversionTipText);
        topShopLayout = rootView.findViewById(R.id.topShopLayout);
        shopRecyclerView = rootView.findViewById(R.id.shopRecyclerView);
        scanLayout = rootView.findViewById(R.id.layout_scan);
        bannerContainer = rootView.findViewById(R.id.banner_container);
        shareContainer = rootView.findViewById(R.id.share_card);
        promoBanner = rootView.findViewById(R.id.xbanner);
        oeZoneLayout = rootView.findViewById(R.id.oeZoneLayout);
        oeZoneRecycler = rootView.findViewById(R.id.oeZoneRecycler);
        favoritesLayout = rootView.findViewById(R.id.fl_favorites);
        bottomHintLayout = rootView.findViewById(R.id.lv_bottom);
        callUsLayout = rootView.findViewById(R.id.ll_call_us);

        setupRecyclerViews();
        setupRefreshAndScroll();
        setupClickListeners();
        homePresenter = new HomePresenter(this);
        reloadHomeData();
        requestUtil = new RequestUtil(activity);
    }

    /**
     * Drops pending fade-out messages so the handler doesn't animate a view whose hierarchy was
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Routes clicks from views bound through ClickBinder by id; unknown ids are ignored.
     */
    @Override
    public void onNoFastClick(View view) {
        MainActivity currentActivity = (MainActivity) activity;
        switch (view.getId()) {
            case R.id.tv_identity:
            case R.id.iv_identity:
                showIdentityPopup();
                break;
            case R.id.conversionLayout:
            case R.id.conversionTipText:
                // Logged-out users are sent to login instead; the loading dialog brackets the
                // conversion screen launch.
                if (LoginUtils.checkIsLogin()) {
                    UIHelper.gotoConversionActivity(getActivity(), new ConversionCallback() {
                        @Override
                        public void onStart() {
                            showDialog();
                        }

                        @Override
                        public void onFinish() {
                            dismissDialog();
                        }
                    });
                } else {
                    gotoLogin();
                }
                break;
            case R.id.layout_scan:
                requestCameraPermission();
                break;
            case R.id.layout_oe:
                EggStatistics.setIgnoreIds(view.getId());
                EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
                EggStatistics.setCustomEvent(2, "250", new HashMap<String, String>());
                startActivity(new Intent(mainActivity, SearchOeBrandActivity.class));
                break;
            case R.id.layout_product:
                EggStatistics.setIgnoreIds(view.getId());
                EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
                EggStatistics.setCustomEvent(2, "251", new HashMap<String, String>());
                startActivity(new Intent(mainActivity, SearchProductActivity.class));
                break;
            case R.id.layout_vehicle:
                EggStatistics.setIgnoreIds(view.getId());
                startActivity(new Intent(mainActivity, VehicleBrandActivity.class));
                break;
            case R.id.text_three:
                EggStatistics.setIgnoreIds(view.getId());
                currentActivity.showAllCategories();
                break;
            case R.id.text_one:
                EggStatistics.setIgnoreIds(view.getId());
                currentActivity.showAllBrands();
                break;
            case R.id.text_two:
                EggStatistics.setIgnoreIds(view.getId());
                HashMap<String, String> map3 = new HashMap<>();
                map3.put("topProductsChangeBatch", "topProductsChangeBatch");
                EggStatistics.setCustomEvent(2, "141", map3);
                // Requests the next batch of 6 promotion goods at currentPage; showFirstPage
                // advances the page.
                homePresenter.loadGoodsFirstPage("PROMOTION", currentPage, 6);
                break;
            case R.id.sellOrderLayout:
                // Returns without navigation when no logistics order or no sell orders are cached.
                if (logisticsOrder == null || GLListUtil.isEmpty(logisticsOrder.getSellOrderList())) {
                    return;
                }
                Intent intent = new Intent(activity, DriverPositionActivity.class);
                intent.putExtra("orderlist", logisticsOrder);
                startActivity(intent);
                break;
            case R.id.topShopLayout:
                EggStatistics.setIgnoreIds(view.getId());
                UIHelper.toShopList(mainActivity);
                HashMap<String, String> map = new HashMap<>();
                map.put("viewAllTopShop", "viewAllTopShop");
                EggStatistics.setCustomEvent(2, "172", map);
                break;
            case R.id.fl_favorites:
                // checkLogin gates favorites; the analytics event is sent only after navigation.
                if (LoginUtils.checkLogin(mainActivity)) {
                    Intent intent1 = new Intent(activity, MyFavoritesActivity.class);
                    startActivity(intent1);
                    FireBaseStatisticUtils.clickFavorite("Homepage");
                }
                break;
            case R.id.ll_call_us:
                ContactUtils.callPhoneDia(activity);
                FireBaseStatisticUtils.homeClickCallUs();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the fragment paused, blocking guide launches, and dismisses and drops any rate or
     * reminder dialogs.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (pollingTaskThree != null) {
            pollingTaskThree.dismissRateDialog();
            pollingTaskThree = null;
        }
        if (pollingTaskTwo != null) {
            pollingTaskTwo.dismissRateDialog();
            pollingTaskTwo = null;
        }
        if (pollingTaskOne != null) {
            pollingTaskOne.dismissReminderDialog();
            pollingTaskOne = null;
        }
    }

    /**
     * The call-us entry is hidden for country code "KR". A logged-in user with no saved identity
     * and canDrict set is sent to SelectIdentityActivity.
     */
    @Override
    public void onResume() {
        resumed = true;
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        String identity = PrefsUtils.getString("selectIdentity", null);
        if ("KR".equals(countryCode)) {
            callUsLayout.setVisibility(View.GONE);
        } else {
            callUsLayout.setVisibility(View.VISIBLE);
        }
        if (identity == null && LoginUtils.checkIsLogin() && PrefsUtils.getBoolean("canDrict", Boolean.FALSE)) {
            Intent intent = new Intent(mainActivity, SelectIdentityActivity.class);
            intent.putExtra("fromdrict", "login");
            startActivity(intent);
        }
        super.onResume();
        // When syncUserToken reports true, cached identities are cleared and the whole home page
        // reloads.
        if (syncUserToken()) {
            if (!GLListUtil.isEmpty(identityList)) {
                identityList.clear();
                identityNames.clear();
                identityArrow.setVisibility(View.GONE);
            }
            reloadHomeData();
            if (syncUserToken()) {
                requestUtil.setClose(false);
            }
        }
        requestUtil.getShareUrl(shareContainer);
        if (LoginUtils.checkIsLogin()) {
            homePresenter.checkOverdue();
            QueryNumUtil.getQuerySummary(summaryText);
        } else {
            overdueLayout.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);
            bottomHintLayout.setVisibility(View.GONE);
        }
        if (MyApplication.getInstance().notificationsEnabled) {
            StatisUtils.statisticDevice(getActivity());
        }
        // The resume time is kept so onStop reports LEAVE with the same timestamp as this ENTER
        // event.
        resumeTime = System.currentTimeMillis();
        StatisUtils.statisticPagers(activity, "HOMEPAGE", 12, 12, "ENTER",
                resumeTime);
        if (guideCheckPending) {
            checkGuideAfterLayout();
        }
        // Reviews load once, only for logged-in users with INVITATION_CODE not 1 and no guide
        // pending, so review and guide screens don't overlap.
        if (PrefsUtils.getInt(GLConstant.INVITATION_CODE, 0) != 1) {
            if (needReviewCheck) {
                if (isNoGuideShown()) {
                    if (LoginUtils.checkIsLogin()) {
                        loadReviews();
                        needReviewCheck = false;
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisUtils.statisticPagers(activity, "HOMEPAGE", 12, 12, "LEAVE",
                resumeTime);
    }

    /**
     * Records acceptance, arms the guide check for later resumes and tries to show a guide now.
     */
    @Override
    public void onConfirm() {
        mainActivity.presenter.agreeToTerms(null, 1);
        guideCheckPending = true;
        showNewUserGuide();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrCheckUtil.canPullDown(frame, content, header);
    }

    /**
     * Static access to the private openScanCode for code holding a fragment reference.
     */
    public static void launchScan(HomeFragment fragment) {
        fragment.openScanCode();
    }

    /**
     * Shows a loading dialog and sends the chosen price id. On success the id and name are saved,
     * the cart and its badge count are refreshed, and the home page reloads under the new pricing.
     * On failure the dialog is dismissed and the server message is toasted when a body exists.
     */
    private void changeIdentity(long id, String identityName) {
        showDialog();
        PriceIdData priceIdData = new PriceIdData();
        priceIdData.setPriceId(id);
        ServiceProvider.getApiService().changePriceIdentity(priceIdData).enqueue(
                new ApiCallback<ApiResponse<Object>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                            PrefsUtils.saveString("priceId", String.valueOf(id));
                            PrefsUtils.saveString("selectIdentity", identityName);
                            if (mainActivity.shopCarFragment != null && mainActivity.shopCarFragment.isAdded()) {
                                mainActivity.shopCarFragment.loadCart(null);
                            }
                            CarNumUtil.getCarNum(mainActivity.carNumText);
                            reloadHomeData();
                        } else {
                            dismissDialog();
                            if (response.body() != null) {
                                ToastUtils.showMessageToast(activity, response.body().getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Resets ruleOffset so the first recommendation page replaces the list. The store profile, the
     * identity list and the hasMoreRecommend reset happen only when logged in.
     */
    private void reloadHomeData() {
        if (LoginUtils.checkIsLogin()) {
            hasMoreRecommend = true;
            homePresenter.loadStoreProfile();
        }
        homePresenter.ruleOffset = null;
        homePresenter.loadHomeList();
        homePresenter.loadHomeShops();
        homePresenter.loadCurrentPoints();
        homePresenter.loadRecommendations(new ArrayList<>());

        if (LoginUtils.checkIsLogin()) {
            loadIdentityList();
        }
    }

    /**
     * Autoplay is on only with more than one page. Type 1 pages carry their H5 url as the title,
     * and types 2 and 3 carry their material list. Other types are dropped, e.g. pages of types
     * [1, 4] yield one item. If none remain, the container is hidden.
     */
    private void setupPromoBanner() {
        if (GLListUtil.isEmpty(promotionPages)) {
            bannerContainer.setVisibility(View.GONE);
            return;
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        promoBanner.setAutoPlayAble(promotionPages.size() > 1);
        List<PromotionItem> list = new ArrayList<>();
        for (HomeListData.PromotionLandingPage page : promotionPages) {
            if (page.getType() == 1) {
                PromotionItem item = new PromotionItem(page.getHeadPicUrl());
                item.setType(page.getType());
                item.setTitle(page.getH5Url());
                list.add(item);
            } else if (page.getType() == 2 || page.getType() == 3) {
                PromotionItem item = new PromotionItem(page.getHeadPicUrl());
                item.setSkus(page.getMaterialList());
                item.setType(page.getType());
                list.add(item);
            }
        }
        if (!GLListUtil.isEmpty(list)) {
            bannerContainer.setVisibility(View.VISIBLE);
            PromotionItemFactory factory = new PromotionItemFactory(list, activity);
            promoBanner.setBannerData(list, factory);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

}
