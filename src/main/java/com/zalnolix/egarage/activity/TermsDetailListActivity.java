/*
 * Lists every terms group returned by listAgreementsByParent with no type and no country, one row
 * per group, and opens TermsAndConditionsActivity with the tapped group's terms type.
 * initListeners sets the layout; initViews then builds the adapter before loadTermsList, because
 * the response callback writes into that adapter. The imported R is a library's resource class, so
 * this activity's own ids, layouts and strings are written with the full com.zalnolix.egarage.R
 * prefix.
 */
package com.zalnolix.egarage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.viewHolder.TermsAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.TermsAndPolicyData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.model.ApiResponse;
import ui.ToolbarHelper;

/**
 * 條款和條件:列表
 */
public class TermsDetailListActivity extends BaseActivity implements ItemClickListener {

    private UltimateRecyclerView recyclerView;
    private TermsAdapter adapter;

    private void loadTermsList() {
        showLoadingDialog();
        // Both arguments are null, so the request is sent without type or country filters.
        ServiceProvider.getApiService().listAgreementsByParent(null, null).enqueue(new ApiCallback<ApiResponse<List<TermsAndPolicyData>>>() {

            @Override
            public void onFailure(Call<ApiResponse<List<TermsAndPolicyData>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<TermsAndPolicyData>>> call, Response<ApiResponse<List<TermsAndPolicyData>>> response) {

                // Needs HTTP 200, a body and an application code of "200". An empty data list
                // still clears the adapter, so old rows disappear.
                if (response.code() == 200 && null != response.body() && "200".equals(response.body().getCode())) {
                    adapter.clear();
                    if (!GLListUtil.isEmpty(response.body().getData())) {
                        adapter.setData(response.body().getData());
                    }
                    adapter.notifyDataSetChanged();
                }
                dismissLoading();
            }
        });
    }


    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(false);
        recyclerView.setClipToPadding(false);
        // The adapter reports row taps back to this activity through onItemClick.
        adapter = new TermsAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);
        // Draws a one-pixel light grey line between rows.
        HorizontalDividerItemDecoration splitItemDecoration = new HorizontalDividerItemDecoration
                .Builder(hostActivity)
                .size(1)
                .color(ContextCompat.getColor(hostActivity, R.color.colorE7E7E7))
                .build();
        recyclerView.addItemDecoration(splitItemDecoration);
    }

    @Override
    public void onItemClick(int position, View childView) {

        // getItem returns a wrapper whose terms field holds the group behind the tapped row.
        TermsAndPolicyData terms = adapter.getItem(position).terms;

        int id = childView.getId();

        // Only a tap on the row root opens the detail screen. With only "type" set, that screen
        // keeps its null source and 0 countryId defaults and calls listAgreementsByParent(type,
        // null).
        if (id == com.zalnolix.egarage.R.id.item_terms_root) {
            startActivity(new Intent(hostActivity, TermsAndConditionsActivity.class)
                    .putExtra("type", terms.getTermsType()));
        }
    }

    @Override
    public void initViews() {
        Toolbar toolbar = findViewById(com.zalnolix.egarage.R.id.toolbar);
        recyclerView = findViewById(com.zalnolix.egarage.R.id.urv_terms_detail_list);
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        ToolbarHelper.setNavigationIcon(hostActivity, toolbar, com.zalnolix.egarage.R.drawable.ic_back_black);
        titleView.setText(getString(com.zalnolix.egarage.R.string.term_and_condition));
        // The adapter must exist before loadTermsList, since the callback calls clear and setData
        // on it.
        initRecyclerView();
        loadTermsList();
    }

    @Override
    public void initListeners() {
        setContentView(com.zalnolix.egarage.R.layout.terms_detail_list_activity);
    }


}
