/*
 * Shows a shop's billing history as a paged list with pull-to-refresh and scroll-triggered
 * load-more. initViews reads shopId, wires the pull header and the list, then requests page 1.
 * Later pages come from HistoryPageScrollListener and refreshes from onRefreshBegin, and both end
 * in loadBills. pageNo, loading and the listener's loading and blocked flags are shared between
 * them, and every response or failure clears loading and closes the pull header.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.click.ClickBinder;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.BillHisAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.HistoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GLRecyclerViewUtils;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import listener.CartActionListener;

import app.refresh.RefreshHandler;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class HistoryBillActivity extends BaseActivity implements CartActionListener, RefreshHandler {

    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;

    private HistoryPageScrollListener scrollListener;

    private BillHisAdapter adapter;


    /**
     * Page sent with the next request. A refresh resets it to 1, and each response whose code is
     * "200" advances it by one, even an empty one.
     */
    private int pageNo = 1;
    /**
     * A first page with at least this many rows keeps load-more open, and a shorter one closes it.
     * It is compared against the int size of the returned list.
     */
    private final double pageSize = 10;            // 分页大小
    /**
     * Set when a request starts and cleared when it responds or fails. While it is true,
     * scroll-triggered load-more is skipped.
     */
    private boolean loading;
    private long shopId;
    private View footerView;

    /**
     * Makes this activity the pull handler, ignores pulls that start as horizontal moves, and
     * closes the header over 500 ms. The classic header is both the view and a UI handler, so it
     * follows the refresh state.
     */
    private void initPtrHeader() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);


        PtrClassicDefaultHeader refreshHeader = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
    }


    /**
     * Ends paging: the scroll listener is blocked from asking for more, and the load-more view is
     * removed before the list is redrawn. Runs when a page is empty or a first page is short.
     */
    private void resetList() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
            adapter.notifyDataSetChanged();
        }
        dismissLoading();
    }

    /**
     * Clears the listener's loading flag so a new pull or scroll can start, then closes the pull
     * header.
     */
    private void finishRefresh() {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * The request sends shopId and pageNo. pageNo decides whether the result replaces the list (1)
     * or is appended (above 1).
     */
    private void loadBills() {
        showLoadingDialog();
        loading = true;
        ServiceProvider.getApiService().getHistoryBills(shopId, pageNo).enqueue(new ApiCallback<ApiResponse<List<HistoryData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<HistoryData>>> call, Throwable t) {
                super.onFailure(call, t);
                loading = false;
                dismissLoading();
                finishRefresh();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<HistoryData>>> call, Response<ApiResponse<List<HistoryData>>> response) {
                if (response.body() != null) {
                    // A missing body or any other code leaves the list and pageNo unchanged, and
                    // only the cleanup at the end runs.
                    if ("200".equals(response.body().getCode())) {
                        List<HistoryData> datas = response.body().getData();
                        boolean isNoData = GLListUtil.isEmpty(datas);
                        // The first page replaces the list: the adapter is emptied, and if the
                        // user had scrolled away, the view returns to the top.
                        if (pageNo == 1) {
                            adapter.clear();
                            if (isScrolled()) {
                                scrollToTop();
                            }
                            if (isNoData) {
                                resetList();
                            } else {
                                // With pageSize 10, a first page of 10 rows keeps the footer view
                                // and more pages can load. A page of 7 calls resetList, so no
                                // further page is requested.
                                if (datas.size() >= pageSize) {
                                    adapter.addHeaderView(footerView);
                                } else {
                                    resetList(); // 不可加载
                                }
                                adapter.addHistory(datas);
                                adapter.notifyDataSetChanged();
                            }
                            dismissLoading();
                        } else {
                            // 没有更多数据
                            if (isNoData) {
                                resetList();
                            } else {
                                // 当前末尾索引
                                int nextCursor = adapter.getItemCount();
                                adapter.addHistory(datas);
                                adapter.notifyItemRangeInserted(nextCursor, adapter.getItemCount() - nextCursor);
                            }


                        }
                        // Advanced only after a "200" response, so a rejected page is asked for
                        // again with the same number.
                        pageNo++;
                    }


                }
                // This cleanup runs for every response, including null bodies and other codes, so
                // neither the spinner nor the pull header stays open.
                loading = false;
                dismissLoading();
                finishRefresh();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        adapter = new BillHisAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);

        scrollListener = new HistoryPageScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        recyclerView.addOnScrollListener(scrollListener);

        footerView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_history_footer, recyclerView, false);
        adapter.addHeaderView(footerView);
    }

    public boolean isScrolled() {
        return recyclerView != null && GLRecyclerViewUtils.getFirstVisibleItem(recyclerView.mRecyclerView) != 0;
    }

    /**
     * Turns the base listener's load requests into page loads. loadState 1 starts over from page
     * 1, and 2 asks for the next page.
     */
    private class HistoryPageScrollListener extends BaseRecyclerViewScrollListener {

        HistoryPageScrollListener(ViewGroup parentLayout) {
            super(parentLayout);
        }

        @Override
        public void onLoadMore() {
            // 1: refresh, 2: load more
            if (loadState == 1) {
                pageNo = 1;
                loadBills();
            } else if (loadState == 2) {
                // Skipped while a request is out, so fast scrolling cannot fetch the same pageNo
                // twice.
                if (!loading) {
                    // 自动加载
                    loadBills();
                }
            }

        }

    }

    @Override
    public void initViews() {
        shopId = getIntent().getLongExtra("shopId", 0);

        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        LinearLayout llToolbarRight = findViewById(R.id.ll_toolbar_right);
        recyclerView = findViewById(R.id.swipe_target);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.swipe_layout);

        tvToolbarTitle.setText(getString(R.string.history_bill));


        initPtrHeader();
        initRecyclerView();
        loadBills();
        ClickBinder.bind(llToolbarRight, this);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_history_bill);

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout in) {
        // A refresh starts only when the scroll listener is idle. Otherwise the pull header closes
        // at once and no request is made.
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            finishRefresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        int i = v.getId();
        if (i == R.id.ll_toolbar_right) {
            finish();
        }
    }

    @Override
    public void onItemClick(int pos, View view) {
        // Only taps on the row layout act. They open the month detail with its year and month, a
        // title built from the month timestamp, and this shopId.
        BillHisAdapter.BillHisItem billHisItem = adapter.getItem(pos);
        HistoryData.MonthBillListBean monthBillListBean = billHisItem.bill;
        int i = view.getId();
        if (i == R.id.itemLayout) {
            int month = monthBillListBean.getMonth();
            int year = monthBillListBean.getYear();
            Intent intent = new Intent(hostActivity, MonthBillDetailActivity.class);
            intent.putExtra("year", year);
            String title = DateForMateUtils.getMonth(String.valueOf(monthBillListBean.getMonthTimeStamp()));
            intent.putExtra("title", title);
            intent.putExtra("month", month);
            intent.putExtra("shopId", shopId);
            startActivity(intent);
        }
    }

    @Override
    public void onChildClick(int pos, int parentPos, View view) {

    }

    /**
     * Jumps to the first row and also resets the scroll listener's scroll state.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        if (scrollListener != null) {
            scrollListener.resetScroll();
        }
    }

}
