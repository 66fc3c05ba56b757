/*
 * Shows the store's personal profile screen. It reloads the profile from the API each time the
 * screen resumes and stores the username on the application object. initViews reads the binding
 * that initListeners creates, so initListeners must run first. Tapping the name or sex row opens
 * the phone-code screen with a type flag and the loaded phone data, but only once a profile has
 * loaded.
 */
package com.zalnolix.egarage.activity.login;

import android.content.Intent;
import android.view.View;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityMyPersonalProfileBinding;
import com.zalnolix.egarage.model.StoreProfileData;

import app.click.ClickBinder;
import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * description:个人资料页面
 */
public class MyPersonalProfileActivity extends BaseActivity {

    private ActivityMyPersonalProfileBinding binding;

    /**
     * Stays null until a load succeeds. The click handlers check it before openPhoneCodePage reads
     * from it.
     */
    private StoreProfileData profileData;

    @Override
    public void initViews() {
        binding.titleBar.tvTitle.setText(R.string.RP_HomePage_Profile_Go_To_Profile);
        binding.titleBar.imgLeft.setBackgroundResource(R.drawable.ic_back);
        bindClickListeners();
    }

    @Override
    public void initListeners() {
        binding = ActivityMyPersonalProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void loadProfile() {
        showLoadingDialog();
        ServiceProvider.getApiService().getStoreProfile().enqueue(new ApiCallback<ApiResponse<StoreProfileData>>() {
            @Override
            public void onFailure(Call<ApiResponse<StoreProfileData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
            @Override
            public void onResponse(Call<ApiResponse<StoreProfileData>> call, Response<ApiResponse<StoreProfileData>> response) {
                super.onResponse(call, response);
                // Both the HTTP status and the body's own code string must be 200. On any other
                // outcome profileData keeps its old value, and only the loading dialog is hidden.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {//返回码为200且返回值不为null
                    profileData = response.body().getData();
                    if (profileData != null) {//存储userName
                        MyApplication.getInstance().userName = profileData.getUsername();
                    }
                    // Runs whenever the body code is 200, even when data is null.
                    onAfterLogin();

                }
                // Runs on success and on error responses, so the dialog opened in loadProfile
                // always closes here.
                dismissLoading();
            }
        });
    }

    private void bindClickListeners() {
        ClickBinder.bind(binding.titleBar.llLeft,this);
        ClickBinder.bind(binding.tvSex,this);
        ClickBinder.bind(binding.tvName,this);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
                if (profileData == null) return;
                openPhoneCodePage("changePass");
                break;

            case R.id.tv_sex://点击了电话号码

                if (profileData == null) return;
                openPhoneCodePage("changePhone");
                break;

            case R.id.ll_left://点击返回按钮了
                finish();
                break;
        }
    }

    /**
     * profileData must be non-null here. The type, prefix and phone number are passed as extras.
     */
    private void openPhoneCodePage(String type) {
        Intent intent = new Intent(hostActivity, PhoneCodeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("prefix", profileData.getPrefix());
        intent.putExtra("cellPhone", profileData.getCellphone());
        startActivity(intent);
    }


    /*
    页面可见时重新加载资料
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the phone-code screen, so any changed
        // data is fetched again.
        loadProfile();
    }
}
