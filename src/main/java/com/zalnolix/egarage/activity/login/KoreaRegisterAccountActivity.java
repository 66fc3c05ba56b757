/*
 * Collects a contact name, a detail address and a three-level region for a registration, prefilled
 * from the RegisterInfoData in the intent, and posts them through registerKorea. Tapping the
 * region field starts ChooseProvinceActivity with the current ids. The chosen region comes back as
 * a SelectAddressEvent, which replaces the three ids and the region text. Each field hides its
 * error hint once edited. A 200 reply opens KoreaRegisterSuccessActivity with the same data and
 * user id, and any other reply shows the server message when a body is present.
 */
package com.zalnolix.egarage.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.ApiResponse;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.manager.ActivityStack;
import app.util.ToastUtils;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SelectAddressEvent;
import com.zalnolix.egarage.model.RegisterInfoData;
import com.zalnolix.egarage.model.SelectAddressData;
import com.zalnolix.egarage.model.request.KoRegisterParameter;
import com.zalnolix.egarage.util.StringUtils;

import app.click.ClickBinder;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.Subscribe;

public class KoreaRegisterAccountActivity extends BaseActivity {


    /**
     * Parcelable taken from the intent. initData and submitForm call it without a null check, so
     * the "data" extra is required.
     */
    private RegisterInfoData registerInfo;
    /**
     * Defaults to 0 when the launcher passes no userId, and is sent as the parameter's user id.
     */
    private long userId;
    private TextView titleView,contactHint,regionHint,addressHint,regionText;
    private LinearLayout backButton;
    private TextView submitButton;
    private View contactLine,regionLine,addressLine;
    private EditText contactInput,detailInput;

    /**
     * Region ids sent on submit. They are seeded from registerInfo and replaced whenever an
     * address event arrives.
     */
    private long stateId,cityId,districtId;

    @Override
    public void initViews() {

        // Registered with ActivityStack, whose finishAll is what the success and reject screens
        // call to leave the flow.
        ActivityStack.getInstance().addActivity(this);

        registerInfo = getIntent().getParcelableExtra("data");
        userId = getIntent().getLongExtra("userId", 0);

        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.ll_back);
        submitButton = findViewById(R.id.tv_continue);

        contactLine = findViewById(R.id.v_contact_name_line);
        contactHint = findViewById(R.id.tv_contact_name_hint);

        regionLine = findViewById(R.id.v_state_line);
        regionHint = findViewById(R.id.tv_state_hint);

        addressLine = findViewById(R.id.v_address_line);
        addressHint = findViewById(R.id.tv_address_hint);

        contactInput = findViewById(R.id.et_contact_name);
        detailInput = findViewById(R.id.et_address);
        regionText = findViewById(R.id.et_state);


        initData();
        initListener();
    }

    private void initData() {
        titleView.setText(getString(2131755073));

        if (!StringUtils.isBlank(registerInfo.getContactName())) {
            contactInput.setText(registerInfo.getContactName());
        }

        if (!StringUtils.isBlank(registerInfo.getDetailAddress())) {
            detailInput.setText(registerInfo.getDetailAddress());
        }
        // Region text is prefilled only when there is a district name and a nonzero district id.
        // For example, state A, city B and district C give "A / B / C".
        if (!StringUtils.isBlank(registerInfo.getDistrict())&&registerInfo.getDistrictId()!=0) {
            regionText.setText(registerInfo.getState()+" / "+registerInfo.getCity()+" / "+registerInfo.getDistrict());
        }

        // Copied whether or not the text above was filled. submitForm still refuses to send while
        // the region text is empty.
        stateId = registerInfo.getStateId();
        cityId = registerInfo.getCityId();
        districtId = registerInfo.getDistrictId();
    }

    private void initListener() {
        ClickBinder.bind(backButton, this);
        ClickBinder.bind(submitButton, this);
        ClickBinder.bind(regionText, this);


        // Each watcher pairs one field with its own hint and underline.
        contactInput.addTextChangedListener(new ErrorClearWatcher(contactHint, contactLine));

        detailInput.addTextChangedListener(new ErrorClearWatcher(addressHint, addressLine));

        // selectAddress sets this text in code, which also counts as an edit, so choosing a region
        // clears the region error.
        regionText.addTextChangedListener(new ErrorClearWatcher(regionHint, regionLine));

    }

    // Hides the field's error hint and resets its underline once the field is edited
    private class ErrorClearWatcher implements TextWatcher {
        private final TextView hint;
        private final View line;
        ErrorClearWatcher(TextView hint, View line) {
            this.hint = hint;
            this.line = line;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int st, int c, int a) {
        }

        @Override
        public void onTextChanged(CharSequence s, int st, int b, int c) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every change, including programmatic setText calls. No code in this class
            // shows the hint again.
            hint.setVisibility(View.GONE);
            line.setBackgroundColor(hostActivity.getResources().getColor(R.color.colorE7E7E7));
        }
    }

    public void submitForm() {
        // Values are taken untrimmed, so a field holding only spaces passes the empty checks
        // below.
        String contactName = contactInput.getText().toString();
        String detailAddress = detailInput.getText().toString();
        String state = regionText.getText().toString();


        // Checks run in field order and stop at the first empty field, so one submit shows at most
        // one warning toast.
        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.showWarnToast(hostActivity, getString(2131755523));
            return;
        }

        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtils.showWarnToast(hostActivity, getString(2131755948));
            return;
        }

        if (TextUtils.isEmpty(state)) {
            ToastUtils.showWarnToast(hostActivity, getString(2131755530));
            return;
        }



        // Cellphone, country id and prefix come from the intent data. The other values come from
        // the form and the region ids.
        KoRegisterParameter parameter = new KoRegisterParameter();
        parameter.setContactName(contactName);
        parameter.setCellphone(registerInfo.getCellphone());
        parameter.setDetailAddress(detailAddress);
        parameter.setStateId(stateId);
        parameter.setCityId(cityId);
        parameter.setDistrictId(districtId);
        parameter.setCountryId(registerInfo.getCountryId());
        parameter.setPrefix(registerInfo.getPrefix());
        parameter.setUserId(userId);

        postRegistration(parameter);
    }

    private void postRegistration(KoRegisterParameter parameter) {

        // The loading dialog is closed in both onResponse and onFailure.
        showLoadingDialog();
        Call<ApiResponse<Object>> call = ServiceProvider.getApiService().registerKorea(parameter);
        call.enqueue(new ApiCallback<ApiResponse<Object>>() {

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                // A null body or a code other than 200 counts as failure. The toast needs a body,
                // so a null body only closes the dialog.
                if (response.body()==null|| !"200".equals(response.body().getCode())) {

                    if (response.body()!=null) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                }else{
                    // Forwards the registerInfo received at launch, not the values just submitted.
                    Intent intent = new Intent(hostActivity, KoreaRegisterSuccessActivity.class);
                    intent.putExtra("userId", parameter.getUserId());
                    intent.putExtra("data", registerInfo);
                    startActivity(intent);
                }

                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                dismissLoading();
            }
        });

    }

    @Override
    public void initListeners() {
        // The layout is set here, and initViews then looks up its views by id, so this method must
        // run first.
        setContentView(R.layout.activity_korea_register_account);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_continue) {
            submitForm();
        }
        else if (id == R.id.et_state) {

            // The current ids become the "ori" extras, so the pickers can mark the existing
            // choice. The country id is turned into a string by concatenation (7 becomes "7"), and
            // type tags this flow.
            Intent intent = new Intent(hostActivity, ChooseProvinceActivity.class);
            intent.putExtra("oriProvinceId",stateId);
            intent.putExtra("oriCityId",cityId);
            intent.putExtra("oriAreaId",districtId);
            intent.putExtra("countryId",registerInfo.getCountryId()+"");
            intent.putExtra("type","registerAccount");
            startActivity(intent);
        }
    }

    /**
     * EventBus handler; it only receives events while this object is registered with a bus.
     */
    @Subscribe
    public void selectAddress(SelectAddressEvent event) {
        // A null event is ignored, but the data inside the event is used without its own check.
        if (event != null) {
            SelectAddressData selectAddressData = event.getData();
            stateId = selectAddressData.getProvinceId();
            cityId = selectAddressData.getCityId();
            districtId = selectAddressData.getAreaId();

            // Uses the same "A / B / C" format as initData, and the ErrorClearWatcher on
            // regionText then hides the region error.
            regionText.setText(selectAddressData.getProvinceName()+" / "+selectAddressData.getCityName()+" / "+selectAddressData.getAreaName());
        }
    }
}
