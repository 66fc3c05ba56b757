/*
 * Collects a phone number with its country code and triggers an SMS code to it. Server countries
 * supply areaCode, the flag image and phoneRegex, first from the default entry and then from the
 * picker dialog. Next validates the number against phoneRegex and checks availability with the
 * server. It then opens VerifyCodeActivity for a captcha or, with the switch off, sends the SMS
 * request directly. Either SMS outcome opens PhoneCodeActivity with the number, area code and
 * server message. areaCode, phoneRegex and phoneNumber are shared by these steps and must be set
 * before sendPhoneCode runs.
 */
package com.zalnolix.egarage.activity.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.adapter.CountryCodeAdapter;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.manager.ActivityStack;
import app.model.ApiResponse;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.VerifyCodeActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.http.request.CellPhoneRequest;
import com.zalnolix.egarage.model.CountryListData;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.SoftInputEitextUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.view.MyListView;

import java.util.List;

import app.click.ClickBinder;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 输入手机号页面
 */
public class ChangePhoneActivity extends BaseActivity {

    /**
     * Flag value passed to PhoneCodeActivity on a successful send; the failure path passes the
     * literal "fail".
     */
    private static final String FLAG_SUC = "suc";
    private LinearLayout backLayout;
    private EditText phoneInput;
    private ImageView clearButton;
    private TextView submitButton;
    private GradientDrawable normalBackground;
    private GradientDrawable activeBackground;

    private ImageView flagImage;
    /**
     * Divider colour for a rejected number, read once in initViews.
     */
    private int errorColor;
    private View dividerView;
    private ImageView arrowImage;
    /**
     * Null until loadCountryList succeeds; the picker is not offered and onResume retries while it
     * stays null.
     */
    private List<CountryListData> countryList;
    /**
     * Empty until a country is applied, so the code label first reads just "+".
     */
    private String areaCode = "";
    private TextView countryCodeText;
    private LinearLayout countryPickerContainer;
    private LayoutInflater inflater;
    /**
     * Whole-string regex for the chosen country. While it is empty only an empty string matches,
     * and blank input never reaches the check, so every number is rejected until a country sets
     * it.
     */
    private String phoneRegex = "";
    private ActivityResultLauncher<Intent> verifyLauncher;
    /**
     * Set only after the availability check passes; sendPhoneCode and goToPhoneCode read it.
     */
    private String phoneNumber;
    private TextView errorText;


    @Override
    public void initViews() {
        // The ActivityResult API requires registration before the activity is started, so the
        // launcher is created here rather than on click; results go to onVerifyResult.
        verifyLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (result) ->onVerifyResult(result));
        normalBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_dadada), SystemUtil.dp2px(5.0F), 0);
        activeBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_ec6d20), SystemUtil.dp2px(5.0F), 0);

        errorColor = hostActivity.getResources().getColor(2131099823);
        inflater = LayoutInflater.from(hostActivity);
        backLayout = (LinearLayout) findViewById(R.id.left);

        ImageView leftImg = (ImageView) findViewById(R.id.img_left);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        arrowImage = (ImageView) findViewById(R.id.arrow_img);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        clearButton = (ImageView) findViewById(R.id.clear_img);
        flagImage = (ImageView)findViewById(R.id.flag_img);
        countryCodeText = (TextView) findViewById(R.id.country_code_text);
        errorText = (TextView) findViewById(R.id.error_text);
        countryPickerContainer = (LinearLayout) findViewById(R.id.country_code_layout);
        leftImg.setBackgroundResource(2131230976);
        submitButton = (TextView) findViewById(R.id.next_btn);
        dividerView = findViewById(R.id.divider_view);
        // Shows "+" alone until applyDefaultCountry or the picker fills in areaCode.
        countryCodeText.setText("+" + areaCode);
        titleView.setText(2131755194);
        setupListeners();
        SoftInputEitextUtil.showSoftInputFromWindow(this, phoneInput);
        loadCountryList();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        submitButton.setBackground(normalBackground);
        ActivityStack.getInstance().addActivity(this);
        KeyBordUtil.showSoftKey(this, phoneInput);
        ClickBinder.bind(arrowImage, this);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(clearButton, this);
        ClickBinder.bind(countryCodeText, this);
        ClickBinder.bind(flagImage, this);
        ClickBinder.bind(submitButton, this);
        phoneInput.addTextChangedListener(new PhoneTextWatcher());
        // A touch clears any rejection shown under the field; returning false lets the EditText
        // handle focus and caret as usual.
        phoneInput.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                errorText.setVisibility(View.GONE);
                phoneInput.setCursorVisible(true);
                dividerView.setBackgroundColor(getResources().getColor(R.color.colorE7E7E7));
            }
            return false;
        });
    }

    private void clearDefaultCountry(int index) {
        for(int i = 0; i < countryList.size(); i++) {
            if(i == index) {
                countryList.get(i).setIsDefault(false);
            }
        }
    }

    /**
     * Takes the first entry marked default; later defaults are ignored, and with none the label,
     * flag and regex stay unchanged.
     */
    private void applyDefaultCountry() {
        for(CountryListData data : countryList) {
            if(data.isIsDefault()) {
                areaCode = data.getAreaCode();
                phoneRegex = data.getMobileRule();
                countryCodeText.setText("+" + areaCode);
                GlideUtils.loadImageCircle(hostActivity, flagImage, data.getCountryFlag(), R.drawable.ic_default, hostActivity.getResources().getColor(2131099810));
                break;
            }
        }
    }

    /**
     * Builds a non-cancelable picker, so choosing a country is the only way to close it.
     */
    private void showCountryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = inflater.inflate(2131493129, countryPickerContainer, false);
        MyListView listView = (MyListView) contentView.findViewById(R.id.country_listview);

        listView.setAdapter(new CountryCodeAdapter(hostActivity, countryList));
        builder.setView(contentView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Applying a choice clears the typed number and the error, since the old number
                // was checked against a different regex.
                CountryListData data = countryList.get(position);
                data.setIsDefault(true);
                areaCode = data.getAreaCode();
                countryCodeText.setText("+" + areaCode);
                phoneRegex = data.getMobileRule();
                GlideUtils.loadImageCircle(hostActivity, flagImage, data.getCountryFlag(), R.drawable.ic_default, hostActivity.getResources().getColor(2131099810));
                phoneInput.setText("");
                errorText.setVisibility(View.GONE);
                clearDefaultCountry(position);
                alertDialog.dismiss();
            }
        });

        // The window size is set after show(); the height is 60% of the display, e.g. a 2000 px
        // screen gives a 1200 px dialog.
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow =alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int)(display.getHeight() * 0.6);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Blank input is ignored silently; a number failing phoneRegex shows an inline error and the
     * divider error colour without any request.
     */
    private void onNextClick() {
        phoneInput.setCursorVisible(false);
        String input = phoneInput.getText().toString();
        if(StringUtils.isBlank(input)) {
            return;
        }
        if(!isValidPhone(input)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(2131755544);

            dividerView.setBackgroundColor(errorColor);
            return;
        }
        dividerView.setBackgroundColor(getResources().getColor(R.color.colorE7E7E7));
        showLoadingDialog();
        checkPhoneAvailable(input, areaCode +"");


    }

    /**
     * The loading dialog opened by onNextClick is dismissed in both callbacks; failure toasts the
     * exception message.
     */
    private void checkPhoneAvailable(String phoneNumber, String areaCode) {
        ServiceProvider.getApiService().checkPhoneAvailable(phoneNumber, areaCode).enqueue(new ApiCallback<ApiResponse<Object>>() {

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                Toast.makeText(hostActivity, t.getMessage(), Toast.LENGTH_LONG).show();
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                // Only body code "1501" with HTTP 200 counts as usable; any other answer,
                // including a null body, shows the same inline error and no SMS is sent.
                if(response.code() == 200 && response.body() != null && response.body().getCode().equals("1501")) {
                    // Saves the number the check passed for, which the later SMS request and the
                    // next screen use.
                    ChangePhoneActivity.this.phoneNumber = phoneNumber;
                    startVerify();
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(2131755189);
                    dividerView.setBackgroundColor(errorColor);
                }
                dismissLoading();
            }
        });
    }

    private void startVerify() {
        // With GLConstant.VERIFY_CODE_SWITCH off the captcha step is skipped and the SMS request
        // goes out with null captcha id and ticket.
        if(!GLConstant.VERIFY_CODE_SWITCH) {
            sendPhoneCode(null, null);
            return;
        }
        Intent i = new Intent(hostActivity, VerifyCodeActivity.class);
        verifyLauncher.launch(i);
    }

    /**
     * Proceeds only when the result code is 800, data is present and its "result" extra is true;
     * in any other case nothing is sent and the user stays here.
     */
    private void onVerifyResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if(data == null || resultCode != 800) {
            return;
        }
        boolean verifyResult = data.getBooleanExtra("result", false);
        // The captchaId and ticket extras are forwarded as the request's captcha id and ticket.
        String challenge = data.getStringExtra("captchaId");
        String vlidate = data.getStringExtra("ticket");
        if(verifyResult) {
            sendPhoneCode(challenge, vlidate);
        }
    }

    /**
     * The prefix goes to the server with a leading "+", while goToPhoneCode passes areaCode
     * without it.
     */
    private void sendPhoneCode(String challenge, String validate) {
        showLoadingDialog();
        CellPhoneRequest cellPhoneRequest = new CellPhoneRequest();
        cellPhoneRequest.setCellphone(phoneNumber);
        cellPhoneRequest.setPrefix("+" + areaCode);
        cellPhoneRequest.setTicket(validate);
        cellPhoneRequest.setCaptchaId(challenge);
        ServiceProvider.getApiService().sendSmsCode(cellPhoneRequest)
            .enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                Toast.makeText(hostActivity, t.getMessage(), Toast.LENGTH_LONG).show();
                dismissLoading();

            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                // Both outcomes navigate; the flag tells PhoneCodeActivity whether the send
                // succeeded, and a null body gives an empty message.
                if(response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    goToPhoneCode(FLAG_SUC, response.body().getMessage());
                } else {
                    goToPhoneCode("fail", response.body() != null ? response.body().getMessage() :"");
                }
                dismissLoading();
            }
        });
    }

    /**
     * String.matches needs the whole number to match; a malformed or null rule from the server
     * throws, which is caught and counted as invalid.
     */
    private boolean isValidPhone(String phone) {
        try {
            return phone.matches(phoneRegex);
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * On success replaces the list and applies its default entry; a failure leaves countryList
     * null for onResume to retry.
     */
    private void loadCountryList() {
        ServiceProvider.getApiService().getCountryList().enqueue(new ApiCallback<ApiResponse<List<CountryListData>>>(hostActivity) {
            @Override
            public void onFailure(Call<ApiResponse<List<CountryListData>>> call, Throwable t) {
                super.onFailure(call, t);
            }
            @Override
            public void onResponse(Call<ApiResponse<List<CountryListData>>> call, Response<ApiResponse<List<CountryListData>>> response) {
                super.onResponse(call, response);
                if(response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    countryList = response.body().getData();
                    applyDefaultCountry();
                }
            }
        });
    }

    /**
     * Opens the code-entry screen with type "surePhone"; this screen is not finished and stays
     * behind it.
     */
    private void goToPhoneCode(String flag, String message) {
        Intent i = new Intent(ChangePhoneActivity.this.hostActivity, PhoneCodeActivity.class);
        i.putExtra("cellPhone", phoneNumber);
        i.putExtra("prefix", areaCode);
        i.putExtra("type", "surePhone");
        i.putExtra("flag", flag);
        i.putExtra("message", message);
        startActivity(i); //跳到输入验证码的页面
    }

    @Override
    public void initListeners() {
        // initViews must run after this, since its lookups need this layout.
        setContentView(R.layout.activity_change_phone);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.clear_img:
                phoneInput.setText("");
                errorText.setVisibility(View.GONE);
                dividerView.setBackgroundColor(getResources().getColor(R.color.colorE7E7E7));
                break;
            case R.id.arrow_img:
            case R.id.flag_img:
            case R.id.country_code_text:
                // The picker opens only once the country list has loaded; before that these taps
                // do nothing.
                if(countryList != null) {
                    showCountryDialog();
                }
                break;
            case R.id.next_btn:
                onNextClick();
                break;
            default:
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(countryList == null) {
            loadCountryList();
        }
    }

    public class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each edit clears the rejection state; blank text hides the clear button and idles the
         * submit button, while non-blank text shows the clear button and activates the submit
         * button.
         */
        @Override
        public void afterTextChanged(Editable s) {
            errorText.setVisibility(View.GONE);
            dividerView.setBackgroundColor(getResources().getColor(R.color.colorE7E7E7));
            if(StringUtils.isBlank(s.toString())) {
                clearButton.setVisibility(View.GONE);
                submitButton.setBackground(normalBackground);
                submitButton.setTextColor(getResources().getColor(2131099798));
            } else {
                clearButton.setVisibility(View.VISIBLE);
                submitButton.setBackground(activeBackground);
                submitButton.setTextColor(getResources().getColor(2131100413));
            }
        }
    }
}
