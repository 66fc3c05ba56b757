/*
 * Loads the list of vehicle models for one SKU org id and shows it in an expandable list. The id
 * comes from the "skuOrgId" intent extra and is parsed into the request's long field. The header
 * gives back, conversation and home actions, and the chat count is refreshed on every resume. The
 * adapter is only created once a reply with a non-empty list has been stored in goodsList.
 */
package com.zalnolix.egarage.activity;

import app.adapter.VehicleModelAdapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ConversionCallback;

import app.click.ClickBinder;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.GoodsMoreVicData;
import com.zalnolix.egarage.model.request.GoodsMoreVicParameter;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import java.util.List;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

public class GoodsDetailApplicationActivity extends BaseActivity {
    private ExpandableListView listView;
    private String skuOrgId;
    private List<GoodsMoreVicData> goodsList;
    private TextView chatNumView;

    @Override
    public void initViews() {
        // Must hold a decimal long such as "1024", because it is parsed with Long.parseLong when
        // the request is built.
        skuOrgId = getIntent().getStringExtra("skuOrgId");
        listView = findViewById(R.id.elV_vic_list);
        TextView titleText = findViewById(R.id.tv_file_title);
        LinearLayout rightLayout = findViewById(R.id.ll_right);
        LinearLayout backLayout = findViewById(R.id.ll_back);
        chatNumView = findViewById(R.id.chat_num_view);
        LinearLayout linearLayout = findViewById(R.id.ll_title);
        titleText.setText(getString(R.string.goods_application_title));
        ClickBinder.bind(rightLayout, this);
        ClickBinder.bind(backLayout, this);
        // A tap on the title area goes to the main screen.
        ClickBinder.bind(linearLayout, this);
        loadGoodsMoreVic();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_goods_detail_application);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The loading dialog is shown while the conversation screen is being opened and
                // closed when that finishes.
                UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {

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
            case R.id.ll_title:
                UIHelper.toMainActivity(hostActivity);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the unread chat count each time the screen comes back to the front.
        ChatNumUtil.getChatNum(chatNumView);
    }

    private void initAdapter() {
        // Reads goodsList, which the response handler sets just before calling this.
        VehicleModelAdapter adapter = new VehicleModelAdapter(hostActivity, goodsList);
        listView.setAdapter(adapter);
    }

    public void loadGoodsMoreVic() {
        showLoadingDialog();
        GoodsMoreVicParameter parameter = new GoodsMoreVicParameter();
        // Long.parseLong throws a NumberFormatException for a null or non-numeric id, and this
        // happens before any request is sent.
        parameter.setSkuOrgId(Long.parseLong(skuOrgId));
        ServiceProvider.getApiService().getGoodsMoreVic(parameter).enqueue(new ApiCallback<ApiResponse<List<GoodsMoreVicData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<GoodsMoreVicData>>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<GoodsMoreVicData>>> call, Response<ApiResponse<List<GoodsMoreVicData>>> response) {
                super.onResponse(call, response);
                // Only the body code is checked, and the HTTP status is not. A null body skips
                // straight to closing the dialog.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    goodsList = response.body().getData();
                    // An empty or missing list creates no adapter, so the list stays blank.
                    if (!GLListUtil.isEmpty(goodsList)) {
                        initAdapter();
                    }
                }
                dismissLoading();
            }
        });
    }
}
