/*
 * Shows one shop's detail screen, identified by the "shopId" intent extra: a collapsing header
 * filled from a shop-detail request, and a two-page pager (home, then products) that opens on the
 * product page. A drawer holds product filters: OE/IAM tags toggled here, plus a vehicle picked on
 * other screens and returned through EventBus events. Closing the drawer resets the product
 * fragment to page 1, reloads it and recolours its filter indicator. The share button requests a
 * link built from the product fragment's selected brands and categories, then opens a share dialog
 * that logs the chosen channel. initViews sets everything up in order: intent extras, views,
 * listeners, statistics, pager, then the shop request.
 */
package com.zalnolix.egarage.activity;

import com.bumptech.glide.request.target.SimpleTarget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.transition.Transition;

import app.callback.ShareListener;
import app.callback.ConversionCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.egg_search.EggSearchVehicleActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SearchBrandCategoryVehicleEvent;
import com.zalnolix.egarage.event.VehicleEvent;
import com.zalnolix.egarage.fragment.ShopAllProductFragment;
import com.zalnolix.egarage.fragment.ShopHomeFragment;
import com.zalnolix.egarage.model.HomeShopListData;
import com.zalnolix.egarage.model.ShopShareData;
import com.zalnolix.egarage.model.ShopShareLinkData;
import com.zalnolix.egarage.model.request.ShopShareLinkParameter;
import com.zalnolix.egarage.util.CartNumUtil;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.ShareUtils;
import com.zalnolix.egarage.util.StatusBarUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;

import com.bumptech.glide.util.Util;
import app.model.ApiResponse;

import app.util.ToastUtils;
import app.dialog2.MessageDialog2;
import app.dialog2.ShareDialog;
import app.config.AppContextHolder;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import com.bumptech.glide.Glide;
import app.click.ClickBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as its own pager-page and drawer listener, so tab changes and drawer open and close
 * events arrive in the overrides further down.
 */
public class EggShopDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, DrawerLayout.DrawerListener {

    private ImageView shopLogoView,holidayIcon,clearVehicleIcon,toggleIcon;
    private TextView oeFilterText,statusText,iamFilterText,shopNameText,officialLabelText,statusTagText;
    public TextView cartNumText;
    private LinearLayout stickyBar,header,searchShopLayout,statusLayout,holidayLayout,backButton,toggleLayout;
    public RelativeLayout cartLayout;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    public DrawerLayout drawerLayout;
    public AppBarLayout appBar;
    private View headerSpacer;
    private TextView resetText,searchText,vehicleNameText,brandSelectText;
    /**
     * Filled by parseFilterIds from the "brandIdList" string extra; entries that fail to parse are
     * dropped, so this list can be shorter than the extra.
     */
    public ArrayList<Long> brandIds;
    /**
     * Filled the same way from the "categoryIdList" extra.
     */
    public ArrayList<Long> categoryIds;

    private MessageDialog2 holidayDialog;
    public boolean isBanner;
    /**
     * Read from the "shopId" extra, 0 when absent; used for the detail request, the product
     * fragment's argument, the share link and the statistics event.
     */
    public long shopId;
    /**
     * Null until loadShopData gets a "200" response; the search and holiday clicks and
     * showShareDialog check it before using it.
     */
    private HomeShopListData shopData;
    private ShopAllProductFragment productFragment;
    /**
     * The header view's top edge, captured each time the window gains focus and fed into
     * refreshHeaderHeight.
     */
    private int topOffset;
    //头部布局偏移高度
    private int headerOffset;
    /**
     * Mirrors the pager position: setupViewPager sets it to 1 and onPageSelected updates it;
     * showGuide runs only when it is 1.
     */
    public int currentTab =0;
    /**
     * Index 0 holds the home fragment and index 1 the product fragment; the adapter serves pages
     * straight from this list, so the order of the adds in setupViewPager must match the tabs.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private NestedScrollView scrollView;
    /**
     * Holds "OE" and/or "IAM" while those chips are on; it is created in bindListeners, so it is
     * null until initViews has run.
     */
    public ArrayList<String> selectedTags;
    /**
     * Only one of these is set by each vehicle event: searchResult sets the serial id and zeroes
     * the model id, vehicleSelect does the reverse, and reset and clear zero both.
     */
    public long vehicleModelId, vehicleSerialId;
    public String sourcePage;
    private TextView chatNumText;
    private TextView shareText;
    private LinearLayout chatButton, guideLayout;
    /**
     * Built once in initHintBackground and used as guideLayout's background.
     */
    private GradientDrawable hintBackground;

    /**
     * Message 100 hides the guide; showGuide posts it 4000 ms after its entry animation ends, and
     * onDestroy drops any pending message so hideGuide does not run after the screen is gone.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100){
                hideGuide();
            }
        }
    };

    /**
     * 请求分享链接
     */
    private void requestShareLink() {
        // productFragment exists only after setupViewPager; without it the method returns before
        // any loading dialog is shown.
        ShopAllProductFragment shopAllProductFragment = productFragment;
        if(shopAllProductFragment == null) {
            return;
        }

        // The loading dialog is dismissed in both callbacks, so every request that gets this far
        // ends with it closed.
        showLoadingDialog();
        ShopShareLinkParameter shopShareLinkParameter = new ShopShareLinkParameter();
        shopShareLinkParameter.setShopId(shopId);
        // The link carries the brands and categories currently selected in the product fragment,
        // so a shared link reflects the active filters.
        shopShareLinkParameter.setBrandIdList(shopAllProductFragment.getSelectedBrandIds());
        shopShareLinkParameter.setSecondEggCategoryIdList(shopAllProductFragment.getSelectedCategoryIds());
        ServiceProvider.getApiService().getShopShareLink(shopShareLinkParameter).enqueue(new ApiCallback<ApiResponse<ShopShareLinkData>>() {
            @Override
            public void onResponse(Call<ApiResponse<ShopShareLinkData>> call, Response<ApiResponse<ShopShareLinkData>> response) {
                dismissLoading();
                // Only a non-null body with code "200" opens the share dialog; any other response
                // just closes the loading dialog.
                if(response.body() != null && "200".equals(response.body().getCode())) {
                    ShopShareLinkData shopShareLinkData = response.body().getData();
                    showShareDialog(shopShareLinkData.getLink(), shopShareLinkData.getTitle());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ShopShareLinkData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
        });
    }

    private void initHintBackground() {
        // A rectangle with a 1-pixel orange stroke, light fill and rounded corners, used behind
        // the guide hint.
        hintBackground = new GradientDrawable();
        hintBackground.setShape(GradientDrawable.RECTANGLE);
        hintBackground.setStroke(1, getResources().getColor(com.netease.nim.uikit.R.color.color_ec6d20));
        hintBackground.setColor(Color.parseColor("#FFF3EC"));
        hintBackground.setCornerRadius(SystemUtil.dp2px(8));
    }

    private void setupViewPager() {
        fragments.add(new ShopHomeFragment());

        productFragment = new ShopAllProductFragment();
        Bundle data = new Bundle();
        // The product fragment receives the shop id under "shopId"; initViews reads shopId from
        // the intent before calling this, so the value is already set here.
        data.putLong("shopId", shopId);
        productFragment.setArguments(data);
        fragments.add(productFragment);

        ShopPagerAdapter shopPagerAdapter = new ShopPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(shopPagerAdapter);
        // Two listeners keep the pager and the tabs in step: swiping selects the matching tab, and
        // tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // currentTab is assigned directly after this call, so it reads 1 whether or not
        // onPageSelected fires here.
        viewPager.setCurrentItem(1);
        currentTab = 1;
    }

    private void updateStickyBarVisibility(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 with the app bar fully expanded and grows negative as it collapses.
        // For a 120-pixel sticky bar the threshold is -60, so the bar hides once the app bar has
        // collapsed by at least half the bar's height and shows again when it is expanded past
        // that.
        if (verticalOffset <= -stickyBar.getHeight() / 2) {
            stickyBar.setVisibility(View.INVISIBLE);
        } else {
            stickyBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true gives the drawables used while a vehicle from searchResult is applied; false is used on
     * drawer open and close, on clearing the vehicle and in initData.
     */
    private void setFilterButtonsState(boolean selected) {
        if (selected){
            toggleLayout.setBackgroundResource(2131231085);
            toggleIcon.setBackgroundResource(2131230987);
        }else {
            toggleLayout.setBackgroundResource(2131231579);
            toggleIcon.setBackgroundResource(2131230986);
        }
    }

    private void bindListeners() {
        // Created here before any chip can be clicked, so the chip handlers and onDrawerClosed
        // always find a list, empty at first.
        selectedTags = new ArrayList<>();
        ClickBinder.bind(backButton, this);
        ClickBinder.bind(chatButton, this);
        ClickBinder.bind(resetText, this);
        ClickBinder.bind(searchText, this);
        ClickBinder.bind(oeFilterText, this);
        ClickBinder.bind(iamFilterText, this);
        ClickBinder.bind(searchShopLayout, this);
        ClickBinder.bind(cartLayout, this);
        ClickBinder.bind(brandSelectText, this);
        ClickBinder.bind(holidayLayout, this);
        ClickBinder.bind(clearVehicleIcon, this);
        ClickBinder.bind(vehicleNameText, this);
        ClickBinder.bind(shareText, this);

        drawerLayout.addDrawerListener(this);
        viewPager.addOnPageChangeListener(this);
        // initViews calls this before setupViewPager, so currentTab is still 0 at this point and
        // the drawer starts locked closed.
        if (currentTab == 0){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                updateStickyBarVisibility(appBarLayout, verticalOffset));
    }

    /**
     * The spacer height is the given offset plus dp2px(60); for an offset of 1000 the spacer
     * becomes 1000 + dp2px(60).
     */
    private void updateHeaderHeight(int offset) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerSpacer.getLayoutParams();
        params.height = offset + SystemUtil.dp2px(60);
        headerSpacer.setLayoutParams(params);
    }

    /**
     * headerOffset can be zero or negative on a short display, because it is the display height
     * minus dp2px(200); only a positive value is added to topOffset, otherwise topOffset alone is
     * used.
     */
    private void refreshHeaderHeight() {
        if (headerOffset > 0) {
            updateHeaderHeight(topOffset + headerOffset);
        } else {
            updateHeaderHeight(topOffset);
        }
    }
    /**
     * Fills the header from a detail response; it runs after every successful loadShopData,
     * including reloads after a login change.
     */
    private void bindShopInfo(HomeShopListData homeShopListData) {
        shopNameText.setText(homeShopListData.getShopName());
        GlideUtils.loadImage(hostActivity, shopLogoView, homeShopListData.getShopLogo(), 2131231202);

        // The official label is shown only when the shop has a non-blank label, and hidden
        // otherwise.
        if (!StringUtils.isBlank(homeShopListData.getOfficialShopLabel())) {
            officialLabelText.setVisibility(View.VISIBLE);
            officialLabelText.setText(homeShopListData.getOfficialShopLabel());
        } else {
            officialLabelText.setVisibility(View.GONE);
        }

        // 节假日模式
        if(homeShopListData.isHolidayMode()) {
            // In holiday mode the status text comes from a string resource and statusLayout's
            // visibility is left as it was; the other branch shows the work time and hides the
            // layout when that is blank.
            holidayIcon.setVisibility(View.VISIBLE);
            statusTagText.setTextColor(Color.parseColor("#A1A1A1"));
            statusText.setTextColor(Color.parseColor("#EEEEEE"));
            statusText.setText(getString(2131756221));
            statusLayout.setBackgroundResource(2131231647);
            statusTagText.setBackgroundResource(2131231126);
        } else {
            holidayIcon.setVisibility(View.GONE);
            statusTagText.setTextColor(hostActivity.getResources().getColor(2131100413));
            statusText.setText(homeShopListData.getWorkTime());
            statusLayout.setBackgroundResource(2131231562);
            statusTagText.setBackgroundResource(2131231227);
            statusText.setTextColor(hostActivity.getResources().getColor(2131099784));
            if (StringUtils.isBlank(homeShopListData.getWorkTime())){
                statusLayout.setVisibility(View.GONE);
            }else {
                statusLayout.setVisibility(View.VISIBLE);
            }

        }

        // The background image is only requested while the activity is not finishing and Util.isOnMainThread()
        // returns true. Otherwise the app bar keeps its current background.
        if(!isFinishing()) {
            if (!Util.isOnMainThread()) {
                return;
            }

            // The image request is tied to the application context rather than this activity; when
            // it finishes, the drawable replaces the app bar background.
            Glide.with(AppContextHolder.getContext()).load(homeShopListData.getShopBackground()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    appBar.setBackground(resource);
                }
            });
        }
    }

    /**
     * 节假日模式
     */
    private void showHolidayAnnouncement() {
        // A blank announcement means no dialog at all.
        if(StringUtils.isBlank(shopData.getHolidayModeAnnouncement())) {
            return;
        }
        //显示公告弹框
        TextToolUtil.Builder stringBuilder = TextToolUtil.getBuilder(shopData.getHolidayModeAnnouncement());
        // A new dialog is built only when none exists or the previous one is closed, so repeated
        // taps do not stack dialogs; it is shown only while the activity is not finishing.
        if (holidayDialog == null || !holidayDialog.isShowing()) {
            holidayDialog = new MessageDialog2(hostActivity, "", stringBuilder, getString(R.string.got_it), null);
            holidayDialog.setCancelable(true);
            if(!isFinishing()) {
                holidayDialog.show();
            }
        }
    }

    private void showShareDialog(String link, String title) {
        // Needs both the loaded shop and the product fragment; if either is missing the share
        // request ends with no dialog.
        if(shopData != null && productFragment != null) {
            ShopShareData shopShareData = new ShopShareData();
            shopShareData.setShopName(shopData.getShopName());
            shopShareData.setShopId(shopId + "");
            // Brand names come from the brand sub-fragment while it is added, otherwise from the
            // product fragment's own selection; categories are taken the same way below.
            if (productFragment.brandFragment != null && productFragment.brandFragment.isAdded()) {
                shopShareData.setBrand(productFragment.brandFragment.getSelectedBrandNames());
            } else {
                shopShareData.setBrand(productFragment.getSelectedBrandNames());
            }

            if (productFragment.categoryFragment != null && productFragment.categoryFragment.isAdded()) {
                shopShareData.setCategory(productFragment.categoryFragment.getSelectedNames());
            } else {
                shopShareData.setCategory(productFragment.getSelectedCategoryNames());
            }
            shopShareData.setShareLink(link);
            shopShareData.setShareTitle(title);
            ShareDialog shareDialog = new ShareDialog(this, shopShareData.getShareLink(), shopShareData.getShareTitle(), null, null, shopShareData);
            if(!isFinishing()) {
                shareDialog.show();
            }
            // Each choice shares through its own helper, records the channel ("Facebook" or
            // "More") on the share data, then logs the share with that channel.
            shareDialog.setListener(new ShareListener() {
                @Override
                public void onConfirmShare() {
                    ShareUtils.facebookShare(hostActivity, shopShareData.getShareTitle(), shopShareData.getShareLink());
                    shopShareData.setChannel("Facebook");
                    FireBaseStatisticUtils.shareShop(shopShareData);
                }

                @Override
                public void onCustomShare() {
                    ShareUtils.platformShare(hostActivity, shopShareData.getShareTitle(), shopShareData.getShareLink());
                    shopShareData.setChannel("More");
                    FireBaseStatisticUtils.shareShop(shopShareData);
                }
            });
        }
    }

    private void initData(){
        // Computed once here; refreshHeaderHeight reads it each time the window gains focus.
        headerOffset = calcHeaderOffset();
        setFilterButtonsState(false);
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("sourcePage", sourcePage);
        attributes.put("shopId", shopId + "");
        // Logs a custom statistics event with the source page and shop id; sourcePage is null when
        // the intent had no such extra.
        EggStatistics.setCustomEvent(2, "247",attributes);

    }

    /**
     * Runs from uiHandler when message 100 arrives; the guide layout ends up GONE.
     */
    private void hideGuide() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0f);
        animation.setDuration(300);
        animation.start();
        guideLayout.setVisibility(View.GONE);
    }

    private class ShopPagerAdapter extends FragmentPagerAdapter {
        private ShopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // The page count follows the tab layout's tab count, and getItem indexes fragments by
            // the same position.
            return tabLayout.getTabCount();
        }
    }

    @Override
    public void initViews() {
        // Steps run in this order: status bar styling, hint background, intent extras, view
        // lookups, then listeners, statistics, the pager and the shop request.
        StatusBarUtil.setColor(this, getResources().getColor(2131099810), 0);
        StatusBarUtil.setDarkMode(this);
        initHintBackground();
        Intent intent = getIntent();
        // Filter ids arrive as string lists and are converted to Long by parseFilterIds.
        ArrayList<String> categoryIdList = intent.getStringArrayListExtra("categoryIdList");
        ArrayList<String> brandIdList = intent.getStringArrayListExtra("brandIdList");
        brandIds = new ArrayList<>();
        categoryIds = new ArrayList<>();
        parseFilterIds(categoryIdList, brandIdList);
        shopId = intent.getLongExtra("shopId", 0);
        isBanner = intent.getBooleanExtra("isBanner", false);
        sourcePage = intent.getStringExtra("sourcePage");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        backButton = findViewById(R.id.backButton);
        chatButton = findViewById(com.netease.nim.uikit.R.id.ll_right);
        shareText = findViewById(R.id.shareText);
        shopLogoView = findViewById(R.id.shopLogoView);
        appBar = findViewById(R.id.appBar);
        searchShopLayout = findViewById(R.id.searchShopLayout);
        shopNameText = findViewById(R.id.shopNameText);
        stickyBar = findViewById(R.id.stickyBar);
        cartLayout = findViewById(R.id.cartLayout);
        cartNumText = findViewById(R.id.cartNumText);
        chatNumText = findViewById(R.id.chatNumText);
        drawerLayout = findViewById(R.id.drawerLayout);
        oeFilterText = findViewById(R.id.oeFilterText);
        iamFilterText = findViewById(R.id.iamFilterText);
        LinearLayout filterHeader = findViewById(R.id.filterHeader);
        searchText = findViewById(R.id.searchText);
        resetText = findViewById(R.id.resetText);
        officialLabelText = findViewById(R.id.officialLabelText);
        // The filter header is always hidden on this screen.
        filterHeader.setVisibility(View.GONE);
        guideLayout = findViewById(R.id.guideLayout);
        statusLayout = findViewById(R.id.statusLayout);
        statusTagText = findViewById(R.id.statusTagText);
        statusText = findViewById(R.id.statusText);
        holidayIcon = findViewById(R.id.holidayIcon);
        holidayLayout = findViewById(R.id.holidayLayout);
        vehicleNameText = findViewById(R.id.vehicleNameText);
        clearVehicleIcon = findViewById(R.id.clearVehicleIcon);
        brandSelectText = findViewById(R.id.brandSelectText);
        scrollView = findViewById(com.facebook.R.id.scrollView);
        header = findViewById(R.id.header);
        headerSpacer = findViewById(R.id.headerSpacer);
        toggleLayout = findViewById(R.id.toggleLayout);
        toggleIcon = findViewById(R.id.toggleIcon);
        guideLayout.setBackground(hintBackground);
        collapsingToolbar.setTitle("");
        // bindListeners must run before setupViewPager so this activity is already listening for
        // page changes, and loadShopData comes last because its response writes into the views
        // found above.
        bindListeners();
        initData();
        setupViewPager();
        loadShopData();
    }

    @Override
    public void initListeners() {
        // Sets the screen's layout; the findViewById calls in initViews return views only once
        // this layout is in place.
        setContentView(R.layout.activity_egg_shop_detail);
    }

    @Override
    public void onLoginStateChanged() {
        // Reloading after a login change refreshes the header with data for the new login state.
        loadShopData();
    }

    /**
     * 获取店铺详情接口
     */
    private void loadShopData() {
        ServiceProvider.getApiService().getShopDetail(shopId).enqueue(new ApiCallback<ApiResponse<HomeShopListData>>() {
            @Override
            public void onResponse(Call<ApiResponse<HomeShopListData>> call, Response<ApiResponse<HomeShopListData>> response) {
                // A "200" response stores and binds the shop; "20049002" sends the user to the
                // main activity; any other non-null body shows its message as a toast, and a null
                // body does nothing.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    shopData = response.body().getData();
                    bindShopInfo(shopData);
                } else if (response.body() != null && "20049002".equals(response.body().getCode())) {
                    UIHelper.toMainActivity(hostActivity);
                } else if (response.body() != null){
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<HomeShopListData>> call, Throwable t) {
                // On failure only ApiCallback's default handling runs; the header keeps whatever
                // it showed before.
                super.onFailure(call, t);

            }
        });
    }

    /**
     * Null or empty lists are skipped; each entry that fails Long.parseLong is dropped, so ["12",
     * "x", "7"] yields [12, 7].
     */
    private void parseFilterIds(ArrayList<String> categoryIdList, ArrayList<String> brandIdList) {
        if (!GLListUtil.isEmpty(categoryIdList)) {
            for (String value : categoryIdList) {
                try {
                    categoryIds.add(Long.parseLong(value));
                } catch (Exception ignored) {

                }
            }
        }

        if (!GLListUtil.isEmpty(brandIdList)) {
            for (String value : brandIdList) {
                try {
                    brandIds.add(Long.parseLong(value));
                } catch (Exception ignored) {

                }
            }
        }
    }

    private int calcHeaderOffset() {
        // Display height minus dp2px(200); with a display of 2000 and dp2px(200) of 600 the offset
        // is 1400.
        return SystemUtil.getDisplayAreaHeight() - SystemUtil.dp2px(200);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, including a delayed guide hide.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // Returns early when the product fragment or its totalText view is not yet created.
        if (productFragment ==null || productFragment.totalText == null){
            return;
        }
        setFilterButtonsState(false);
        // The product list always restarts from page 1, but it reloads only while the fragment is
        // attached.
        productFragment.page =1;
        if (productFragment.isAdded()){
            productFragment.loadProducts();
        }

        // The total indicator stays in its plain style only when no tag is selected and no vehicle
        // name is shown; otherwise it switches to the orange highlight.
        if (GLListUtil.isEmpty(selectedTags) && StringUtils.isBlank(vehicleNameText.getText().toString())){
            productFragment.totalIcon.setBackgroundResource(2131231178);
            productFragment.totalText.setTextColor(getResources().getColor(2131100412));
        }else {
            productFragment.totalIcon.setBackgroundResource(2131231056);
            productFragment.totalText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.colorFF6611));
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        setFilterButtonsState(false);
        // Each opening starts the drawer's content scrolled back to the top.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        // Dispatches clicks from the views bound in bindListeners by their view id.
        switch (v.getId()) {
            case com.netease.nim.uikit.R.id.ll_right:
                // The loading dialog stays up between the conversation helper's onStart and
                // onFinish callbacks.
                UIHelper.gotoConversionActivity(getBaseActivity(), new ConversionCallback() {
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
            case R.id.shareText:
                requestShareLink();
                break;
            case R.id.backButton:
                finish();
                break;
            case R.id.cartLayout:
                startActivity(new Intent(hostActivity, ShopCarActivity.class));
                break;
            case R.id.oeFilterText:
                // The contains check keeps "OE" in the list at most once, and the chip's
                // background and activated state always follow its membership; IAM below works the
                // same way.
                if (selectedTags.contains("OE")){
                    oeFilterText.setBackgroundResource(2131231605);
                    oeFilterText.setActivated(false);
                    selectedTags.remove("OE");
                }else {
                    oeFilterText.setBackgroundResource(2131231606);
                    oeFilterText.setActivated(true);
                    selectedTags.add("OE");
                }
                break;
            case R.id.iamFilterText:
                if (selectedTags.contains("IAM")){
                    iamFilterText.setBackgroundResource(2131231605);
                    iamFilterText.setActivated(false);
                    selectedTags.remove("IAM");
                }else {
                    iamFilterText.setBackgroundResource(2131231606);
                    iamFilterText.setActivated(true);
                    selectedTags.add("IAM");
                }
                break;
            case R.id.resetText:
                // Reset clears both tags and the vehicle but does not reload products; the reload
                // happens only when the drawer closes.
                oeFilterText.setBackgroundResource(2131231605);
                iamFilterText.setBackgroundResource(2131231605);
                oeFilterText.setActivated(false);
                iamFilterText.setActivated(false);
                selectedTags.remove("OE");
                selectedTags.remove("IAM");
                vehicleNameText.setText("");
                vehicleSerialId=0;
                vehicleModelId=0;
                clearVehicleIcon.setVisibility(View.GONE);
                break;
            case R.id.searchText:
                if (vehicleNameText.getText().toString().length() == 1) {
                    ToastUtils.showWarnToast(hostActivity, getString(2131755907));
                    return;
                }
                // The drawer's onDrawerClosed callback fires after this handler returns, so the
                // new tags reach the product fragment before onDrawerClosed reloads it.
                drawerLayout.closeDrawer(5);
                productFragment.setMaterialTypes(selectedTags);
                break;
            case R.id.searchShopLayout:
                // Needs the loaded shop; the shop id is taken from the response rather than from
                // the intent's shopId.
                if(shopData == null) {
                    return;
                }
                UIHelper.toSearchShopDetail(hostActivity, shopData.getShopId(), sourcePage);
                break;

            case R.id.brandSelectText:
                // Opens the brand picker with type "shopDetail"; vehicleSelect accepts only events
                // carrying that same type.
                hostActivity.startActivity(new Intent(hostActivity, VehicleBrandActivity.class).putExtra("type", "shopDetail"));
                break;
            case R.id.holidayLayout:
                // Shows the announcement only when the shop is loaded and currently in holiday
                // mode.
                if(shopData == null || !shopData.isHolidayMode()) {
                    return;
                }
                showHolidayAnnouncement();
                break;
                case R.id.clearVehicleIcon:
                    // Clears the chosen vehicle and returns the toggle to its unselected look.
                    vehicleModelId =0;
                    vehicleSerialId = 0;
                    vehicleNameText.setText("");
                    setFilterButtonsState(false);
                    break;
                case R.id.vehicleNameText:
                    // Sends sourcePage 5 and searchType "shopDetail"; searchResult accepts only
                    // events with source page 5 and search type 3.
                    Intent intent = new Intent(hostActivity, EggSearchVehicleActivity.class);
                    intent.putExtra("sourcePage",5);
                    intent.putExtra("searchType","shopDetail");
                    startActivity(intent);
                    break;
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // The cart entry is visible only on the product page.
        if (position ==1){
            cartLayout.setVisibility(View.VISIBLE);
        }else {
            cartLayout.setVisibility(View.GONE);
        }
        currentTab = position;
        // Moving to the home page locks the drawer closed.
        if (position ==0){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    protected void onResume() {
        super.onResume();

        // The cart and chat counts refresh every time the screen resumes, for example when
        // returning from the cart screen.
        CartNumUtil.getCarNum(cartNumText,cartLayout);
        ChatNumUtil.getChatNum(chatNumText);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The header's top is known only after layout, so it is read once the window has focus
            // and the spacer height is recomputed from it.
            topOffset = header.getTop();
            refreshHeaderHeight();
        }
    }

    //选择车型返回
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void searchResult(SearchBrandCategoryVehicleEvent event) {
        // Accepts only results for this screen's vehicle search; it keeps the serial id, zeroes
        // the model id and highlights the toggle.
        if (event.getSearchType()==3 && event.getSourcePage() ==5){
            vehicleSerialId = event.getVehicle().getVehicleSerialId();
            vehicleModelId =0;
            vehicleNameText.setText(event.getVehicle().getVehicleSerialName());
            clearVehicleIcon.setVisibility(View.VISIBLE);
            setFilterButtonsState(true);
        }
    }


    /**
     * Runs only on the product tab; the guide slides upward while fading in over 300 ms, and
     * message 100 hides it 4000 ms after the animation ends.
     */
    public void showGuide(){
        if (currentTab != 1){
            return;
        }
        guideLayout.setVisibility(View.VISIBLE);
        float layoutTransitionX = guideLayout.getTranslationX();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, layoutTransitionX + SystemUtil.dp2px(76), layoutTransitionX);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        guideLayout.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                uiHandler.sendEmptyMessageDelayed(100,4000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 选择车型返回
     * @param vehicleEvent 选择车型事件
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void vehicleSelect(VehicleEvent vehicleEvent) {
        // Ignores events from other screens; a picked vehicle sets the model id and clears the
        // serial id, but unlike searchResult it leaves the toggle's look unchanged.
        if (!"shopDetail".equals(vehicleEvent.getType())){
            return;
        }
        String vehicleName = vehicleEvent.getVehicleName();
        vehicleModelId = vehicleEvent.getVehicleModelId();
        vehicleSerialId = 0;
        vehicleNameText.setText(vehicleName);
        clearVehicleIcon.setVisibility(View.VISIBLE);
    }

}
