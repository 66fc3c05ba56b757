/*
 * Hosts a parts search results screen. It reads the search context from the launching Intent into
 * public fields and builds a one-page ViewPager around EggSearchOeAndIAMFragment. Around that page
 * it adds a collapsing header, cart and chat badges, a price sort panel, an OE/IAM sort panel and
 * a right-hand filter drawer. The two sort panels are EggSortFragment instances shown inside
 * sortContainer, switched by index (0 price, 1 OE-IAM), and they report back through the
 * ConfirmCancelListener methods. Confirming a sort or closing the filter drawer asks the search
 * fragment to reload, but only while it is attached.
 */
package com.zalnolix.egarage.activity;

import app.callback.ConfirmCancelListener;
import app.callback.ConversionCallback;
import app.click.ClickBinder;
import app.config.AppConfig;
import order.ClearIconTextWatcher;
import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.fragment.EggSearchOeAndIAMFragment;
import com.zalnolix.egarage.fragment.EggSortFragment;
import com.zalnolix.egarage.model.CategorySelectData;
import com.zalnolix.egarage.model.ScreenValue;
import com.zalnolix.egarage.util.CartNumUtil;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UxCamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click handler, sort-panel callback and drawer listener, so every interaction on
 * the screen ends up in methods of this one object.
 */
public class EggSearchDetailActivity extends BaseActivity implements ConfirmCancelListener,DrawerLayout.DrawerListener {

    public AppBarLayout appBarLayout;

    private Toolbar toolbar;

    private LinearLayout titleBarLayout;

    public SwipeRefreshLayout refreshLayout;

    private DrawerLayout drawerLayout;

    private RelativeLayout filterDrawer; //右侧滑出栏

    public RelativeLayout cartLayout;

    public TextView cartCountText;

    private ImageView pictureIcon;

    private ViewPager viewPager;

    private TextView titleText;

    private LinearLayout rightLayout;

    private LinearLayout backLayout;

    private EggSearchOeAndIAMFragment searchFragment;

    /**
     * Set when the price sort button is clicked and cleared in onConfirm, which uses it to choose
     * between reporting the price choice and reporting the OE-IAM choice.
     */
    private boolean isPriceSortOpen;

    public FrameLayout sortContainer; //价格和OE—IAM排序容器

    private LinearLayout priceFilterLayout;

    private LinearLayout oeIamFilterLayout;

    public TextView priceText;

    private TextView oeIamText;

    private ImageView priceIcon;

    private ImageView oeIamIcon;

    private TextView resetButton;

    private TextView confirmButton;

    public EggSortFragment priceSortFragment;

    public EggSortFragment oeIamSortFragment;


    /**
     * Backing list for SearchPagerAdapter; after setupViewPager runs once it holds the single
     * search fragment, so the pager has one page.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Sort panels by index: 0 is the price sort, 1 the OE-IAM sort. It stays null until
     * initSortFragments runs, and both sort button branches return early while it is null.
     */
    public ArrayList<Fragment> sortFragments;

    public EditText productNameEdit;

    public EditText partNumberEdit;

    public EditText oeNumberEdit;

    private LinearLayout filterLayout;

    private TextView filterText;

    private ImageView filterIcon;

    public LinearLayout sortLayout;

    private LinearLayout homeLayout;

    private TextView chatBadge;

    public int pageIndex = 0;
    /**
     * AppBar位置偏移量
     */
    public int verticalOffset = 0;

    /**
     * 是否能排序
     */
    public boolean isSortEnabled = true;

    public String secondOeCategoryId;
    public String oeCategoryName;
    public String goodsCategoryId;
    public String matchingMethod;
    public String collectId;//收藏配件Id
    public String vinCode;  //VIN码
    public String params;
    public String vehicleModelId; //车型id
    public String oeImg;

    /**
     * Read with getSerializableExtra and cast, so each map is null when its extra is absent.
     */
    public HashMap<String, String> categoryAdditionalData, vehicleAdditionalData;

    /**
     * Its fragment id is the index into sortFragments that switchSortFragment hides before showing
     * the next panel; it is updated after each switch.
     */
    private ScreenValue currentScreenValue;//当前显示的排序fragment

    public CategorySelectData priceSortData; //价格排序

    public CategorySelectData oeIamSortData; //OE-IAM排序数据

    /**
     * Only its fragment id is read, by initSortFragments, to pick which sort panel is placed into
     * sortContainer first.
     */
    private ScreenValue initialScreenValue;//初始分类打开Value

    private ImageView clearNameIcon;

    private ImageView clearOeNumberIcon;

    private ImageView clearPartNumberIcon;

    public String sourcePage; //来源页面

    /**
     * Base address for the picture page; it is not assigned in this class, and tapping the picture
     * does nothing while it is null or empty.
     */
    public String webUrl;


    @Override
    public void initViews() {
        // Every extra is read with getStringExtra, so a missing key leaves the matching field
        // null; initData checks oeCategoryName for null before using it.
        Intent intent = getIntent();
        vehicleModelId = intent.getStringExtra("vehicleModelId");
        secondOeCategoryId = intent.getStringExtra("secondOeCategoryId");
        oeCategoryName = intent.getStringExtra("oeCategoryName");
        goodsCategoryId = intent.getStringExtra("goodsCategoryId");
        vinCode = intent.getStringExtra("vinCode");
        matchingMethod = intent.getStringExtra("matchingMethod");
        collectId = intent.getStringExtra("collectId");
        sourcePage = intent.getStringExtra("sourcePage");
        categoryAdditionalData = (HashMap<String, String>) intent.getSerializableExtra("categoryAdditionalData");
        vehicleAdditionalData = (HashMap<String, String>) intent.getSerializableExtra("vehicleAdditionalData");
        oeImg = intent.getStringExtra("oeImg");
        params=intent.getStringExtra("params");

        // These lookups read the layout inflated in initListeners, which must already have run or
        // each lookup would return null.
        refreshLayout = findViewById(R.id.refresh_layout);
        drawerLayout = findViewById(R.id.drawerLayout);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        viewPager = findViewById(R.id.viewPager);
        // Keeps up to two pages on each side alive, which is more than the single page the adapter
        // holds.
        viewPager.setOffscreenPageLimit(2);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        pictureIcon = findViewById(R.id.iv_picture);
        priceFilterLayout = findViewById(R.id.price_filter_layout);
        priceIcon = findViewById(R.id.iv_price);
        sortContainer = findViewById(R.id.sort_container);
        chatBadge = findViewById(R.id.tv_chat_count);
        rightLayout=findViewById(R.id.ll_right);
        backLayout=findViewById(R.id.back_layout);
        titleText=findViewById(R.id.title_text);
        cartLayout=findViewById(R.id.cart_layout);
        cartCountText=findViewById(R.id.tv_cart_count);
        filterDrawer = findViewById(R.id.filterDrawer);
        oeIamFilterLayout = findViewById(R.id.OEIAM_filter_layout);
        priceText=findViewById(R.id.tv_price);
        priceIcon=findViewById(R.id.iv_price);
        oeIamText=findViewById(R.id.OEIAM_filter_text);
        oeIamIcon = findViewById(R.id.OEIAM_filter_icon);
        sortLayout = findViewById(R.id.sort_layout);
        confirmButton = findViewById(R.id.tv_confirm);
        resetButton = findViewById(R.id.tv_reset);
        productNameEdit = findViewById(R.id.et_productname);
        partNumberEdit = findViewById(R.id.et_partnumber);
        oeNumberEdit = findViewById(R.id.et_oenumber);
        filterLayout = findViewById(R.id.filter_layout);
        homeLayout = findViewById(R.id.home_layout);
        filterText = findViewById(R.id.filter_text);
        filterIcon = findViewById(R.id.filter_icon);
        // Both sort buttons start with the not-default icon and orange text, the same look
        // refreshSortButtons later gives the price button.
        priceIcon.setBackgroundResource(R.drawable.icon_no_default);
        oeIamIcon.setBackgroundResource(R.drawable.icon_no_default);

        clearOeNumberIcon = findViewById(R.id.iv_clear_oenumber);
        clearPartNumberIcon = findViewById(R.id.iv_clear_partnumber);
        clearNameIcon = findViewById(R.id.iv_clear_productname);
        priceText.setTextColor(hostActivity.getResources().getColor(R.color.color_ec6d20));
        oeIamText.setTextColor(hostActivity.getResources().getColor(R.color.color_ec6d20));

        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);

        // Order matters here. initData and initListener use the views found above, and
        // setupViewPager creates searchFragment, which onResume checks before refreshing the cart
        // count.
        initData();
        initListener();
        bindListeners();
        setupViewPager();
        // Loads the oeImg path into the header picture, passing ic_default as the default image.
        GlideUtils.loadEggSearchImage(hostActivity,pictureIcon,oeImg,R.drawable.ic_default);
        UxCamUtil.viewProductStatistic();
    }

    /**
     * Called by either sort fragment, since both receive this activity through setCallback. cancel
     * and close behave alike: they hide the panel and restore the button look without reloading
     * results.
     */
    @Override
    public void cancel() {
        sortContainer.setVisibility(View.GONE);
        refreshSortButtons();
    }

    @Override
    public void close() {
        sortContainer.setVisibility(View.GONE);
        refreshSortButtons();
    }

    /**
     * Hides the panel, reports the chosen value and reloads. When isPriceSortOpen is true, the
     * price fragment's sort number is sent and the flag is cleared; otherwise the OE-IAM
     * fragment's material search type is sent.
     */
    @Override
    public void onConfirm() {
        sortContainer.setVisibility(View.GONE);
        if(isPriceSortOpen){
            isPriceSortOpen=false;
            StatisticUtil.single("sort", "" + priceSortFragment.sortData.getSortPriceNumber(), "194", 3);
        }else{
            StatisticUtil.single("oeIAMSort", "" + oeIamSortFragment.sortData.getMaterialSearchType(), "195", 3);
        }
        refreshSortButtons();
        // requestSearchData runs only while the search fragment is attached; at other times a
        // confirm just updates the buttons.
        if (searchFragment.isAdded()) {
            searchFragment.requestSearchData();
        }
    }

    /**
     * Despite its name, this only sets the content view, and every findViewById in initViews
     * depends on it.
     */
    @Override
    public void initListeners() {
        setContentView(R.layout.activity_eggsearch_detail);
    }

    private void bindListeners() {
        // With this activity registered, onDrawerClosed fires after every close, including the one
        // triggered from the tv_reset branch.
        drawerLayout.addDrawerListener(this);
        //禁用手势
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The views bound here are the ones whose ids onNoFastClick switches on, with this
        // activity passed as the receiver.
        ClickBinder.bind(rightLayout, this);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(cartLayout, this);
        ClickBinder.bind(pictureIcon, this);
        ClickBinder.bind(priceFilterLayout, this);
        ClickBinder.bind(oeIamFilterLayout, this);
        ClickBinder.bind(resetButton, this);
        ClickBinder.bind(confirmButton, this);
        ClickBinder.bind(filterLayout, this);
        ClickBinder.bind(clearNameIcon, this);
        ClickBinder.bind(clearOeNumberIcon, this);
        ClickBinder.bind(clearPartNumberIcon, this);
        ClickBinder.bind(homeLayout, this);

        // Each watcher is given the clear icon for its own field, pairing that field with the icon
        // whose click empties it in onNoFastClick.
        oeNumberEdit.addTextChangedListener(new ClearIconTextWatcher(clearOeNumberIcon));
        partNumberEdit.addTextChangedListener(new ClearIconTextWatcher(clearPartNumberIcon));
        productNameEdit.addTextChangedListener(new ClearIconTextWatcher(clearNameIcon));
    }



    private void initData() {
        if (oeCategoryName != null) {
            titleText.setText(oeCategoryName.trim());
        }
        //初始化筛选栏默认属性值
        currentScreenValue = new ScreenValue();
        // Sizes the filter drawer to 6.4/8, that is 80%, of the display width. On a 1080 px wide
        // display this is 1080 * 6.4 / 8.0 = 864 px, truncated to int.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) filterDrawer.getLayoutParams();
        params.width = (int) (float) (SystemUtil.getDisplayAreaWidth() * 6.4 / 8.0);
        filterDrawer.setLayoutParams(params);
        initialScreenValue = new ScreenValue();
    }

    private void initListener() {
        // The support action bar is read before setSupportActionBar(toolbar) below, so the
        // up-arrow setting applies to whatever bar is installed at that moment and is skipped when
        // there is none.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Clearing the navigation icon leaves the toolbar without an up arrow; going back is
        // handled through back_layout instead.
        toolbar.setNavigationIcon(null);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        // The title starts as a single space, and updateTitleVisibility swaps it between a space
        // and an empty string as the header scrolls.
        collapsingToolbarLayout.setTitle(" ");
        setSupportActionBar(toolbar);

        // Every scroll of the app bar passes the new offset to updateTitleVisibility, which also
        // stores it in the public verticalOffset field.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffsetNew) -> {
            updateTitleVisibility(collapsingToolbarLayout, appBarLayout, verticalOffsetNew);
        });
        // The pull-to-refresh gesture is disabled; only the colour scheme set in initViews applies
        // to it.
        refreshLayout.setEnabled(false);

    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View v) {
        // Dispatches on the id of the clicked view; any id not listed falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_right:
                // Shows this activity's loading dialog in onStart and dismisses it in onFinish, so
                // the wait indicator appears on this screen while the conversion screen is
                // prepared.
                UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        EggSearchDetailActivity.this.showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        EggSearchDetailActivity.this.dismissLoading();
                    }
                });

                break;
            case R.id.cart_layout:
                Intent it = new Intent(hostActivity, ShopCarActivity.class);
                startActivity(it);
                break;
            case R.id.iv_picture:

                // isFirst is true until the picture page has been opened once, and it is saved as
                // false right after go2Web is called. The address is webUrl followed by
                // &picturePath= plus imagePartUrl and oeImg, then &isFirst=true on the first visit
                // and &isFirst=false after that.
                boolean isFirst=PrefsUtils.getBoolean("PictureUrlIsFirst",true);
                if (!TextUtils.isEmpty(webUrl)){
                    String urlNew = webUrl + "&" + "picturePath" +"="+ AppConfig.imagePartUrl + oeImg + "&"+"isFirst"+"=" + isFirst;
                    UIHelper.go2Web(this,urlNew);
                    PrefsUtils.putBoolean("PictureUrlIsFirst",false);
                }

                break;

                case R.id.price_filter_layout:
                // Does nothing until initSortFragments has built the panels. The flag is set
                // before toggling so that a later onConfirm reports the price choice, and the app
                // bar is collapsed before the panel is shown.
                if (sortFragments == null) return;
                isPriceSortOpen=true;
                appBarLayout.setExpanded(false);
                togglePriceSortPanel();
                break;
            case R.id.OEIAM_filter_layout:
                // Uses the same guard and collapse as the price branch, but leaves isPriceSortOpen
                // untouched.
                if (sortFragments == null) return;
                appBarLayout.setExpanded(false);
                toggleOeIamSortPanel();
                break;
            case R.id.tv_confirm:
                // The tv_confirm button empties all three filter fields; it neither closes the
                // drawer nor reloads results.
                partNumberEdit.setText("");
                oeNumberEdit.setText("");
                productNameEdit.setText("");
                break;
            case R.id.tv_reset:
                // The tv_reset button sends the current text of the three filter fields as
                // statistics and closes the drawer. The close triggers onDrawerClosed, which
                // reloads results and refreshes the filter button.
                EggStatistics.setIgnoreIds(v.getId());
                //上报筛选内容并收起筛选栏
                StatisticUtil.single("numberInPicture", "" + partNumberEdit.getText().toString(), "196", 3);
                StatisticUtil.single("oeNumberBrandSKU", "" + oeNumberEdit.getText().toString(), "197", 3);
                StatisticUtil.single("productName", "" + productNameEdit.getText().toString(), "198", 3);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.home_layout:
                //首页
                UIHelper.toMainActivity(hostActivity);
                break;

            case R.id.filter_layout:
                //主要是收起OE-IAM的排序框和价格排序
                if (sortContainer.getVisibility() == View.VISIBLE) {
                    sortContainer.setVisibility(View.GONE);
                    refreshSortButtons();
                }
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.iv_clear_oenumber:
                oeNumberEdit.setText("");
                break;
            case R.id.iv_clear_partnumber:
                partNumberEdit.setText("");
                break;
            case R.id.iv_clear_productname:
                productNameEdit.setText("");
                break;
            default:
                break;
        }

    }

    /**
     * Hands the badge text and cart layout to CartNumUtil to update; onResume calls this.
     */
    private void refreshCartNum() {
        CartNumUtil.getCarNum(cartCountText, cartLayout);
    }

    private void setupViewPager() {
        // Reuses an existing search fragment, so only the first call creates one. Each call
        // appends it to fragments, and initViews calls this once, which gives a single page.
        if (searchFragment == null) {
            searchFragment = new EggSearchOeAndIAMFragment();
        }
        fragments.add(searchFragment);
        SearchPagerAdapter adapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * Serves pages straight from the fragments list, so position must stay below fragments.size().
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {

        private SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // searchFragment becomes non-null once setupViewPager has run in initViews; before that
        // the cart request is skipped. The chat badge is refreshed on every resume.
        if (searchFragment != null) {
            refreshCartNum();
        }
        ChatNumUtil.getChatNum(chatBadge);
    }





    /**
     * Restores both sort buttons after a panel closes. The OE-IAM button shows the default icon
     * and grey text only while its fragment is null; otherwise it turns orange and its label
     * becomes the first selected option's name, or empty text when none is selected. With the
     * defaults from initOeIamSortData, that label is the oe_iam string. The price button always
     * gets the not-default icon and orange text, whatever its data holds.
     */
    public void refreshSortButtons() {
        if (oeIamSortFragment == null) {
            oeIamIcon.setBackgroundResource(R.drawable.icon_default);
            oeIamText.setTextColor(hostActivity.getResources().getColor(R.color.common_505050));
        } else {
            oeIamIcon.setBackgroundResource(R.drawable.icon_no_default);
            oeIamText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
        }

        if (oeIamSortData!=null) {
            String name = null;
            for (CategorySelectData.SelectChild selectChild:this.oeIamSortData.getChildList()) {
                if (selectChild.isSelect()) {
                    name = selectChild.getSortName();
                    break;
                }
            }
            oeIamText.setText(name);
        }
        priceIcon.setBackgroundResource(R.drawable.icon_no_default);
        priceText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
    }

    public void refreshFilterButton() {
        // Only the OE number and part number fields decide the state; the product name field is
        // not checked. If both trimmed fields are blank, the button shows the no-filter icon and
        // grey text; otherwise it shows the active-filter icon and orange text.
        if (StringUtils.isBlank(oeNumberEdit.getText().toString().trim())&&
                StringUtils.isBlank(partNumberEdit.getText().toString().trim())
            ){
            filterIcon.setBackgroundResource(R.drawable.icon_no_filter);
            filterText.setTextColor(hostActivity.getResources().getColor(R.color.common_505050));
        }else {
            filterIcon.setBackgroundResource(R.drawable.icon_is_filter);
            filterText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    /**
     * Every close, whether by gesture or by closeDrawer, reloads results if the search fragment is
     * attached and then re-evaluates the filter button from the field text.
     */
    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        if (searchFragment.isAdded()){
            searchFragment.requestSearchData();
        }
        refreshFilterButton();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }


    /**
     * Builds both sort panels and places one of them into sortContainer. Nothing in this class
     * calls it, and the sort buttons stay inert until it has run; calling it again replaces the
     * list and both fragments.
     */
    public void initSortFragments() {
        sortFragments = new ArrayList<>();
        sortFragments.clear();
        //初始化价格排序
        initPriceSortData();
        //初始化OE-IAM排序
        initOeIamSortData();
        //初始化fragment
        priceSortFragment = new EggSortFragment();
        Bundle bundlePrice = new Bundle();
        // Each panel gets its data under the key sort. The OE-IAM bundle also carries isOeIam =
        // true, which is the only difference between the two argument bundles.
        bundlePrice.putParcelable("sort", priceSortData);
        priceSortFragment.setArguments(bundlePrice);
        priceSortFragment.setCallback(this);
        sortFragments.add(priceSortFragment);

        //OE/IAM排序
        oeIamSortFragment = new EggSortFragment();
        Bundle bundleOeIamSort = new Bundle();
        bundleOeIamSort.putParcelable("sort", oeIamSortData);
        bundleOeIamSort.putBoolean("isOeIam", true);
        oeIamSortFragment.setArguments(bundleOeIamSort);
        oeIamSortFragment.setCallback(this);
        sortFragments.add(oeIamSortFragment);
        // The first panel shown is chosen by initialScreenValue's fragment id (0 price, 1 OE-IAM).
        // commitAllowingStateLoss lets the transaction run even after the activity's state has
        // been saved, at the cost of losing it if that state is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.sort_container, sortFragments.get(initialScreenValue.getFragmentId())).commitAllowingStateLoss();

    }

    /**
     * Builds four price options numbered 1 to 4: from_low_to_hight plus price, from_low_to_hight
     * plus evaluate, and two labelled with the pervious string. Only the last option, whose number
     * equals totalNum (4), starts selected, matching the data's own sort number of 4.
     */
    private void initPriceSortData() {
        priceSortData = new CategorySelectData();
        int totalNum = 4;
        priceSortData.setSortPriceNumber(totalNum);
        ArrayList<CategorySelectData.SelectChild> selectChildren = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CategorySelectData.SelectChild selectChild = new CategorySelectData.SelectChild();
            if (i == 0) {
                selectChild.setSortName(getString(R.string.from_low_to_hight) + getString(R.string.price));
                selectChild.setSortPriceNumber(1);
                selectChild.setSelect(false);
            } else if (i == 1) {
                selectChild.setSortName(getString(R.string.from_low_to_hight) + getString(R.string.evaluate));
                selectChild.setSortPriceNumber(2);
                selectChild.setSelect(false);
            } else if (i == 2) {
                selectChild.setSortName(EggSearchDetailActivity.this.getString(R.string.pervious) + ":" + EggSearchDetailActivity.this.getString(R.string.contact_custom_service));
                selectChild.setSortPriceNumber(3);
                selectChild.setSelect(false);
            } else {
                selectChild.setSortName(EggSearchDetailActivity.this.getString(R.string.pervious) + ":" + EggSearchDetailActivity.this.getString(R.string.default_small_to_big));
                selectChild.setSortPriceNumber(totalNum);
                selectChild.setSelect(true);
            }
            selectChildren.add(selectChild);
        }
        priceSortData.setChildList(selectChildren);


    }



    /**
     * Builds three options with material search types OE, IAM and OE_IAM, and only OE_IAM starts
     * selected.
     */
    private void initOeIamSortData() {
        oeIamSortData = new CategorySelectData();
        ArrayList<CategorySelectData.SelectChild> selectChildren = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CategorySelectData.SelectChild selectChild = new CategorySelectData.SelectChild();
            if (i == 0) {
                selectChild.setSortName(getString(R.string.oe));
                selectChild.setMaterialSearchType("OE");
                selectChild.setSelect(false);
            } else if (i == 1) {
                selectChild.setSortName(getString(R.string.iam));
                selectChild.setMaterialSearchType("IAM");
                selectChild.setSelect(false);
            }else{
                selectChild.setSortName(getString(R.string.oe_iam));
                selectChild.setMaterialSearchType("OE_IAM");
                selectChild.setSelect(true);
            }
            selectChildren.add(selectChild);
        }
        oeIamSortData.setChildList(selectChildren);
    }

    /**
     * 根据偏移量切换折叠标题，并记录偏移量
     * @param collapsingToolbarLayout 折叠布局
     * @param appBarLayout 顶部布局
     * @param verticalOffset 位置偏移量
     */
    private void updateTitleVisibility(CollapsingToolbarLayout collapsingToolbarLayout, AppBarLayout appBarLayout, int verticalOffset) {
        //滑过标题栏一半高度时清空标题
        if (verticalOffset <= -titleBarLayout.getHeight() / 2) {
            // The offset is zero when the header is fully expanded and negative as it collapses.
            // Unary minus binds before the division, so for a 120 px title bar the threshold is
            // -60: an offset of -70 empties the title, while -30 keeps the space.
            collapsingToolbarLayout.setTitle("");
        } else {
            collapsingToolbarLayout.setTitle(" ");
        }

        this.verticalOffset = verticalOffset;
    }

    /**
     * 切换和更新fragment数据
     *
     * @param position
     */
    private void switchSortFragment(int position) {
        // Returns early if initSortFragments has not run; position is 0 for price and 1 for
        // OE-IAM.
        if (sortFragments == null) return;
        Fragment from = sortFragments.get(currentScreenValue.getFragmentId());
        Fragment to = sortFragments.get(position);
        // A fragment that is already added is just shown; one that is not yet added is added to
        // sortContainer. The current fragment is hidden either way, so when position equals the
        // current id, the same fragment is hidden and shown again in one transaction.
        if (to.isAdded()) {

            getSupportFragmentManager().beginTransaction().hide(from).show(to).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(from).add(R.id.sort_container, to).commit();
        }
        // Recorded once the transaction is committed, so the next switch hides this panel.
        currentScreenValue.setFragmentId(position);
    }

    /**
     * OE-IAM分类点击处理
     */
    public void toggleOeIamSortPanel() {
        // Opens when the container is hidden or the OE-IAM fragment is null: it shows the
        // container, gives the button the selected icon and orange text, and switches to index 1.
        // Otherwise it closes the container and restores both buttons. Because the container is
        // shared, clicking OE-IAM while the price panel is open closes that panel instead of
        // switching to OE-IAM.
        if (oeIamSortFragment == null || sortContainer.getVisibility() != View.VISIBLE) {
            sortContainer.setVisibility(View.VISIBLE);


            oeIamIcon.setBackgroundResource(R.drawable.icon_selected);
            oeIamText.setTextColor(hostActivity.getResources().getColor(R.color.colorFF6611));


            switchSortFragment(1);
        } else {
            sortContainer.setVisibility(View.GONE);
            refreshSortButtons();
        }

    }

    public void togglePriceSortPanel() {
        // Mirrors toggleOeIamSortPanel for index 0, but opening changes only the icon. On close,
        // the buttons are restored before the container is hidden.
        if (priceSortFragment == null || sortContainer.getVisibility() != View.VISIBLE) {

            sortContainer.setVisibility(View.VISIBLE);

            priceIcon.setBackgroundResource(R.drawable.icon_selected);

            switchSortFragment(0);
        } else {
            refreshSortButtons();
            sortContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Returning false tells the framework that this activity did not consume touch events that no
     * view handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
