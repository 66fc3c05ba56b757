/*
 * Shows one month's bill entries for a shop in a pull-to-refresh list that pages through the
 * monthly bill detail API. initViews reads year, month, shopId and title from the launching
 * intent, builds the refresh header and the list, then fetches page 1. The scroll listener's
 * onLoadMore is the one entry point for both kinds of load: a pull sets loadState 1 and restarts
 * at page 1, and reaching the end (state 2) requests the next page. page, loading and the
 * listener's loading flag are shared by these paths, and each response clears the flags and closes
 * the refresh header.
 */
package com.zalnolix.egarage.activity;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.ImageLoader;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.BillMonthDetailAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.BillDetailMonthListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GLRecyclerViewUtils;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;
import app.refresh.RefreshHandler;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
public class MonthBillDetailActivity extends BaseActivity implements RefreshHandler {

    // When the intent lacks them, year, month and shopId default to 0, and they are sent unchanged
    // with every page request.
    private int year;
    private int month;
    // Next page to request: it starts at 1, goes back to 1 on refresh, and advances only after a
    // successful response, so a failed page is asked for again on the next attempt.
    private int page = 1;
    private long shopId;
    private String title;
    // Set when a request starts and cleared when it answers; onLoadMore skips next-page loads
    // while it is true.
    private boolean loading;
    private View footerView;
    private BillMonthDetailAdapter adapter;
    // Smallest first-page size that keeps the load-more footer: a first page of 12 items keeps it,
    // while 7 items removes it and blocks further paging.
    private final double threshold = 10;
    private UltimateRecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private BillScrollListener scrollListener;
    private TextView titleView;
    // The activity is the refresh handler, so a pull-down calls onRefreshBegin; the classic header
    // is both shown and registered as a UI handler so it follows the pull.
    private void setupRefresh() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    // Marks the end of the data: it blocks further load-more triggers on the listener, drops the
    // footer and redraws the list. The null checks allow calls before initList has run.
    private void resetList() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
            adapter.notifyDataSetChanged();
        }
    }

    private void showTitle() {
        titleView.setText(title);
    }

    // Clears the listener's loading flag so a later pull or scroll can start a request, closes the
    // refresh header and hides the loading dialog.
    private void finishLoading() {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        dismissLoading();
    }

    // Requests one page of bills for the current page, year, month and shopId; the response
    // updates the list and the paging state.
    private void loadBills() {
        showLoadingDialog();
        loading = true;
        ServiceProvider.getApiService().getMonthBillDetailList(page, year, month, shopId).enqueue(new ApiCallback<ApiResponse<BillDetailMonthListData>>() {
            @Override
            public void onFailure(Call<ApiResponse<BillDetailMonthListData>> call, Throwable t) {
                super.onFailure(call, t);
                finishLoading();
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<BillDetailMonthListData>> call,
                                   Response<ApiResponse<BillDetailMonthListData>> response) {
                // Only HTTP 200 with a body whose code is "200" counts as success; anything else
                // skips the list update and the page advance but still clears the loading state
                // below.
                if (response.code() == 200
                        && response.body() != null
                        && "200".equals(response.body().getCode())) {
                    BillDetailMonthListData data = response.body().getData();
                    List<BillDetailMonthListData.ItemsBean> items = data.getItems();
                    boolean empty = GLListUtil.isEmpty(items);
                    // Page 1 replaces the list: it clears the old rows and returns to the top
                    // before deciding whether more pages may exist.
                    if (page == 1) {
                        adapter.clear();
                        if (isNotAtTop()) {
                            scrollToTop();
                        }
                        if (empty) {
                            resetList();
                        } else {
                            if (items.size() >= threshold) {
                                adapter.setLoadMoreView(footerView);
                            } else {
                                resetList();
                            }
                            adapter.addMonthDetail(data);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A later page with no items means the end of the data, so the footer goes
                        // and paging stops.
                        if (empty) {
                            resetList();
                        } else {
                            adapter.addItems(data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    page++;
                }
                loading = false;
                dismissLoading();
                finishLoading();
            }
        });
    }

    // The footer is inflated against recyclerView for its layout params but not attached, then set
    // on the adapter so the first page starts with a load-more row.
    private void initList() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new BillMonthDetailAdapter(hostActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);
        scrollListener = new BillScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        recyclerView.addOnScrollListener(scrollListener);
        //list view footer view
        footerView = LayoutInflater.from(hostActivity).inflate(R.layout.view_load_more, recyclerView, false);
        adapter.setLoadMoreView(footerView);
    }

    private class BillScrollListener extends BaseRecyclerViewScrollListener {

        BillScrollListener(ViewGroup refreshLayout) {
            super(refreshLayout);
        }

        @Override
        public void onLoadMore() {
            // loadState 1 comes from onRefreshBegin and restarts at page 1; a state 2 load runs
            // only while loading is false.
            if (loadState == 1) {
                page = 1;
                loadBills();
            } else if (loadState == 2 && !loading) {
                loadBills();
            }
        }

    }

    /**
     * 列表是否已滚离顶端
     */
    public boolean isNotAtTop() {
        // Returns false while the list is not set up; otherwise true whenever the first visible
        // item index is not 0.
        return recyclerView != null
                && GLRecyclerViewUtils.getFirstVisibleItem(recyclerView.innerRecyclerView) != 0;
    }

    @Override
    public void initViews() {
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        shopId = getIntent().getLongExtra("shopId", 0);
        title = getIntent().getStringExtra("title");
        final Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_toolbar_title);
        recyclerView = findViewById(R.id.swipe_target);
        refreshLayout = findViewById(R.id.store_refresh_layout);
        ImageLoader.setupToolbar(hostActivity, toolbar, R.mipmap.image_placeholder_icon);
        showTitle();
        setupRefresh();
        initList();
        loadBills();
    }

    @Override
    public void initListeners() {
        // Sets the layout; initViews finds its views through findViewById, so this must run before
        // initViews.
        setContentView(R.layout.activity_month_bill_detail);

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh starts only when no load is running: it sets state 1 and the loading flag,
        // then calls onLoadMore directly. If a load is already running, the header is closed
        // rather than starting a second request.
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            finishLoading();
        }
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        // Jumps to the first row and resets the scroll listener's state; both null checks let this
        // run before initList.
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }
        if (null != scrollListener) {
            scrollListener.resetScroll();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
        // Pull-down is always allowed, whatever the list's scroll position.
        return true;
    }

}
