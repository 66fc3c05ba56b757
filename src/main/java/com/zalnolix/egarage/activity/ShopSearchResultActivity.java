/*
 * Shows a shop's product search results in a ShopAllProductFragment, built from the shop id and
 * keywords in the launching intent, beside a right-hand drawer of filters. The filters are the
 * OE/IAM material types and a vehicle that the user picks in other activities; the choice comes
 * back as EventBus events that fill the search field and set either the serial id or the model id.
 * Closing the drawer resets the fragment to page 1, reloads it, and recolours its total indicator
 * according to whether any filter is active. A popup slides in on request and hides itself through
 * a main-thread Handler message 4 s later. Cart and chat counts refresh on every resume, and a
 * header spacer is sized from the screen height and the content's top offset once the window has
 * focus.
 */
package com.zalnolix.egarage.activity;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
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
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import app.callback.ConversionCallback;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.egg_search.EggSearchVehicleActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SearchBrandCategoryVehicleEvent;
import com.zalnolix.egarage.event.VehicleEvent;
import com.zalnolix.egarage.fragment.ShopAllProductFragment;
import com.zalnolix.egarage.util.CartNumUtil;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.click.ClickBinder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopSearchResultActivity extends BaseActivity implements DrawerLayout.DrawerListener {

    private long shopId;
    private String keywords;
    private TextView titleText;
    /**
     * The event handlers never leave both vehicle ids set: each one zeroes the other id when it
     * sets its own, and clear or reset zeroes both.
     */
    public long vehicleSerialId;
    public long vehicleModelId;
    private LinearLayout popupLayout;
    public RelativeLayout cartLayout;
    public TextView cartCountView;
    private TextView unreadChatView;
    public DrawerLayout drawerLayout;
    private TextView searchInput;
    private ImageView clearButton;
    private TextView brandButton;
    /**
     * Toggling checks contains before adding, so "OE" and "IAM" each appear at most once.
     */
    public ArrayList<String> filters;
    private TextView oeButton;
    private TextView iamButton;
    private TextView searchButton;
    private TextView resetButton;
    private ShopAllProductFragment productFragment;
    private NestedScrollView scrollView;
    private LinearLayout contentLayout;
    private View headerSpacer;
    public String sourcePage;
    /**
     * baseHeight is the display height minus 226dp, and topOffset is contentLayout's top as read
     * when the window gains focus; adjustHeader combines them.
     */
    private int baseHeight;
    private int topOffset;
    private LinearLayout backButton;
    private LinearLayout rightButton;
    private LinearLayout filterBackground;
    private ImageView filterIcon;

    /**
     * This must run after the filter views are found, because updateFilterBackground sets their
     * backgrounds.
     */
    private void initData() {
        baseHeight = calcHeaderHeight();
        updateFilterBackground(false);
    }

    /**
     * Message 100 is posted by showPopup 4000 ms after its entry animation ends; onDestroy removes
     * any message still pending.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                hidePopup();
            }
        }
    };

    /**
     * Hiding comes down to setting the popup GONE.
     */
    private void hidePopup() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.start();
        popupLayout.setVisibility(View.GONE);
    }

    /**
     * For example, with a 2000 px display area and dp2px(226) = 678 px at density 3, the result is
     * 1322 px; a screen shorter than 226dp gives a value of zero or less, which adjustHeader
     * treats specially.
     */
    private int calcHeaderHeight() {
        return SystemUtil.getDisplayAreaHeight() - SystemUtil.dp2px(226);
    }

    /**
     * The fragment reads its arguments under "shopId" and "keyWords". Because this uses replace, a
     * second call swaps in a new fragment instead of stacking one.
     */
    private void showProductFragment() {
        productFragment = new ShopAllProductFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", shopId);
        bundle.putString("keyWords", keywords);
        productFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, productFragment).commit();
    }

    private void updateFilterBackground(boolean flag) {
        // true shows the gradient background and the selected icon, marking that a vehicle filter
        // is in place; false restores the plain white look.
        if (flag) {
            filterBackground.setBackgroundResource(R.drawable.shape_grad_radius_20);
            filterIcon.setBackgroundResource(R.drawable.icon_filter_selected);
        } else {
            filterBackground.setBackgroundResource(R.drawable.home_color_FFFFFF_round_20);
            filterIcon.setBackgroundResource(R.drawable.icon_filter);
        }
    }

    private void initListeners2() {
        drawerLayout.addDrawerListener(this);
        // The list is created here, before any click can reach the OE/IAM toggles that read it.
        filters = new ArrayList<>();
        ClickBinder.bind(backButton, this);
        ClickBinder.bind(rightButton, this);
        ClickBinder.bind(resetButton, this);
        ClickBinder.bind(searchButton, this);
        ClickBinder.bind(oeButton, this);
        ClickBinder.bind(iamButton, this);
        ClickBinder.bind(cartLayout, this);
        ClickBinder.bind(titleText, this);
        ClickBinder.bind(brandButton, this);
        ClickBinder.bind(clearButton, this);
        ClickBinder.bind(searchInput, this);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_shop_search_result);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // A missing "shopId" extra gives 0, which is passed to the fragment unchanged.
        shopId = intent.getLongExtra("shopId", 0);
        keywords = intent.getStringExtra("keyWords");
        sourcePage = intent.getStringExtra("sourcePage");

        backButton = findViewById(R.id.ll_back);
        rightButton = findViewById(R.id.ll_right);
        titleText = findViewById(R.id.tv_title);
        popupLayout = findViewById(R.id.ll_message);
        cartLayout = findViewById(R.id.layout_shopcar);
        cartCountView = findViewById(R.id.tv_car_num);
        unreadChatView = findViewById(R.id.tv_chat_num);
        drawerLayout = findViewById(R.id.drawer_layout);
        oeButton = findViewById(R.id.btn_oe);
        iamButton = findViewById(R.id.btn_iam);
        LinearLayout moreSearch = findViewById(R.id.layout_more_search);
        searchButton = findViewById(R.id.btn_submit);
        resetButton = findViewById(R.id.btn_reset);

        moreSearch.setVisibility(View.GONE);
        titleText.setText(keywords);
        searchInput = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_delete);
        brandButton = findViewById(R.id.btn);
        scrollView = findViewById(com.facebook.R.id.scrollView);
        contentLayout = findViewById(R.id.layout_content);
        headerSpacer = findViewById(R.id.v_head);
        filterBackground = findViewById(R.id.layout_filter);
        filterIcon = findViewById(R.id.iv_filter);
        // The order matters: the listeners need the views found above, initData needs the filter
        // views, and the fragment is shown last.
        initListeners2();
        initData();
        showProductFragment();
    }

    /**
     * The popup slides up from 76dp below its current translation to that translation while fading
     * in, over 300 ms. Once the animation ends, a hide is scheduled for 4 s later. Each call
     * schedules its own hide message.
     */
    public void showPopup() {
        popupLayout.setVisibility(View.VISIBLE);

        float translateX = popupLayout.getTranslationX();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                translateX + SystemUtil.dp2px(76), translateX);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        popupLayout.startAnimation(animationSet);

        // The listener can be set after startAnimation because the animation only begins on a
        // later frame, so onAnimationEnd is still delivered.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(100, 4000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so hidePopup cannot run against this
        // activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Opening the drawer drops the filter highlight and scrolls the filter panel back to the
        // top.
        updateFilterBackground(false);
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // A null totalText means the fragment's views are not built yet, so nothing is reloaded or
        // recoloured.
        if (productFragment == null ||
                productFragment.totalText == null) {
            return;
        }

        updateFilterBackground(false);
        // Paging restarts, so the reload fetches the first page with the current filters.
        productFragment.page = 1;

        if (productFragment.isAdded()) {
            productFragment.loadProducts();
        }

        // The total indicator turns orange when at least one material type is chosen or the search
        // field holds non-blank text, and stays dark otherwise.
        if (GLListUtil.isEmpty(filters) &&
                StringUtils.isBlank(searchInput.getText().toString())) {
            productFragment.totalIcon.setBackgroundResource(R.drawable.total_icon);
            productFragment.totalText.setTextColor(getResources().getColor(R.color.color_293549));
        } else {
            productFragment.totalIcon.setBackgroundResource(R.drawable.total_filter_icon);
            productFragment.totalText.setTextColor(getResources().getColor(R.color.colorFF6611));
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            // Back falls through to the title case, so both close the screen.
            case R.id.ll_back:
                //搜索返回
            case R.id.tv_title:
                finish();
                break;
            case R.id.ll_right:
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
            // Clearing the field also drops both vehicle ids, so the text and the ids stay in
            // step.
            case R.id.iv_delete:
                vehicleSerialId = 0;
                vehicleModelId = 0;
                searchInput.setText("");
                updateFilterBackground(false);
                break;
            case R.id.btn:
                //品牌
                hostActivity.startActivity(new Intent(hostActivity, VehicleBrandActivity.class).putExtra("type", "shopSearch"));
                break;
            case R.id.et_search:
                // sourcePage 6 is the value searchResult checks for when the vehicle choice comes
                // back.
                Intent intent1 = new Intent(hostActivity, EggSearchVehicleActivity.class);
                intent1.putExtra("sourcePage", 6);
                intent1.putExtra("searchType", "shopSearch");
                startActivity(intent1);
                break;
            case R.id.layout_shopcar:
                Intent shopCarIntent = new Intent(hostActivity, ShopCarActivity.class);
                startActivity(shopCarIntent);
                break;
            case R.id.btn_oe:
                // Each tap flips the button's look, activated state and list entry together, so
                // all three stay in agreement.
                if (filters.contains("OE")) {
                    oeButton.setBackgroundResource(R.drawable.shape_filter_item_bg);
                    oeButton.setActivated(false);
                    filters.remove("OE");
                } else {
                    oeButton.setBackgroundResource(R.drawable.shape_filter_item_bg_selected);
                    oeButton.setActivated(true);
                    filters.add("OE");
                }
                break;
            case R.id.btn_iam:
                if (filters.contains("IAM")) {
                    iamButton.setBackgroundResource(R.drawable.shape_filter_item_bg);
                    iamButton.setActivated(false);
                    filters.remove("IAM");
                } else {
                    iamButton.setBackgroundResource(R.drawable.shape_filter_item_bg_selected);
                    iamButton.setActivated(true);
                    filters.add("IAM");
                }
                break;
            case R.id.btn_submit:
                // A single character is rejected with a warning; an empty field or two or more
                // characters are accepted.
                if (searchInput.getText().toString().length() == 1) {
                    ToastUtils.showWarnToast(hostActivity, getString(R.string.search_tips));
                    return;
                }
                // closeDrawer animates, so onDrawerClosed, which does the reload, runs after
                // setMaterialTypes has passed the new filters to the fragment.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                productFragment.setMaterialTypes(filters);
                break;
            case R.id.btn_reset:
                // Reset clears the toggles, the filter list, the text and both vehicle ids, but
                // does not reload; the list only updates when the drawer next closes.
                oeButton.setBackgroundResource(R.drawable.shape_filter_item_bg);
                iamButton.setBackgroundResource(R.drawable.shape_filter_item_bg);
                oeButton.setActivated(false);
                iamButton.setActivated(false);
                filters.remove("OE");
                filters.remove("IAM");
                searchInput.setText("");
                vehicleSerialId = 0;
                vehicleModelId = 0;
                clearButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched again each time the screen returns to the foreground, so changes made
        // on other screens show here.
        CartNumUtil.getCarNum(cartCountView, cartLayout);
        ChatNumUtil.getChatNum(unreadChatView);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerSpacer.getLayoutParams();
        // The spacer is always 60dp taller than the height it is given.
        params.height = height + SystemUtil.dp2px(60);
        headerSpacer.setLayoutParams(params);
    }

    /**
     * For example, with baseHeight 1322 and topOffset 200, total is 1522, and setHeaderHeight adds
     * 60dp (180 px at density 3) for a spacer of 1702 px. If baseHeight is zero or less, only
     * topOffset is used.
     */
    private void adjustHeader() {
        if (baseHeight > 0) {
            int total = baseHeight + topOffset;
            setHeaderHeight(total);
        } else {
            setHeaderHeight(topOffset);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // getTop is only meaningful after layout, and by the time the window gains focus the
            // views have been laid out.
            topOffset = contentLayout.getTop();
            adjustHeader();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchResult(SearchBrandCategoryVehicleEvent event) {
        // Only results with search type 3 that came from source page 6, as sent by the et_search
        // click, are taken. The serial id is set, the model id is cleared, and the filter is
        // highlighted.
        if (event.getSearchType() == 3 && event.getSourcePage() == 6) {
            vehicleSerialId = event.getVehicle().getVehicleSerialId();
            vehicleModelId = 0;
            searchInput.setText(event.getVehicle().getVehicleSerialName());
            clearButton.setVisibility(View.VISIBLE);
            updateFilterBackground(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vehicleSelect(VehicleEvent event) {
        // Only vehicle selections tagged "shopSearch", the type that the brand button sends, are
        // taken. The model id is set and the serial id is cleared; unlike searchResult, the filter
        // background is left as it is.
        if (!"shopSearch".equals(event.getType())) {
            return;
        }
        String vehicleName = event.getVehicleName();
        vehicleModelId = event.getVehicleModelId();
        vehicleSerialId = 0;
        searchInput.setText(vehicleName);
        clearButton.setVisibility(View.VISIBLE);
    }
}
