/*
 * Shows the user's credit cards in a pull-to-refresh list and reloads them on every onResume. A
 * pull sets LoadMoreListener's loadState to 1 and marks it loading, and its onLoadMore then calls
 * loadCreditCards. Both the success and failure callbacks end the refresh, clear the loading flag
 * and close the dialog. Tapping a card's row or its edit button opens EditAndAddActivity with that
 * card; the add button opens the same page with no card.
 */
package com.zalnolix.egarage.activity;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.CreditCardAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.CreditData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;

import app.click.ClickBinder;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.refresh.RefreshHandler;

import retrofit2.Call;
import retrofit2.Response;

import app.listener.ItemClickListener;

public class CreditCardListActivity extends BaseActivity implements ItemClickListener, RefreshHandler {

    private LinearLayout backLayout;
    private TextView addButton;
    private CreditCardAdapter adapter;
    private UltimateRecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;

    /**
     * Used here only as a busy flag and as the trigger for reloads started by a pull, since its
     * load-more is turned off.
     */
    private LoadMoreListener scrollListener;

    private void initListener(){
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(addButton, this);
    }

    /**
     * On success with cards, the adapter is filled. An empty card list, a non-"200" code or a
     * missing body shows the empty view instead, and an error body also shows its message.
     */
    private void loadCreditCards(){
        showLoadingDialog();

        ServiceProvider.getApiService().getCreditCardList().enqueue(new ApiCallback<ApiResponse<CreditData>>() {
            @Override
            public void onFailure(Call<ApiResponse<CreditData>> call, Throwable t) {
                super.onFailure(call, t);
                // Ending the refresh and clearing the flag here too lets a later pull start a new
                // load after a network failure.
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<CreditData>> call, Response<ApiResponse<CreditData>> response) {
                super.onResponse(call, response);

                if (response.body() != null && "200".equals(response.body().getCode())) {
                    CreditData creditData = response.body().getData();
                    // Reads getCreditCardList() from the returned data, so an empty or null list
                    // shows the empty view rather than the adapter.
                    if (GLListUtil.isEmpty(creditData.getCreditCardList())) {
                        recyclerView.showEmptyView();
                    } else {
                        recyclerView.hideEmptyView();
                        adapter.setData(creditData.getCreditCardList());
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    recyclerView.showEmptyView();
                    if (response.body() != null) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                }

                // Runs for every response, so the pull header closes and loading resets whatever
                // the server replied.
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
                dismissLoading();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initRecyclerView(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        adapter = new CreditCardAdapter(hostActivity,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));

        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        scrollListener = new LoadMoreListener(refreshLayout);
        // With load-more disabled, the listener never fetches a next page; reloads come only from
        // onRefreshBegin and onResume.
        scrollListener.setLoadMoreEnabled(false);
        scrollListener.setPinned(true);
        recyclerView.addOnScrollListener(scrollListener);

    }

    private void initRefreshHeader() {
        // Makes this activity decide whether a pull may start and what it does.
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }


    @Override
    public void onItemClick(int position, View view) {
        // Both the row and the edit button lead to the same edit page, carrying that card's bean
        // under "data".
        CreditCardAdapter.CreditCardItem item = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.selectedLayout:
            case R.id.edit_card_button:
                CreditData.CreditCardListBean data = item.bean;
                Intent intent = new Intent(hostActivity, EditAndAddActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initViews() {
        TextView title = findViewById(R.id.txt_header);
        backLayout = findViewById(R.id.ll_back_btn);
        recyclerView = findViewById(R.id.credit_card_recycler);
        refreshLayout = findViewById(R.id.ptr_layout);
        addButton = findViewById(R.id.btn_add_step);

        title.setText(getString(2131755326));

        initListener();
        initRefreshHeader();
        initRecyclerView();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setContentView(R.layout.activity_credit_card_list);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returns true, so a pull gesture can always start a refresh.
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!scrollListener.isLoading()) {
            // loadState 1 is the only value onLoadMore acts on. Setting it with the loading flag
            // makes the call below reload, and it blocks a second pull until a callback clears the
            // flag.
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            if (refreshLayout != null) {
                // A pull that arrives while a load is still running is closed at once instead of
                // starting another request.
                refreshLayout.refreshComplete();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);

        switch (view.getId()) {
            case R.id.ll_back_btn:
                finish();
                break;

        }
        // Opens the edit page without a "data" extra; the new card appears when onResume reloads
        // the list.
        if (view.getId() == R.id.btn_add_step) {
            startActivity(new Intent(hostActivity, EditAndAddActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from adding or editing a card.
        loadCreditCards();
    }

    /**
     * Inner class so onLoadMore can call the activity's loadCreditCards directly.
     */
    private class LoadMoreListener extends BaseRecyclerViewScrollListener {

        LoadMoreListener(ViewGroup refreshLayout) {
            super(refreshLayout);
        }

        @Override
        public void onLoadMore() {
            // Any loadState other than 1 does nothing.
            if (loadState == 1) {
                loadCreditCards();
            }
        }
    }
}
