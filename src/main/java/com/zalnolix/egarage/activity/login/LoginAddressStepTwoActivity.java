/*
 * Collects a delivery address (contact name, region, optional post code and street detail), checks
 * it and sends it to the server with addAddress; on success it opens SubmitShopCartOrderActivity
 * and closes. At start, loadPostCodeSetting asks the server whether post codes are used; that flag
 * shows or hides the post code row and decides whether submitAddress requires and sends one.
 * Region ids are set only by a SelectAddressEvent handled in selectAddress, which then fetches
 * that area's post codes into postCodes for the picker dialog. initListeners sets the layout, and
 * initViews needs it set before its findViewById calls.
 */
package com.zalnolix.egarage.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.ApiResponse;

import app.callback.ItemPickListener;

import app.click.ClickBinder;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.SubmitShopCartOrderActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.LoginStateChangeEvent;
import com.zalnolix.egarage.event.SelectAddressEvent;
import com.zalnolix.egarage.model.SelectAddressData;
import com.zalnolix.egarage.model.request.SubAddressParameter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.SystemUtil;

import app.dialog2.SelectDialog;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import app.util.PrefsUtils;
import app.util.ToastUtils;

@SuppressLint("NonConstantResourceId")
public class LoginAddressStepTwoActivity extends BaseActivity {

    /**
     * View references, all assigned in initViews; each error label and divider pair is reset by
     * its ErrorResetWatcher.
     */
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    private TextView titleText;
    private LinearLayout backButton;
    private View indicatorView;
    private TextView submitButton;
    private EditText contactNameInput;
    private TextView regionText;
    private EditText detailAddressInput;
    private View nameDivider;
    private TextView nameErrorLabel;
    private View regionDivider;
    private TextView regionErrorLabel;
    private View detailDivider;
    private TextView detailErrorLabel;
    private LinearLayout postCodeRow;
    private LinearLayout postCodeSelector;
    private TextView postCodeText;

    /**
     * Region ids from the latest SelectAddressEvent, 0 until one arrives; loadPostCodes and the
     * post code click treat an areaId of 0 as no area chosen.
     */
    private long provinceId;
    private long cityId;
    private long areaId;

    /**
     * Starts true, so a post code is required until the server setting arrives and says otherwise;
     * it keeps its value if that request fails.
     */
    private Boolean postCodeEnabled = true;
    /**
     * Null until loadPostCodes succeeds, then replaced by each successful fetch.
     */
    private List<String> postCodes;

    private void initData() {
        titleText.setText(getString(2131755043));

    }

    /**
     * ClickBinder sends these clicks to onNoFastClick.
     */
    private void initListener() {
        ClickBinder.bind(backButton, this);
        ClickBinder.bind(submitButton, this);
        ClickBinder.bind(regionText, this);
        ClickBinder.bind(postCodeSelector, this);
        ClickBinder.bind(postCodeText, this);

        // Any text change clears that field's error state; regionText is set by selectAddress, so
        // a new region also clears the region error.
        contactNameInput.addTextChangedListener(new ErrorResetWatcher(nameErrorLabel, nameDivider));
        detailAddressInput.addTextChangedListener(new ErrorResetWatcher(detailErrorLabel, detailDivider));
        regionText.addTextChangedListener(new ErrorResetWatcher(regionErrorLabel, regionDivider));

        // Runs after each layout pass so the indicator follows the panels' measured widths.
        indicatorView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayoutChanged);
    }

    /**
     * Does nothing when post codes are off or no area is chosen.
     */
    private void loadPostCodes() {
        if (!postCodeEnabled) return;
        if (areaId == 0) return;
        showLoadingDialog();
        ServiceProvider.getApiService().getPostCodes(areaId + "").enqueue(new ApiCallback<ApiResponse<List<String>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<String>>> call, Throwable e) {
                super.onFailure(call, e);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<String>>> call, Response<ApiResponse<List<String>>> response) {
                // Only an HTTP 200 with body code "200" updates the list; any other reply leaves
                // postCodes and the text as they were.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    postCodes = response.body().getData();
                    // One code is filled in at once; zero or several clear the text so the user
                    // must pick from the dialog, e.g. a list of three leaves it empty.
                    if (!GLListUtil.isEmpty(postCodes) && (postCodes.size() == 1)) {
                        postCodeText.setText(postCodes.get(0));
                    } else {
                        postCodeText.setText("");
                    }
                }
                dismissLoading();
            }
        });
    }

    private void onGlobalLayoutChanged() {
        int leftWidth = leftPanel.getMeasuredWidth();
        int rightWidth = rightPanel.getMeasuredWidth();
        setIndicatorMargins(leftWidth, rightWidth);
    }

    /**
     * Called once from initViews; the returned flag both toggles the row and is read later by
     * loadPostCodes and submitAddress.
     */
    private void loadPostCodeSetting() {
        showLoadingDialog();
        ServiceProvider.getApiService().getPostCodeEnabled().enqueue(new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onFailure(Call<ApiResponse<Boolean>> call, Throwable e) {
                super.onFailure(call, e);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                // Unlike the other calls here, the HTTP status is not checked, only the body code.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    postCodeEnabled = response.body().getData();
                    if (postCodeEnabled) {
                        postCodeRow.setVisibility(View.VISIBLE);
                    } else {
                        postCodeRow.setVisibility(View.GONE);
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * Each margin is half the panel's width plus 8dp; e.g. a 200px left panel at a density where
     * 8dp is 24px gives leftMargin 124.
     */
    private void setIndicatorMargins(int leftWidth, int rightWidth) {
        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        int left = leftWidth / 2 + SystemUtil.dp2px(8.0F), right = rightWidth / 2 + SystemUtil.dp2px(8.0F);
        if (indicatorParams.leftMargin == left && indicatorParams.rightMargin == right) return; // unchanged: no new layout pass, which would call this again
        indicatorParams.leftMargin = left;
        indicatorParams.rightMargin = right;
        indicatorView.setLayoutParams(indicatorParams);
    }

    @Override
    public void initViews() {
        leftPanel = findViewById(R.id.leftPanel);
        rightPanel = findViewById(R.id.rightPanel);
        titleText = findViewById(R.id.titleText);
        backButton = findViewById(R.id.backButton);
        indicatorView = findViewById(R.id.indicatorView);
        submitButton = findViewById(R.id.submitButton);
        nameDivider = findViewById(R.id.nameDivider);
        nameErrorLabel = findViewById(R.id.nameErrorLabel);
        regionDivider = findViewById(R.id.regionDivider);
        regionErrorLabel = findViewById(R.id.regionErrorLabel);
        detailDivider = findViewById(R.id.detailDivider);
        detailErrorLabel = findViewById(R.id.detailErrorLabel);
        contactNameInput = findViewById(R.id.contactNameInput);
        detailAddressInput = findViewById(R.id.detailAddressInput);
        postCodeRow = findViewById(R.id.postCodeRow);
        regionText = findViewById(R.id.regionText);
        postCodeSelector = findViewById(R.id.postCodeSelector);
        postCodeText = findViewById(R.id.postCodeText);

        initData();
        initListener();

        // The post code setting is fetched before any region can be chosen.
        loadPostCodeSetting();

    }

    /**
     * The layout is set here, not in initViews, so the views exist when initViews looks them up.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        setContentView(R.layout.activity_login_address_step_two);
    }

    /**
     * Every close, by back button or after a successful save, posts LoginStateChangeEvent first.
     */
    @Override
    public void finish() {
        EventBus.getDefault().post(new LoginStateChangeEvent());
        super.finish();
    }

    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.postCodeSelector:
            case R.id.postCodeText:
                // Without a region there is nothing to pick from, so only a toast is shown.
                if (areaId == 0)  {
                    ToastUtils.showMessageToast(hostActivity, getString(2131755949));
                    return;
                }
                // An empty or not-yet-loaded list makes the click do nothing.
                if (GLListUtil.isEmpty(postCodes)) return;
                // The current text is passed so the dialog can start on the present choice.
                SelectDialog selectDialog = new SelectDialog(hostActivity, postCodeText.getText().toString(), postCodes);
                if (!isFinishing()) {
                    selectDialog.show();
                }
                // A picked value replaces the post code text; the listener is attached after show.
                selectDialog.setListener(new ItemPickListener() {
                    @Override
                    public void onItemPicked(String value) {
                        postCodeText.setText(value);
                    }
                });
                break;
            case R.id.regionText:
                // The current ids go along so the chooser can start from the present region; a new
                // choice comes back to this screen as a SelectAddressEvent in selectAddress.
                Intent intent = new Intent(hostActivity, ChooseProvinceActivity.class);
                intent.putExtra("oriProvinceId", provinceId);
                intent.putExtra("oriCityId", cityId);
                intent.putExtra("oriAreaId", areaId);
                intent.putExtra("type", "orderAddAddress");
                startActivity(intent);
                break;

            case R.id.submitButton:
                submitAddress();
                break;
        }
    }

    /**
     * Repeats the margin calculation when focus changes, when the panels are measured.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int leftWidth = leftPanel.getMeasuredWidth();
        int rightWidth = rightPanel.getMeasuredWidth();
        setIndicatorMargins(leftWidth, rightWidth);
    }

    @Subscribe
    public void selectAddress(SelectAddressEvent event) {
        // A null event is ignored.
        if (event == null) return;
        SelectAddressData selectAddressData = event.getData();
        provinceId = selectAddressData.getProvinceId();
        cityId = selectAddressData.getCityId();
        areaId = selectAddressData.getAreaId();

        // The label joins the three names with " / ", e.g. "A / B / C"; setting it also fires the
        // region ErrorResetWatcher.
        regionText.setText(selectAddressData.getProvinceName() + " / " + selectAddressData.getCityName() + " / " + selectAddressData.getAreaName());

        // The old postCodes stay in use until the new area's response replaces them.
        loadPostCodes();
    }

    /**
     * Checks name, region, post code (only when enabled) and detail in that order; the first empty
     * one shows a warning and stops.
     */
    public void submitAddress() {
        String contactName = contactNameInput.getText().toString();
        String detailAddress = detailAddressInput.getText().toString();
        String region = regionText.getText().toString();

        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.showWarnToast(hostActivity, getString(2131755523));
            return;
        }

        if (TextUtils.isEmpty(region)) {
            ToastUtils.showWarnToast(hostActivity, getString(2131755948));
            return;
        }

        if (postCodeEnabled) {
            if (TextUtils.isEmpty(postCodeText.getText().toString())) {
                ToastUtils.showWarnToast(hostActivity, getString(2131755951));
                return;
            }
        }

        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtils.showWarnToast(hostActivity, getString(2131755530));
            return;
        }

        SubAddressParameter subAddressParameter = new SubAddressParameter();
        subAddressParameter.setContactName(contactName);
        // The phone number is the stored "phone" preference, or empty if none is saved.
        subAddressParameter.setCellphone(PrefsUtils.getString("phone", ""));
        subAddressParameter.setDetailAddress(detailAddress);
        subAddressParameter.setStateId(provinceId);
        subAddressParameter.setCityId(cityId);
        subAddressParameter.setDistrictId(areaId);

        // The post code is left out of the request when the feature is off.
        if (postCodeEnabled) {
            subAddressParameter.setPostCode(postCodeText.getText().toString());
        }

        saveAddress(subAddressParameter);
    }

    /**
     * A body code of "200" with HTTP 200 leads to the order submit screen and closes this one;
     * another body shows the server's message; no body only hides the loading dialog.
     */
    protected void saveAddress(SubAddressParameter subAddressParameter) {
        showLoadingDialog();

        ServiceProvider.getApiService().addAddress(subAddressParameter).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable e) {
                super.onFailure(call, e);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    Intent intent = new Intent(hostActivity, SubmitShopCartOrderActivity.class);
                    startActivity(intent);
                    finish();
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
                dismissLoading();
            }
        });
    }

    /**
     * Hides the given error label and restores the divider's normal color after any edit of the
     * watched field.
     */
    private class ErrorResetWatcher implements TextWatcher {
        private final TextView errorLabel;
        private final View divider;

        ErrorResetWatcher(TextView errorLabel, View divider) {
            this.errorLabel = errorLabel;
            this.divider = divider;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hide the error label and revert divider color
            errorLabel.setVisibility(View.GONE);
            divider.setBackgroundColor(hostActivity.getResources().getColor(R.color.colorE7E7E7));
        }
    }
}
