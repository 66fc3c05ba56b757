/*
 * Shows a paged list of promotions with pull-to-refresh and load-more on scroll. initViews sets up
 * the refresh header and the recycler, with a header view and a scroll listener, then loads page
 * 1. Both a pull and reaching the list end go through ScrollLoadListener.onLoadMore, which either
 * resets pageIndex to 1 or asks for the next page. loadPromotions replaces or appends items and
 * advances pageIndex after each successful page. Tapping an item opens goods detail or a web page
 * and records a statistic.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.QuotationAdvAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.PromotionData;
import com.zalnolix.egarage.model.PromotionListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.click.ClickBinder;
import app.listener.ItemClickListener;
import app.refresh.RefreshHandler;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class AdvPromoActivity extends BaseActivity implements ItemClickListener, RefreshHandler {

    private PtrFrameLayout ptrLayout;
    private UltimateRecyclerView recyclerView;
    public QuotationAdvAdapter adapter;
    private ScrollLoadListener scrollListener;
    /**
     * True while a request is in flight; it stops a second next-page request from starting.
     */
    private boolean loading;
    /**
     * Next page to request: starts at 1 and is incremented after every successful response.
     */
    private int pageIndex = 1;

    @Override
    public void initViews() {
        // These lookups work only because initListeners has already set the content view.
        View btnTabLeft = findViewById(R.id.ll_left);
        TextView tvTabTitle = findViewById(R.id.title_text);
        recyclerView = findViewById(R.id.recycler_view);
        ptrLayout = findViewById(R.id.refresh_layout);
        ClickBinder.bind(btnTabLeft, this);
        tvTabTitle.setText(2131755984);
        //下拉刷新
        initPtrLayout();
        //加载列表
        initRecyclerView();
        //加载广告
        loadPromotions();
    }

    /**
     * The activity acts as the refresh handler. The header is added both as the view and as a UI
     * handler so that it animates, horizontal drags are ignored, and the header takes 500 ms to
     * close.
     */
    private void initPtrLayout() {
        ptrLayout.setPtrHandler(this);
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
    }


    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        //是否保存与恢复view的状态
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new QuotationAdvAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The listener is tied to ptrLayout and allowed to load more.
        scrollListener = new ScrollLoadListener(ptrLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        recyclerView.addOnScrollListener(scrollListener);
        // The header view is inflated without attaching it, and the adapter places it above the
        // items.
        View headerView = LayoutInflater.from(hostActivity).inflate(2131493023, recyclerView, false);
        adapter.addHeaderView(headerView);
    }


    /**
     * loadState is set by the base listener or by onRefreshBegin: 1 reloads from page 1, and 2
     * fetches the next page unless a request is already running.
     */
    private class ScrollLoadListener extends BaseRecyclerViewScrollListener {
        ScrollLoadListener(ViewGroup scrollParent) {
            super(scrollParent);
        }

        @Override
        public void onLoadMore() {
            // 1: pull to refresh, 2: load next page
            if (loadState == 1) {
                pageIndex = 1;
                loadPromotions();
            } else if (loadState == 2) {
                if (!loading) {
                    loadPromotions();
                }
            }
        }
    }

    /**
     * Every exit path resets loading, ends the refresh header and clears the listener's loading
     * state, so the next pull or scroll can start a new request.
     */
    private void loadPromotions() {
        showLoadingDialog();
        loading = true;
        ServiceProvider.getApiService()
                .getPromotionList(pageIndex)
                .enqueue(new ApiCallback<ApiResponse<PromotionListData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<PromotionListData>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                        loading = false;
                        ptrLayout.refreshComplete();
                        scrollListener.setLoading(false);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<PromotionListData>> call, Response<ApiResponse<PromotionListData>> response) {
                        if (response.code() == 200 && response.body() != null) {
                            if ("200".equals(response.body().getCode())) {
                                PromotionListData promotions = response.body().getData();
                                // On page 1 the list is cleared and replaced. A page of 4 or fewer
                                // items calls endLoadMore; for example, 3 items block any further
                                // scroll loading and remove the footer.
                                if (pageIndex == 1) {
                                    //刷新
                                    adapter.clear();
                                    if (promotions.getItems() != null && promotions.getItems().size() <= 4) {
                                        //隐藏footer
                                        endLoadMore();
                                    }
                                    adapter.setData(promotions.getItems());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    //加载
                                    if (GLListUtil.isEmpty(promotions.getItems())) {
                                        //隐藏footer
                                        endLoadMore();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        int startIndex = adapter.getItemCount();
                                        adapter.appendData(promotions.getItems());
                                        adapter.notifyItemRangeInserted(startIndex, adapter.getItemCount() - startIndex);
                                    }
                                }
                                // Incremented on every successful response, including an empty
                                // one.
                                pageIndex++;
                            }
                        }
                        loading = false;
                        ptrLayout.refreshComplete();
                        scrollListener.setLoading(false);
                        dismissLoading();
                    }
                });
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_adv_promo);
    }

    /**
     * When idle, it sets state 1, marks the listener as loading and calls onLoadMore, which
     * reloads page 1. When a load is already running, the header is closed at once.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            if (ptrLayout != null) {
                ptrLayout.refreshComplete();
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is always allowed to start a refresh.
        return true;
    }

    /**
     * Blocks further load-more triggers and removes the footer view; each part is skipped if its
     * object is not set up yet.
     */
    private void endLoadMore() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Only clicks on root_container for an item whose isSkip is true do anything. A positive
        // sku org id opens goods detail, otherwise a non-blank URL opens a web page. The ad id is
        // reported in both cases, and even when neither target exists.
        QuotationAdvAdapter.AdvItem item = adapter.getItem(position);
        PromotionData adv = item.data;
        if (view.getId() == com.zalnolix.egarage.R.id.root_container && adv.isSkip()) {
            //跳转
            if (adv.getSkuOrgId() > 0) {
                UIHelper.gotoGoodDetailActivity(hostActivity, String.valueOf(adv.getSkuOrgId()), adv.getVehicleModelId(),adv.getOeNumber());
            } else if (!StringUtils.isBlank(adv.getActivityUrl())) {
                UIHelper.go2Web(hostActivity, adv.getActivityUrl());
            }
            StatisUtils.statisticPushAdv(adv.getAdId());
        }
    }

    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        // The back arrow closes the screen.
        if (view.getId() == R.id.ll_left) {
            finish();
        }
    }
}
