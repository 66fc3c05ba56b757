/*
 * Shows the post-registration screen and lets the user check the application status with the
 * right-hand button. fetchApplyStatus asks getRegisterInfo about the user id from the intent.
 * Status 2 leaves the flow through ActivityStack.finishAll, status 3 opens
 * KoreaRegisterRejectActivity, and any other status leaves this screen as it is. Back, whether by
 * key or by button, also leaves the flow.
 */
package com.zalnolix.egarage.activity.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.ApiResponse;
import app.click.ClickBinder;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.manager.ActivityStack;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.RegisterInfoData;

import retrofit2.Call;
import retrofit2.Response;

public class KoreaRegisterSuccessActivity extends BaseActivity {


    private long userId;
    /**
     * Passed unchanged to the reject screen so a reapply can prefill the form.
     */
    private RegisterInfoData registerInfo;

    private void exitFlow() {
        ActivityStack.getInstance().finishAll();
    }

    private void fetchApplyStatus(long userId) {
        showLoadingDialog();
        Call<ApiResponse<RegisterInfoData>> call = ServiceProvider.getApiService().getRegisterInfo(userId);
        call.enqueue(new ApiCallback<ApiResponse<RegisterInfoData>>() {
            @Override
            public void onResponse(Call<ApiResponse<RegisterInfoData>> call, Response<ApiResponse<RegisterInfoData>> response) {
                // Only a body with code 200 is inspected. Any other reply just closes the loading
                // dialog, and getData's result is used without a null check.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    RegisterInfoData infoData = response.body().getData();

                    if (infoData.getApplyStatus() == 2) {
                        exitFlow();

                    } else if (infoData.getApplyStatus() == 3) {
                        Intent intent = new Intent(hostActivity, KoreaRegisterRejectActivity.class);
                        // Forwards the registerInfo from this screen's intent, not the freshly
                        // fetched infoData. This screen itself is not finished here.
                        intent.putExtra("data", registerInfo);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    }
                }
                // Runs after either status branch, including after exitFlow.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse<RegisterInfoData>> call, Throwable t) {
                dismissLoading();
            }
        });
    }


    @Override
    public void initViews() {

        ActivityStack.getInstance().addActivity(this);

        Intent intent = getIntent();
        userId = intent.getLongExtra("userId", 0);
        registerInfo = intent.getParcelableExtra("data");

        TextView titleView = findViewById(R.id.tv_title);
        LinearLayout backButton = findViewById(R.id.ll_back);
        LinearLayout rightButton = findViewById(R.id.ll_right);
        View rightImage = findViewById(R.id.iv_right);

        // The right-hand icon is made visible because its container is the trigger for
        // fetchApplyStatus.
        rightImage.setVisibility(View.VISIBLE);

        titleView.setText(getString(2131756447));

        ClickBinder.bind(backButton, this);
        ClickBinder.bind(rightButton, this);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_korea_register_success);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key and turns back into leaving the flow, so the user cannot step back to
        // the form.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitFlow();
        }
        return true;
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            exitFlow();
        } else if (id == R.id.ll_right) {
            fetchApplyStatus(userId);
        }
    }
}
