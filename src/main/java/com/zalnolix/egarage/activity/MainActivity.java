/*
 * Hosts the app's four-tab main screen: the home, search, cart and mine fragments share one
 * container, and MainScreen holds the selected index. onCreate requests permissions, starts
 * session recording, routes launch extras, notification messages and stored scheme links, then
 * checks the package signature. onStart builds the fragment list and shows the current tab.
 * onResume applies any pending tab and the status bar colour, then refreshes cart and unread
 * counts. A tab can be requested before the fragments exist, so switchTab parks the index in
 * AppConfig.readTimeout until onResume. Event-bus subscribers refresh the fragments on
 * identification, invitation and language changes.
 */
package com.zalnolix.egarage.activity;

import app.config.AppConfig;
import app.callback.ConversionCallback;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.ExitHelper;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.uxcam.UXCam;
import com.uxcam.datamodel.UXConfig;
import com.zalnolix.egarage.activity.login.LoginWordActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.model.NimUIKit;
import com.zalnolix.egarage.chat.util.DemoCache;
import com.zalnolix.egarage.databinding.ActivityMainBinding;
import com.zalnolix.egarage.event.ChangeLanguageEvent;
import com.zalnolix.egarage.event.IdentifyEvent;
import com.zalnolix.egarage.event.InvitationEvent;
import com.zalnolix.egarage.fragment.HomeFragment;
import com.zalnolix.egarage.fragment.MineFragment;
import com.zalnolix.egarage.fragment.SearchFragment;
import com.zalnolix.egarage.fragment.ShopCarFragment;
import com.zalnolix.egarage.model.MainScreen;
import com.zalnolix.egarage.model.UnreadNumData;
import com.zalnolix.egarage.util.CarNumUtil;
import com.zalnolix.egarage.util.CheckRootUtil;
import com.zalnolix.egarage.util.CopyUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.NetEnvironmentUtil;
import com.zalnolix.egarage.util.PermissionUtil;
import com.zalnolix.egarage.util.SchemeUtils;
import com.zalnolix.egarage.util.StatusBarUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.model.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;

import app.permission.PermissionLocationCallback;
import app.permission.PermissionNotificationCallback;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each fragment is created the first time setupFragments runs and kept afterwards, so the same
     * instances go into the new fragments list on every onStart.
     */
    private HomeFragment homeFragment; // 家
    private SearchFragment searchFragment; // 搜索
    public ShopCarFragment shopCarFragment; // 购物车
    private MineFragment mineFragment; // 我的
    /**
     * Rebuilt on every onStart in the order home, search, cart, mine, so positions match tabViews
     * and MainScreen's index. It stays null until the first onStart, and switchTab uses that to
     * defer a tab change.
     */
    private ArrayList<Fragment> fragments; // 存放 Fragment 的 List.

    public TextView carNumText; // 购物车附图个数提示
    private ImageView badgeIcon; // 提醒徽章背景
    private TextView badgeText; // 提醒文案
    public LinearLayout badgeLayout; // 徽章布局

    public MainScreen mainScreen; // 界面控制类
    /**
     * Filled in initViews in the same 0..3 order as fragments, so updateTabSelection can mark one
     * tab selected by its index.
     */
    View[] tabViews; // 底部 4 个 tab label

    private ActivityMainBinding binding;
    /**
     * When true, onResume returns before applying the status bar and refreshing badges; onStop
     * resets it to false.
     */
    private boolean skipResumeRefresh = false;

    /**
     * Recording starts only when NetEnvironmentUtil.isOnlineOrNotTest holds. A stored userId of 0
     * is treated as no user, so an identity is set only for a non-zero id.
     */
    private void initUxCam() {
        if (NetEnvironmentUtil.isOnlineOrNotTest()) {
            UXConfig config = new UXConfig.Builder(getString(R.string.ux_cam_key))
                    .enableAutomaticScreenNameTagging(true)
                    .enableImprovedScreenCapture(true)
                    .enableMultiSessionRecord(false)
                    .build();
            UXCam.startWithConfiguration(config);
            if (PrefsUtils.getLong("userId", 0) != 0) {
                UXCam.setUserIdentity(PrefsUtils.getLong("userId", 0) + "");
            }
            UXCam.allowShortBreakForAnotherApp(true);
        }
    }

    /**
     * SchemeUtils.SCHEME holds a pending deep link. Links with the "eggrepair" scheme are handled
     * by their query, and any other scheme goes straight to SchemeUtils.jumpPage.
     */
    private void handleScheme() {
        if (StringUtils.isBlank(SchemeUtils.SCHEME)) {
            return;
        }

        if ("eggrepair".equals(SchemeUtils.SCHEME)) {
            handleSchemeQuery();
        } else {
            jumpToScheme();
        }
    }

    /**
     * Clears the pending tab held in AppConfig.readTimeout, where -1 means nothing is pending.
     */
    private static void resetPendingTab() {
        AppConfig.readTimeout = -1;
    }

    /**
     * A non-zero shopId opens the shop detail page and takes priority over an activityUrl banner
     * link. A NIM notification payload is handled only when a chat account is cached, and any
     * stored scheme is handled last. Called from onCreate and onNewIntent, so it runs again for
     * each delivered intent.
     */
    private void handleIntentExtras() {
        String url = getIntent().getStringExtra("activityUrl");
        String name = getIntent().getStringExtra("advName");
        long id = getIntent().getLongExtra("advId", 0);
        long shopId = getIntent().getLongExtra("shopId", 0);
        if (shopId != 0) {
            Intent shopIntent = new Intent(hostActivity, EggShopDetailActivity.class);
            shopIntent.putExtra("isBanner", true);
            shopIntent.putExtra("shopId", shopId);
            hostActivity.startActivity(shopIntent);
        } else if (!StringUtils.isBlank(url)) {
            UIHelper.toWeb(hostActivity, url, name, id);
        }

        if (!TextUtils.isEmpty(DemoCache.getAccount())) {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                handleNotifyIntent(intent);
            }
        }

        handleScheme();
    }

    /**
     * A stored "supplier" preference opens a one-to-one chat with the sender and finishes this
     * activity. Otherwise only team sessions are handled: the team's server extension JSON may
     * carry a shopId, and 0 is passed when the team, the extension or the field is missing. The
     * loading dialog is shown and dismissed around the conversation lookup.
     */
    private void openSessionFromMessage(IMMessage imMessage) {
        if (PrefsUtils.getString("supplier", null) != null) {
            NimUIKit.startP2PActivity(hostActivity, imMessage.getSessionId(), null,
                    null, null, null,
                    null, null, null, imMessage.getFromNick(), null);
            finish();
        } else if (imMessage.getSessionType() == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class)
                    .queryTeamBlock(imMessage.getSessionId());
            Long shopId = null;
            if (team != null) {
                String string = team.getExtServer();
                if (string != null) {
                    JSONObject jsonObject1 = JSON.parseObject(string);
                    if (jsonObject1 != null) {
                        shopId = TypeUtils.castToLong(jsonObject1.getString("shopId"));
                    }
                }
            }
            UIHelper.gotoConversionActivityAttach(this, null,
                    null, shopId == null ? 0L : shopId, new ConversionCallback() {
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
    }

    /**
     * Opens only the first message in the list, then overwrites the extra with null so a later
     * pass over the same intent does not reopen it.
     */
    private void handleNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (!GLListUtil.isEmpty(messages)) {
            openSessionFromMessage(messages.get(0));
        }
        //处理完后置空
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Bundle) null);
    }


    /**
     * For a query without skuOrgId=, the text after the first type= up to the next & is read as an
     * integer. Type 2 clears the scheme and opens the cart tab for a logged-in user, or the login
     * page otherwise. Example: "a=1&type=2&b=3" splits into "2&b=3", which gives 2. Any other
     * type, and any skuOrgId query, goes to SchemeUtils.jumpPage.
     */
    private void handleSchemeQuery() {
        if (StringUtils.isBlank(SchemeUtils.QUERY)) {
            return;
        }

        if (!SchemeUtils.QUERY.contains("skuOrgId=")) {
            String[] querys = SchemeUtils.QUERY.split("type=");
            if (querys.length > 1 && querys[1] != null && Integer.parseInt(querys[1].split("&")[0]) == 2) {
                SchemeUtils.clearScheme();
                if (LoginUtils.checkIsLogin()) {
                    switchTab(2);
                } else {
                    Intent intent = new Intent(hostActivity, LoginWordActivity.class);
                    hostActivity.startActivity(intent);
                }
            } else {
                SchemeUtils.jumpPage(this);
            }
        } else {
            SchemeUtils.jumpPage(this);
        }
    }


    private void requestPermissions() {
        PermissionUtil.permissionLocation(this, PermissionLocationCallback.instance);
        PermissionUtil.permissionNotification(this, PermissionNotificationCallback.instance);
    }

    /**
     * Acts only for a logged-in user with SHOW_QUOTATION_NUM set and a positive QUOTATION_NUM. On
     * the mine tab (index 3) the badge is hidden and SHOW_QUOTATION_NUM is cleared, so later calls
     * return early until that flag is set again; on any other tab the badge is shown.
     */
    private void updateBadgeVisibility() {
        if (!LoginUtils.checkIsLogin() || !GLConstant.SHOW_QUOTATION_NUM || GLConstant.QUOTATION_NUM <= 0) {
            return;
        }
        if (mainScreen.getCurrentFragment() == 3) {
            badgeLayout.setVisibility(View.GONE);
            GLConstant.SHOW_QUOTATION_NUM = false;
        } else {
            badgeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An "indexs" extra of "2" or "0" wins and selects the cart or home tab; other non-blank
     * values change nothing. Without that extra, and once fragments and mainScreen exist, a
     * pending tab in AppConfig.readTimeout is applied and cleared 300 ms later. The status bar
     * then follows the current tab: colorFF6611 with dark icons for mine, and the light background
     * with light icons for the others.
     */
    private void applyStatusBarForTab() {
        String indexs = getIntent().getStringExtra("indexs");
        if (!StringUtils.isBlank(indexs)) {
            if ("2".equals(indexs)) {
                switchTab(2);
                StatusBarUtil.setColor(getBaseActivity(), getResources().getColor(R.color.bg_color_F5F6FA), 0);
            } else if ("0".equals(indexs)) {
                switchTab(0);
                StatusBarUtil.setColor(getBaseActivity(), getResources().getColor(R.color.bg_color_F5F6FA), 0);
                StatusBarUtil.setLightMode(this);
            }
        } else if (fragments != null && mainScreen != null) {
            int timeout = AppConfig.readTimeout;
            if (timeout != -1) {
                switchTab(timeout);
                new Handler().postDelayed(() -> resetPendingTab(), 300);
            }
            if (mainScreen.getCurrentFragment() == 0) {
                StatusBarUtil.setColor(getBaseActivity(), getResources().getColor(R.color.bg_color_F5F6FA), 0);
                StatusBarUtil.setLightMode(this);
            } else if (mainScreen.getCurrentFragment() == 2) {
                StatusBarUtil.setColor(getBaseActivity(), getResources().getColor(R.color.bg_color_F5F6FA), 0);
                StatusBarUtil.setLightMode(getBaseActivity());
            } else if (mainScreen.getCurrentFragment() == 3) {
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorFF6611), 0);
                StatusBarUtil.setDarkMode(this);
            } else if (mainScreen.getCurrentFragment() == 1) {
                StatusBarUtil.setColor(getBaseActivity(), getResources().getColor(R.color.bg_color_F5F6FA), 0);
                StatusBarUtil.setLightMode(getBaseActivity());
            }
        }
        // Blanking the extra makes the requested tab apply only once; later onResume calls fall
        // through to the current-tab branch.
        getIntent().putExtra("indexs", "");
    }

    private void bindTabListeners() {
        binding.labelOne.setOnClickListener(this);
        binding.labelTwo.setOnClickListener(this);
        binding.labelThree.setOnClickListener(this);
        binding.labelFour.setOnClickListener(this);
    }

    //重定向
    private void jumpToScheme() {
        SchemeUtils.jumpPage(this);
    }


    @Override
    public void initViews() {
        StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setLightMode(this);
        // binding must already be inflated by initListeners, because the tab views are read from
        // it here.
        tabViews = new View[]{binding.labelOne, binding.labelTwo, binding.labelThree, binding.labelFour};
        carNumText = findViewById(R.id.car_num);
        badgeIcon = findViewById(R.id.badge_icon);
        badgeText = findViewById(R.id.msgLeadTv);
        badgeLayout = findViewById(R.id.lab_msg);
        ((TextView)(findViewById(R.id.labelOne))).setText(hostActivity.getString(R.string.home_tab));
        // A fresh MainScreen is created for each activity instance, and setupFragments reads its
        // index to pick the first fragment shown.
        mainScreen = new MainScreen();
        bindTabListeners();
    }


    @Subscribe
    public void changeLanguage(ChangeLanguageEvent event) {
        // Recreating the activity reloads its resources, so the visible text follows the new
        // language.
        getBaseActivity().recreate();
    }


    @Override
    public void close() {
        super.close();
        // After the base close, the visible tab may show its guide: mine calls showGuideIfNeeded,
        // and home checks its guide after layout.
        if (mainScreen.getCurrentFragment() == 3) {
            mineFragment.showGuideIfNeeded();
        } else if (mainScreen.getCurrentFragment() == 0) {
            homeFragment.checkGuideAfterLayout();
        }
    }

    @Override
    public void initListeners() {
        // Every later use of binding depends on this inflation having run first.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Subscribe
    public void identifyFresh(IdentifyEvent event) {
        // Home reloads its data, and search rebuilds its tabs only when its binding is non-null.
        if (null != homeFragment) {
            homeFragment.refreshFromLogin();
        }
        if (null != searchFragment && searchFragment.binding != null) {
            searchFragment.setupTabs();
        }
    }

    /**
     * 设置点击事件
     */

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every tap first resets the status bar to white with light icons. The mine tab then
        // overrides this with colorF76B1C and dark icons, even when it is already selected.
        StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setLightMode(this);
        EggStatistics.setIgnoreIds(v.getId());
        switch (v.getId()) {
            case R.id.labelOne: {
                dismissShopCarPopup();
                // AppConfig.connectTimeout records the tapped tab index 0..3 before the early
                // return, so it is updated even when the tab is already current.
                AppConfig.connectTimeout = 0;
                if (mainScreen.getCurrentFragment() == 0) {
                    return;
                }
                switchTab(0);
                break;
            }
            case R.id.labelTwo: {
                dismissShopCarPopup();
                AppConfig.connectTimeout = 1;
                if (mainScreen.getCurrentFragment() == 1) {
                    return;
                }
                switchTab(1);
                break;
            }
            // The cart tab leaves the promotion popup open, unlike the other three tabs.
            case R.id.labelThree: {
                AppConfig.connectTimeout = 2;
                if (mainScreen.getCurrentFragment() == 2) {
                    return;
                }
                switchTab(2);
                break;
            }
            case R.id.labelFour: {
                dismissShopCarPopup();
                AppConfig.connectTimeout = 3;
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorF76B1C), 0);
                StatusBarUtil.setDarkMode(this);
                if (mainScreen.getCurrentFragment() == 3) {
                    return;
                }
                switchTab(3);
                break;
            }
        }

        // Reached only after an actual tab change. A visible quotation badge is re-evaluated here,
        // which hides it and clears SHOW_QUOTATION_NUM once the mine tab is reached.
        if (badgeLayout.getVisibility() == View.VISIBLE) {
            updateBadgeVisibility();
        }
    }

    private void dismissShopCarPopup() {
        // Both the fragment and its popup are checked, because either may not exist yet.
        if (shopCarFragment != null && shopCarFragment.promotionPopup != null) {
            shopCarFragment.promotionPopup.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setIntent(new Intent()); // discard the old intent when restoring state
        }
        // Permissions are requested and recording started before intent routing. Routing may call
        // switchTab before the fragments exist, which defers the tab to onResume.
        requestPermissions();
        initUxCam();
        handleIntentExtras();

        CheckRootUtil.isDeviceRooted();

        String signatureName = "com.zalnolix.egarage";
        // The package signature's hash must equal a fixed value. Any other value, including 0 when
        // the package cannot be found, shows a toast and finishes the activity.
        getSignatureHash(signatureName);
        // 签名校验
        if (getSignatureHash(signatureName) != -720330617) {
            ToastUtils.showMessageToast(this, "app被重新打包");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // The back key is always consumed: the cart popup is dismissed and ExitHelper decides
        // whether to exit, so super never sees this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissShopCarPopup();
            ExitHelper.handleBackExit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // onResume 读 getIntent()，必须更新
        // Routing the new intent lets a running activity handle fresh shop, banner, notification
        // and scheme requests.
        handleIntentExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clipboard link check runs on every resume, even when the refresh below is skipped.
        CopyUtils.getInstance().toOpenLink(hostActivity);
        if (skipResumeRefresh) {
            return;
        }
        applyStatusBarForTab();
        refreshCartBadge();
    }

    /**
     * The cart count is fetched every time. When the user is logged out, both the quotation badge
     * and the cart count are hidden.
     */
    private void refreshCartBadge() {
        CarNumUtil.getCarNum(carNumText);
        if (LoginUtils.checkIsLogin()) {
            fetchUnreadCount();
        } else {
            badgeLayout.setVisibility(View.GONE);
            carNumText.setVisibility(View.GONE);
        }
    }

    /**
     * GLConstant counts are updated only when both the HTTP status and the body code are 200. The
     * badge is considered only while QUOTATION_REQUEST is set, and that flag is cleared after any
     * successful response with data. Example: with QUOTATION_REQUEST and SHOW_QUOTATION_NUM true,
     * quotationNum 3 shows the badge with 3, while quotationNum 0 hides it.
     */
    private void fetchUnreadCount() {
        ServiceProvider.getApiService().getUnreadNum().enqueue(new ApiCallback<ApiResponse<UnreadNumData>>() {
            @Override
            public void onFailure(Call<ApiResponse<UnreadNumData>> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse<UnreadNumData>> call, Response<ApiResponse<UnreadNumData>> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    UnreadNumData data = response.body().getData();
                    if (data != null) {
                        int quotationNum = data.getQuotationNum();
                        GLConstant.QUOTATION_NUM = quotationNum;
                        GLConstant.UNPAID_NUM = data.getUnPayNum();
                        if (GLConstant.QUOTATION_REQUEST) {
                            if (GLConstant.SHOW_QUOTATION_NUM) {
                                if (quotationNum > 0) {
                                    updateBadgeVisibility();
                                    showQuotationBadge(quotationNum);
                                } else {
                                    badgeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                badgeLayout.setVisibility(View.GONE);
                            }
                        }
                        GLConstant.QUOTATION_REQUEST = false;
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start rebuilds the list and places the current tab's fragment in the container, so
        // switchTab works from a populated list after the first start.
        setupFragments();
    }

    @Override
    protected void onStop() {
        skipResumeRefresh = false;
        // Pending badge-hide messages are removed when the activity stops.
        hideBadgeHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * 设置 Fragment 的显示以及管理工作。
     */
    private void setupFragments() {
        fragments = new ArrayList<>();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        fragments.add(homeFragment);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }
        fragments.add(searchFragment);
        if (shopCarFragment == null) {
            shopCarFragment = new ShopCarFragment();
        }
        fragments.add(shopCarFragment);
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        fragments.add(mineFragment);

        // replace removes whatever fragments are already in the container, then shows the fragment
        // at the current index. commitAllowingStateLoss tolerates a commit made after state has
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_man, fragments.get(mainScreen.getCurrentFragment()))
                .commitAllowingStateLoss();
        updateTabSelection(mainScreen.getCurrentFragment());
    }

    /**
     * 切换底部 tab 选中状态。index 0..3 对应 fragments 列表顺序和 tabViews 顺序。
     */
    private void updateTabSelection(int index) {
        // Exactly one tab is selected when index is 0..3; any other index clears them all.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    /**
     * 四个Fragment之间切换 传入值为为第几个Fragment
     */
    public void switchTab(int index) {
        // Before setupFragments has run in onStart (a type=2 link handled from onCreate), the tab
        // is kept pending in AppConfig.readTimeout, which onResume applies.
        if (fragments == null) {
            AppConfig.readTimeout = index;
            return;
        }

        // Selecting the current tab again does nothing.
        if (mainScreen.getCurrentFragment() == index) {
            return;
        }
        Fragment nowFragment = fragments.get(mainScreen.getCurrentFragment());
        Fragment willFragment = fragments.get(index);
        // A fragment that is already added is simply shown, and the cart is refreshed because hide
        // only hides it. A fragment not yet added is added to the container. Example: the first
        // switch from 0 to 2 hides home and adds the cart fragment.
        if (willFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(nowFragment).show(willFragment).commit();
            if (index == 2) {
                shopCarFragment.refreshCart();
            }
        } else {
            getSupportFragmentManager().beginTransaction().hide(nowFragment)
                    .add(R.id.fragment_man, willFragment).commitAllowingStateLoss();
        }
        updateTabSelection(index);
        // The index is stored only after the transaction, so getCurrentFragment still returns the
        // old tab while the transaction is built.
        mainScreen.setCurrentFragment(index);
    }

    private final Handler hideBadgeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2000 is posted by showQuotationBadge and hides the badge when it arrives.
            if (msg.what == 2000) {
                badgeLayout.setVisibility(View.GONE);
            }
        }
    };

    public void showQuotationBadge(int quotationNum) {
        int width = SystemUtil.getDisplayAreaWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) badgeIcon.getLayoutParams();
        // Places the badge icon under the fourth tab: three quarters of the width plus half a tab
        // width, minus 12 dp. Example: a width of 1080 gives 810 + 135 = 945 px, less dp2px(12).
        layoutParams.leftMargin = (width / 4 * 3) + (width / 8) - SystemUtil.dp2px(12.0F);
        badgeIcon.setLayoutParams(layoutParams);
        badgeText.setText(getString(R.string.the_number_of_your_pending_quotation_m, quotationNum));
        // Hides the badge after 4 seconds. Earlier timers are not cancelled, so an older one can
        // hide it sooner.
        hideBadgeHandler.sendEmptyMessageDelayed(2000, 4000);
    }

    @Subscribe
    public void priceIdFresh(InvitationEvent event) {
        // Counts are refreshed and home is selected. Home reloads whether or not it is added,
        // while search, cart and mine reload only when they exist and are added.
        refreshCartBadge();
        switchTab(0);
        if (null != homeFragment) {
            homeFragment.refreshFromLogin();
            if (homeFragment.homePresenter != null) {
                homeFragment.homePresenter.checkOverdue();
            }
        }
        if (null != searchFragment && searchFragment.binding != null && searchFragment.isAdded()) {
            searchFragment.setupTabs();
        }
        if (null != shopCarFragment && shopCarFragment.isAdded()) {
            shopCarFragment.refreshCart();
        }
        if (null != mineFragment && mineFragment.isAdded()) {
            mineFragment.refreshData();
        }
    }

    @SuppressLint("PackageManagerGetSignatures")
    public int getSignatureHash(String packageName) {
        PackageManager pm = getPackageManager();
        int hashCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            hashCode = signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return hashCode;
    }


    /**
     * 热门品牌跳转到品牌icon tab
     */
    public void showAllBrands() {
        // Taps the search tab through its click handler, records inner tab index 2 for brands,
        // then asks search to select it. The index is written after performClick, so it is set by
        // the time selectActiveTab runs.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("viewAllBrand", "viewAllBrand");
        EggStatistics.setCustomEvent(3, "151", hashMap);
        binding.labelTwo.performClick();
        pendingTabIndex = 2; // tab index for brand
        if (searchFragment != null) {
            searchFragment.selectActiveTab();
        }
    }

    /**
     * 热门品类跳转到品类tab
     */
    public void showAllCategories() {
        // Same flow as showAllBrands, with inner tab index 1 for categories.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("viewAllCategory", "viewAllCategory");
        EggStatistics.setCustomEvent(3, "161", hashMap);
        binding.labelTwo.performClick();
        pendingTabIndex = 1; // tab index for category
        if (searchFragment != null) {
            searchFragment.selectActiveTab();
        }
    }

    /**
     * Inner search tab index requested by showAllBrands or showAllCategories; 0 by default.
     */
    public int pendingTabIndex = 0;

    // 空实现的静态钩子
    private static void emptyStartHook() {}

    private static void emptyEndHook() {}

    public static void callStartHook() {
        emptyStartHook();
    }

    public static void callEndHook() {
        emptyEndHook();
    }
}
