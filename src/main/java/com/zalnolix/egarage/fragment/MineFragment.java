/*
 * Builds the account tab: the root view comes from a generated binding, while most widgets are
 * looked up by id in initViews, which also sets badge margins and wires two click paths. Taps on
 * views passed to ClickBinder are handled by id in onNoFastClick, and the binding's entry rows go
 * straight to the open* methods. On each resume a logged-in user gets a payment summary query, an
 * unread-count request and a store-profile request, whose responses fill preferences and decide
 * which menu rows show. A logged-out user instead gets the login prompt and hidden badges.
 * countryCode, read in loadStoreProfile, then picks order tab indexes, the bills row and the
 * points screen.
 */
package com.zalnolix.egarage.fragment;

import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ConversionCallback;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.activity.CheckAddressActivity;
import com.zalnolix.egarage.activity.CreditCardListActivity;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.activity.MyFavoritesActivity;
import com.zalnolix.egarage.activity.MyPointDetailActivity;
import com.zalnolix.egarage.activity.PointsActivity;
import com.zalnolix.egarage.activity.SetActivity;
import com.zalnolix.egarage.activity.ShopBillsActivity;
import com.zalnolix.egarage.activity.TermsDetailListActivity;
import com.zalnolix.egarage.activity.login.MyPersonalProfileActivity;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.chat.ui.QuotationActivity;
import com.zalnolix.egarage.databinding.FragmentMineBinding;
import com.zalnolix.egarage.model.StoreProfileData;
import com.zalnolix.egarage.model.UnreadNumData;
import com.zalnolix.egarage.util.CommonUtil;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.QueryNumUtil;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.config.AppConfig;
import app.config.AppContextHolder;

import app.model.ApiResponse;

import app.click.ClickBinder;

import retrofit2.Call;
import retrofit2.Response;

import app.dialog2.InvitationCodeDialog;

import app.http.ApiCallback;
import app.http.ServiceProvider;

public class MineFragment extends BaseViewFragment {

    /**
     * Set in createView before initViews runs; the header, orders and services sections are
     * reached through it, while the other widgets use rootView lookups.
     */
    private FragmentMineBinding binding;
    /**
     * Visible only while logged out, and tapping it goes to login through onNoFastClick.
     */
    private TextView loginPrompt;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        binding = FragmentMineBinding.inflate(inflater, parent, false);
        return binding.getRoot();
    }

    private MainActivity mainActivity;

    private RelativeLayout creditLayout;
    private RelativeLayout termsLayout;
    private LinearLayout messageLayout;
    private TextView quotationLabel;
    /**
     * Quotation badge; its left margin is set in adjustCountMargins and its text in
     * showUnreadCounts.
     */
    public TextView quotationCountView;
    private TextView summaryView;
    private TextView unPayCountView;
    private LinearLayout allOrdersLayout;
    private RelativeLayout verifyLayout;
    private RelativeLayout sellerInvitationLayout;
    private RelativeLayout creditCardLayout;
    private TextView returnedCountView;
    private TextView inProcessCountView;
    private RelativeLayout pointsLayout;
    private RelativeLayout billsLayout;
    /**
     * Last profile from a successful response; stays null until the first one arrives, and the
     * credit and verify taps do nothing while it is null.
     */
    private StoreProfileData storeProfile;
    
    /**
     * Only assigned in loadStoreProfile, so every handler that compares it needs that load to have
     * run first.
     */
    private String countryCode;

    /**
     * Registers this fragment as tap handler for each view; the taps come back by view id in
     * onNoFastClick, whose cases match these ids.
     */
    private void bindClickListeners() {
        ClickBinder.bind(creditLayout, this);
        ClickBinder.bind(termsLayout, this);
        ClickBinder.bind(messageLayout, this);
        ClickBinder.bind(quotationLabel, this);
        ClickBinder.bind(allOrdersLayout, this);
        ClickBinder.bind(verifyLayout, this);
        ClickBinder.bind(sellerInvitationLayout, this);
        ClickBinder.bind(creditCardLayout, this);
        ClickBinder.bind(pointsLayout, this);
        ClickBinder.bind(loginPrompt, this);
    }

    /**
     * Each open* method below first calls LoginUtils.checkLogin and returns when it reports false,
     * so the target screen opens only for a logged-in user; openSettings is the only one without
     * this check.
     */
    private void openProfile(View view) {
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        Intent intent = new Intent(activity, MyPersonalProfileActivity.class);
        activity.startActivity(intent);
    }

    private void openAllOrders(View view) {
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        // Tab 1 here, while the all-orders row handled in onNoFastClick opens tab 0.
        UIHelper.gotoAllOrders(activity, 1);
    }

    private void openBrowsingHistory(View view) {
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        UIHelper.gotoBrowsingHistoryActivity(getActivity());
    }

    /**
     * Tab indexes shift by country: with "KR" pending, in-process and returned open tabs 1, 2 and
     * 3, elsewhere tabs 2, 3 and 4.
     */
    private void openPendingPaymentOrders(View view) {
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        if (countryCode.equals("KR")) {
            UIHelper.gotoAllOrders(activity, 1);
        }else{
            UIHelper.gotoAllOrders(activity, 2);
        }
    }

    private void openInProcessOrders(View view) {
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        if (countryCode.equals("KR")) {
            UIHelper.gotoAllOrders(activity, 2);
        }else {
            UIHelper.gotoAllOrders(activity, 3);
        }
    }

    private void openReturnedOrders(View view) {
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        if (countryCode.equals("KR")) {
            UIHelper.gotoAllOrders(activity, 3);
        }else{
            UIHelper.gotoAllOrders(activity, 4);
        }
    }

    private void openAddresses(View view) {
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), CheckAddressActivity.class);
        startActivity(intent);
    }

    private void openMySales(View view) {
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        UIHelper.gotoMySalesActivity(activity);
    }

    /**
     * No login check, so settings open for logged-out users too.
     */
    private void openSettings(View view) {
        Intent intent = new Intent(activity, SetActivity.class);
        startActivity(intent);
    }

    private void openCoupons(View view) {
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        UIHelper.gotoCouponActivity(getActivity());
    }
    private void openFavorites(View view) {
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        Intent intent = new Intent(activity, MyFavoritesActivity.class);
        startActivity(intent);
        // Logs the favorites tap with the "Account" source after the screen starts.
        FireBaseStatisticUtils.clickFavorite("Account");
    }

    /**
     * Fetches the store profile, stores some of its fields in preferences and the application
     * object, then refreshes the visible rows.
     */
    private void loadStoreProfile() {
        // Read before the login check, so countryCode is set even when the request is skipped.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        if (!LoginUtils.checkIsLogin()) {
            return;
        }
        // Each callback below calls dismissDialog, so the dialog closes on both success and
        // failure.
        showDialog();
        ServiceProvider.getApiService().getStoreProfile()
                .enqueue(new ApiCallback<ApiResponse<StoreProfileData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<StoreProfileData>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<StoreProfileData>> call,
                                           Response<ApiResponse<StoreProfileData>> response) {
                        super.onResponse(call, response);
                        // Success needs HTTP 200, a non-null body and a body code equal to the
                        // string "200"; any other reply only closes the dialog.
                        if (response.code() == 200 && response.body() != null
                                && "200".equals(response.body().getCode())) {
                            storeProfile = response.body().getData();
                            if (storeProfile != null) {
                                PrefsUtils.saveString(GLConstant.CUSTOMER_TYPE, storeProfile.getCustomerType());
                                // A missing or empty stored prefix is caught by the first test, so
                                // the second read with default "66" only compares an existing
                                // value; a stored prefix that differs from the server's is
                                // replaced.
                                if (PrefsUtils.getString(GLConstant.PREFIX, "").equals("")
                                        || !PrefsUtils.getString(GLConstant.PREFIX, "66")
                                                .equals(storeProfile.getPrefix())) {
                                    PrefsUtils.saveString(GLConstant.PREFIX, storeProfile.getPrefix());
                                }
                                // Same rule as the prefix: the stored mobile number is written
                                // when empty or different from the server's cellphone.
                                if (PrefsUtils.getString(GLConstant.MOBILE, "").equals("")
                                        || !PrefsUtils.getString(GLConstant.MOBILE, "")
                                                .equals(storeProfile.getCellphone())) {
                                    PrefsUtils.saveString(GLConstant.MOBILE, storeProfile.getCellphone());
                                }
                                MyApplication.getInstance().userName = storeProfile.getUsername();
                            }
                            // Runs even when data is null; it then changes nothing because
                            // storeProfile is null.
                            updateProfileVisibility();
                        }
                        dismissDialog();
                    }
                });
    }

    /**
     * Shows or hides menu rows from storeProfile and does nothing while it is null.
     */
    private void updateProfileVisibility() {
        if (storeProfile != null) {
            // The bills row is hidden for "KR" and shown for every other country code.
            if (countryCode.equals("KR")) {
                billsLayout.setVisibility(View.GONE);
            }else{
                billsLayout.setVisibility(View.VISIBLE);
            }
            // The verify row shows only while the verified state equals APPLAYING or CUSTOMER.
            if (storeProfile.getVerified() == GLConstant.APPLAYING
                    || storeProfile.getVerified() == GLConstant.CUSTOMER) {
                verifyLayout.setVisibility(View.VISIBLE);
            } else {
                verifyLayout.setVisibility(View.GONE);
            }
            updateUserInfo();
            if (storeProfile.getCreditStatus() == GLConstant.CREDIT_OPEN) {
                creditLayout.setVisibility(View.VISIBLE);
            } else {
                creditLayout.setVisibility(View.GONE);
            }
            if (storeProfile.isCanSellerInvitation()) {
                sellerInvitationLayout.setVisibility(View.VISIBLE);
            } else {
                sellerInvitationLayout.setVisibility(View.GONE);
            }

            if (storeProfile.isShowCreditCard()) {
                creditCardLayout.setVisibility(View.VISIBLE);
            } else {
                creditCardLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header from login state and storeProfile, then always loads the avatar with
     * whatever image URL was found, which stays null when logged out.
     */
    private void updateUserInfo() {
        String imageUrl = null;
        if (LoginUtils.checkIsLogin()) {
            loginPrompt.setVisibility(View.GONE);
            binding.headerLayout.userNameView.setVisibility(View.VISIBLE);
            binding.headerLayout.userIdView.setVisibility(View.VISIBLE);
            // Logged in but no profile yet: returns before setting text or loading the avatar, so
            // only the name and ID views were made visible.
            if (storeProfile == null) {
                return;
            }
            String showName = storeProfile.getUsername();
            if (TextUtils.isEmpty(showName)) {
                // Falls back to the cellphone when the username is empty.
                showName = CommonUtil.checkNull(storeProfile.getCellphone());
            }

            imageUrl = storeProfile.getShopDoorPhoto();
            // Relative paths get the image host prefix: "shop/a.jpg" becomes
            // AppConfig.imageHeadUrl + "shop/a.jpg", while a value starting with "http" or an
            // empty value is left as is.
            if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
                imageUrl = AppConfig.imageHeadUrl + imageUrl;
            }
            // Shown as "ID: " followed by the user id.
            binding.headerLayout.userIdView.setText("ID:" + " " + storeProfile.getUserId());
            binding.headerLayout.userNameView.setText(showName);
        } else {
            loginPrompt.setVisibility(View.VISIBLE);
            binding.headerLayout.userNameView.setVisibility(View.GONE);
            binding.headerLayout.userIdView.setVisibility(View.GONE);
        }

        GlideUtils.loadImageCircle(activity, binding.headerLayout.avatarView, imageUrl, R.drawable.ic_default,
                AppContextHolder.getContext().getResources().getColor(2131100413));
    }

    /**
     * Places the four count badges at the same left offset, a fraction of the display width plus 5
     * dp; it reads the country pref directly because the countryCode field is only set later by
     * loadStoreProfile.
     */
    private void adjustCountMargins() {
        int i = 8;

        if ("KR".equals(PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode"))) {
            // Divisor 8 by default and 6 for "KR": on a 1080 px wide display the offset is 1080 /
            // 8 = 135 px, or 1080 / 6 = 180 px, plus dp2px(5), using integer division.
            i = 6;
        }
        // The cast needs each badge's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams quotationLayoutParams =
                (RelativeLayout.LayoutParams) quotationCountView.getLayoutParams();
        quotationLayoutParams.leftMargin = SystemUtil.getDisplayAreaWidth() / i + SystemUtil.dp2px(5);
        quotationCountView.setLayoutParams(quotationLayoutParams);

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) unPayCountView.getLayoutParams();
        layoutParams.leftMargin = SystemUtil.getDisplayAreaWidth() / i + SystemUtil.dp2px(5);
        unPayCountView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 =
                (RelativeLayout.LayoutParams) inProcessCountView.getLayoutParams();
        layoutParams2.leftMargin = SystemUtil.getDisplayAreaWidth() / i + SystemUtil.dp2px(5);
        inProcessCountView.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 =
                (RelativeLayout.LayoutParams) returnedCountView.getLayoutParams();
        layoutParams3.leftMargin = SystemUtil.getDisplayAreaWidth() / i + SystemUtil.dp2px(5);
        returnedCountView.setLayoutParams(layoutParams3);
    }

    @Override
    public void initView() {
        initViews();
    }

    /**
     * Public entry for reloading the profile; unlike onResume it skips the unread counts and
     * summary.
     */
    public void refreshData() {
        loadStoreProfile();
    }

    protected void initViews() {
        // The host activity must be a MainActivity or this cast throws.
        mainActivity = (MainActivity) getActivity();
        creditLayout = rootView.findViewById(R.id.credit_layout);
        termsLayout = rootView.findViewById(R.id.terms_layout);
        messageLayout = rootView.findViewById(R.id.message_layout);
        quotationLabel = rootView.findViewById(R.id.quotation_label);
        quotationCountView = rootView.findViewById(R.id.quotation_count);
        summaryView = rootView.findViewById(R.id.paySummaryView);
        messageLayout = rootView.findViewById(R.id.message_layout);
        unPayCountView = rootView.findViewById(R.id.waitPayCountView);
        allOrdersLayout = rootView.findViewById(R.id.all_orders_layout);
        verifyLayout = rootView.findViewById(R.id.verify_layout);
        sellerInvitationLayout = rootView.findViewById(R.id.seller_invitation_layout);
        creditCardLayout = rootView.findViewById(R.id.credit_card_layout);
        returnedCountView = rootView.findViewById(R.id.returnCountView);
        inProcessCountView = rootView.findViewById(R.id.inProcessCountView);
        billsLayout = rootView.findViewById(R.id.bills_layout);
        pointsLayout = rootView.findViewById(R.id.points_layout);
        loginPrompt = rootView.findViewById(R.id.login_prompt);

        // Runs only after every lookup above, because the margin code and both listener setups use
        // those views.
        adjustCountMargins();
        bindClickListeners();
        setClickHandlers();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View v) {
        // Taps are picked by view id; each branch with a login check returns without navigating
        // when the check fails.
        switch (v.getId()) {
            case R.id.message_layout:
                // The message entry has no login check; the callback shows the loading dialog when
                // the conversion screen starts loading and dismisses it when it finishes.
                UIHelper.gotoConversionActivity(getActivity(), new ConversionCallback(){
                    @Override
                    public void onStart() {
                        showDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                    }
                });
                break;
            case R.id.quotation_label:
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                Intent gotoQuotationIntent = new Intent(mainActivity, QuotationActivity.class);
                startActivity(gotoQuotationIntent);
                break;
            case R.id.all_orders_layout:
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                UIHelper.gotoAllOrders(activity, 0);
                break;
            case R.id.terms_layout:
                Intent termsIntent = new Intent(activity, TermsDetailListActivity.class);
                startActivity(termsIntent);
                break;
            case R.id.login_prompt:
                LoginUtils.toLogin(activity);
                break;
            case R.id.credit_layout:
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                // Credit and verify also need a loaded profile; verify passes the profile's
                // verified state to the verification screen.
                if (storeProfile == null) {
                    return;
                }
                Intent intent = new Intent(mainActivity, ShopBillsActivity.class);
                startActivity(intent);
                break;
            case R.id.verify_layout:
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                if (storeProfile == null) {
                    return;
                }
                UIHelper.toVertifyAct(activity, storeProfile.getVerified());
                break;
            case R.id.seller_invitation_layout:
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                // Opens the invitation code dialog with a null second argument.
                InvitationCodeDialog invitationCodeDialog = new InvitationCodeDialog(activity, null);
                invitationCodeDialog.show();
                break;
            case R.id.points_layout:
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                // "KR" opens PointsActivity, any other country code opens MyPointDetailActivity.
                if (countryCode.equals("KR")) {
                    Intent intent2 = new Intent(activity, PointsActivity.class);
                    startActivity(intent2);
                }else{
                    Intent intent1 = new Intent(activity, MyPointDetailActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.credit_card_layout:
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                Intent creditCardIntent = new Intent(activity, CreditCardListActivity.class);
                startActivity(creditCardIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login state is read on every resume, so logging in or out elsewhere is reflected
        // when the tab returns.
        if (LoginUtils.checkIsLogin()) {
            QueryNumUtil.getQuerySummary(summaryView);
            loadUnreadNumbers();
            loadStoreProfile();
        } else {
            summaryView.setVisibility(View.GONE);
            updateUserInfo();
            // Passes a fresh UnreadNumData so every badge is checked against its default counts
            // and hidden when a count is not above zero.
            showUnreadCounts(new UnreadNumData());
        }
        // Runs on every resume, whether logged in or not.
        showGuideIfNeeded();
    }

    /**
     * Fetches unread counts without a loading dialog; a failure only goes to the base callback,
     * and any non-success reply leaves the badges unchanged.
     */
    private void loadUnreadNumbers() {
        if (!LoginUtils.checkIsLogin()) {
            return;
        }
        ServiceProvider.getApiService().getUnreadNum().enqueue(new ApiCallback<ApiResponse<UnreadNumData>>() {
            @Override
            public void onFailure(Call<ApiResponse<UnreadNumData>> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse<UnreadNumData>> call, Response<ApiResponse<UnreadNumData>> response) {
                if (response.code() == 200 && response.body() != null
                        && "200".equals(response.body().getCode())) {
                    UnreadNumData numData = response.body().getData();
                    if (numData != null) {
                        showUnreadCounts(numData);
                    }
                }
            }
        });
    }

    /**
     * Each of the four badges follows one rule: hidden when its count is zero or less, the exact
     * number from 1 to 99, and "99+" above that, so 99 shows "99" and 100 shows "99+".
     */
    @SuppressLint("SetTextI18n")
    private void showUnreadCounts(UnreadNumData numData) {
        if (numData.getUnPayNum() > 0) {
            unPayCountView.setVisibility(View.VISIBLE);
            if (numData.getUnPayNum() > 99) {
                unPayCountView.setText("99+");
            } else {
                unPayCountView.setText(String.valueOf(numData.getUnPayNum()));
            }
        } else {
            unPayCountView.setVisibility(View.GONE);
        }

        if (numData.getReturnedNum() > 0) {
            returnedCountView.setVisibility(View.VISIBLE);
            if (numData.getReturnedNum() > 99) {
                returnedCountView.setText("99+");
            } else {
                returnedCountView.setText(String.valueOf(numData.getReturnedNum()));
            }
        } else {
            returnedCountView.setVisibility(View.GONE);
        }

        if (numData.getInProcessNum() > 0) {
            inProcessCountView.setVisibility(View.VISIBLE);
            if (numData.getInProcessNum() > 99) {
                inProcessCountView.setText("99+");
            } else {
                inProcessCountView.setText(String.valueOf(numData.getInProcessNum()));
            }
        } else {
            inProcessCountView.setVisibility(View.GONE);
        }

        if (numData.getQuotationNum() > 0) {
            quotationCountView.setVisibility(View.VISIBLE);
            if (numData.getQuotationNum() > 99) {
                quotationCountView.setText("99+");
            } else {
                quotationCountView.setText(String.valueOf(numData.getQuotationNum()));
            }
        } else {
            quotationCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the header, orders and services entries straight to the open* methods as plain click
     * listeners, separately from the ClickBinder path.
     */
    public void setClickHandlers() {
        binding.headerLayout.profileEntry.setOnClickListener(this::openProfile);
        binding.ordersLayout.ordersEntry.setOnClickListener(this::openAllOrders);
        binding.ordersLayout.pendingPaymentEntry.setOnClickListener(this::openPendingPaymentOrders);
        binding.ordersLayout.inProcessEntry.setOnClickListener(this::openInProcessOrders);
        binding.ordersLayout.returnedEntry.setOnClickListener(this::openReturnedOrders);
        binding.servicesLayout.addressesEntry.setOnClickListener(this::openAddresses);
        binding.servicesLayout.mySalesEntry.setOnClickListener(this::openMySales);
        binding.servicesLayout.settingsEntry.setOnClickListener(this::openSettings);
        binding.ordersLayout.couponsEntry.setOnClickListener(this::openCoupons);
        binding.ordersLayout.favoritesEntry.setOnClickListener(this::openFavorites);
        binding.ordersLayout.browsingHistoryEntry.setOnClickListener(this::openBrowsingHistory);
    }

    public void showGuideIfNeeded() {
        // Only opens the guide while the fragment is attached to its activity.
        if (isAdded()) {
            UIHelper.gotoMineGuideAct();
        }
    }
}
