/*
 * Runs account deletion for the signed-in store. On entry loadProfile stores the phone number and
 * prefix. A tap on delete asks the server for the deletion status and builds a URL carrying the
 * Base64 token. Status 0 starts phone verification, either directly or after a captcha screen
 * whose result returns through the launcher. That flow ends in PhoneCodeActivity with the phone,
 * prefix and URL. Status 1 opens the web page and closes every activity. The fields cellphone,
 * prefix and mUrl are filled by earlier responses and read by later steps, so tapping delete
 * before the profile response arrives sends a null phone onward.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.login.PhoneCodeActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.http.request.CellPhoneRequest;
import com.zalnolix.egarage.model.DeleteAccountInfoData;
import com.zalnolix.egarage.model.StoreProfileData;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import retrofit2.Call;
import retrofit2.Response;

import app.cache.CacheUtil;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.manager.ActivityStack;
import app.click.ClickBinder;

/**
 * <p>
 * 账号与安全
 * </p>
 *
 */
public class AccountsAndSecurityActivity extends BaseActivity {

    private String cellphone;
    private String prefix;
    private String mUrl;
    /**
     * The launcher is registered in initViews because registerForActivityResult must be called
     * before the activity reaches the STARTED state.
     */
    private ActivityResultLauncher<Intent> mGetContentLauncher;

    @Override
    public void checkPasswordStatus() {

    }

    public void checkLoginStatus() {

    }

    @Override
    public void initViews() {
        mGetContentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleActivityResult(result));
        // Adding this screen to ActivityStack lets finishAll in the status 1 branch close it
        // together with the rest.
        ActivityStack.getInstance().addActivity(this);
        TextView title = findViewById(R.id.tv_title);
        LinearLayout head_left_back = findViewById(R.id.headLeftBack);
        TextView deleteAccount = findViewById(R.id.delete_account);
        title.setText(getString(R.string.account_and_security));
        ClickBinder.bind(head_left_back,this);
        ClickBinder.bind(deleteAccount,this);
        loadProfile();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()){
            case R.id.headLeftBack:
                finish();
                break;

            case R.id.delete_account:
                requestDeleteAccount();
                break;
            default:
                break;
        }
    }
    /**
     * 请求注销账号接口
     */
    private void requestDeleteAccount(){
        showLoadingDialog();
        Call<ApiResponse<DeleteAccountInfoData>> call = ServiceProvider.getApiService().getDeleteAccountInfo();
        call.enqueue(new ApiCallback<ApiResponse<DeleteAccountInfoData>>(){
            @Override
            public void onFailure(Call<ApiResponse<DeleteAccountInfoData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
            @Override
            public void onResponse(Call<ApiResponse<DeleteAccountInfoData>> call, Response<ApiResponse<DeleteAccountInfoData>> response) {
                super.onResponse(call, response);
                // Only a body whose code is the string "200" is handled; any other response just
                // hides the loading dialog.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    DeleteAccountInfoData data = response.body().getData();
                    mUrl = PrefsUtils.getNetworkDomain()+"/"+data.getJumpUrl();
                    //注销身份凭证
                    String userToken = CacheUtil.get("userToken");
                    if (userToken != null) {
                        // Base64.DEFAULT output ends with a line break, and that text is appended
                        // to the URL exactly as produced.
                        userToken = Base64.encodeToString(userToken.getBytes(), Base64.DEFAULT);
                    }
                    //根据token拼接注销url
                    if (!StringUtils.isBlank(mUrl)) {
                        // The parameters join with "&" when the URL already has a query, for
                        // example "a/b?x=1&JSBridgePlatform=...", and with "?" otherwise.
                        if (mUrl.contains("?")) {
                            mUrl = mUrl + "&JSBridgePlatform=EGG_MALL_ANDROID&base64Token=" + userToken;
                        } else {
                            mUrl = mUrl + "?JSBridgePlatform=EGG_MALL_ANDROID&base64Token=" + userToken;
                        }
                    }
                    // Status 0 goes through verification with the token URL in mUrl. Status 1
                    // opens the plain domain plus jumpUrl without the token, then closes all
                    // activities. Any other status does nothing.
                    if (data.getApplyStatus() == 0) {
                        startVerification();
                    } else if (data.getApplyStatus() == 1) {
                        UIHelper.go2Web(hostActivity, PrefsUtils.getNetworkDomain()+"/"+ data.getJumpUrl());
                        //关闭页面
                        ActivityStack.getInstance().finishAll();
                    }
                }
                dismissLoading();
            }
        });
    }
    private void handleActivityResult(ActivityResult result){
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        // Only a result code of 800 that carries data is handled; the captcha screen's "result"
        // flag must also be true before a code is sent.
        if (data != null && resultCode  == 800) {
            boolean status = data.getBooleanExtra("result", false);
            String captchaId = data.getStringExtra("captchaId");
            String captCha = data.getStringExtra("ticket");
            if (status) {
                sendCaptcha(cellphone, mUrl, captchaId, captCha);
            }
        }
    }


    private void loadProfile() {
        showLoadingDialog();
        Call<ApiResponse<StoreProfileData>> call = ServiceProvider.getApiService().getStoreProfile();
        call.enqueue(new ApiCallback<ApiResponse<StoreProfileData>>() {
            @Override
            public void onFailure(Call<ApiResponse<StoreProfileData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
            @Override
            public void onResponse(Call<ApiResponse<StoreProfileData>> call, Response<ApiResponse<StoreProfileData>> response) {
                super.onResponse(call, response);
                if(response.body() != null && "200".equals(response.body().getCode())) {
                    StoreProfileData profileData = response.body().getData();
                    cellphone = profileData.getCellphone();
                    prefix = profileData.getPrefix();
                }
                dismissLoading();
            }
        });
    }

    /**
     * The request carries only the captcha ticket and id; cellPhone and url are not sent and are
     * only passed on to the next page.
     */
    private void sendCaptcha(String cellPhone, String url, String captchaId, String captcha) {
        showLoadingDialog();
        CellPhoneRequest cellPhoneRequest = new CellPhoneRequest();
        cellPhoneRequest.setTicket(captcha);
        cellPhoneRequest.setCaptchaId(captchaId);
        Call<ApiResponse<Object>> call = ServiceProvider.getApiService().sendVerificationCode(cellPhoneRequest);
        call.enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                // Unlike the other callbacks this one does not call super and instead shows the
                // throwable's message in a toast.
                Toast.makeText(hostActivity, t.getMessage(), Toast.LENGTH_LONG).show();
                dismissLoading();
            }
            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                ApiResponse<Object> entry = response.body();
                if (response.body() != null && response.body().getCode().equals("200")) {
                    openPhoneCodePage(cellPhone, "suc",entry.getMessage(),url);
                } else {
                    // The page opens on failure too, flagged "fail", with the server message or an
                    // empty string when there is no body.
                    openPhoneCodePage(cellPhone, "fail", response.body() != null ? entry.getMessage() : "",url);
                }
                dismissLoading();
            }
        });
    }

    private void openPhoneCodePage(String cellPhone, String flag,String message,String url) {
        Intent intent = new Intent(hostActivity, PhoneCodeActivity.class);
        intent.putExtra("cellPhone", cellPhone);
        // prefix is read from the field set by loadProfile, not passed in, so it is null if the
        // profile request has not succeeded.
        intent.putExtra("prefix", prefix);
        intent.putExtra("flag", flag);
        intent.putExtra("deleteAccount", "deleteAccount");
        intent.putExtra("message", message);
        intent.putExtra("mUrl",url);
        startActivity(intent);
    }

    /**
     * 验证类型判断，直接发送或先进行验证码校验
     */
    private void startVerification() {
        // With the switch off the code is requested at once with null captcha fields; otherwise
        // the captcha screen opens and its result returns through handleActivityResult.
        if(!GLConstant.VERIFY_CODE_SWITCH){
            sendCaptcha(cellphone, mUrl, null, null);
        }else{
            Intent intent  = new Intent(hostActivity,VerifyCodeActivity.class);
            mGetContentLauncher.launch(intent);
        }
    }
    @Override
    public void initListeners() {
        // The layout is set in initListeners, so the findViewById calls in initViews depend on
        // this having run first.
        setContentView(R.layout.activity_accounts_and_security);
    }
}
