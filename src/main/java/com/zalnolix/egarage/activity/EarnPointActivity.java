/*
 * Loads the point rules once when the screen opens and shows them in a list; the back area closes
 * it. The request shows a loading dialog that both callbacks dismiss, and only a "200" reply
 * replaces the adapter's data.
 */
package com.zalnolix.egarage.activity;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.EarnPointAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.PointRuleData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.click.ClickBinder;
import app.model.ApiResponse;

/**
 * How to earn points: each rule from the server as a numbered title with its ways to earn below.
 */
public class EarnPointActivity extends BaseActivity {

    private EarnPointAdapter adapter;

    @Override
    public void initViews() {
        // Uses the same back-plus-list layout as the driver orders screen.
        setContentView(R.layout.activity_back_list);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EarnPointAdapter(this);
        list.setAdapter(adapter);
        ClickBinder.bind(findViewById(R.id.ll_layout_back), this);
        // The dialog stays up until one of the two callbacks dismisses it.
        showLoadingDialog();
        ServiceProvider.getApiService().getPointRules().enqueue(new ApiCallback<ApiResponse<List<PointRuleData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<PointRuleData>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<PointRuleData>>> call, Response<ApiResponse<List<PointRuleData>>> response) {
                // The base ApiCallback sees the response before the loading dialog closes.
                super.onResponse(call, response);
                dismissLoading();
                // Any other code, or a missing body, leaves the list unchanged and shows no
                // message.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    adapter.setData(response.body().getData());
                    // Rebinds every row once the new data is set.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onNoFastClick(View v) {
        // Only the back area is bound, so every click finishes the screen.
        finish();
    }
}
