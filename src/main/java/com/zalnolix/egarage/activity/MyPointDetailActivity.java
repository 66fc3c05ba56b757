/*
 * Shows the user's current points above a two-column grid of gifts that can be redeemed with
 * points, with pull-to-refresh and paged loading. Each resume and each pull resets page to 1 and
 * calls loadPoints; on success, loadPoints rebuilds the list with the point info and then chains
 * into loadGifts. Reaching the end of the grid loads only further gift pages. Tapping a gift opens
 * its redeem screen with its id, and tapping the points opens the earn screen. Whichever request
 * ends the chain releases the listener's loading flag and the refresh header.
 */
package com.zalnolix.egarage.activity;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ToastHelper;
import com.zalnolix.egarage.adapter.RedeemWithPointAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.CurrentPointData;
import com.zalnolix.egarage.model.PointGiftListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StatusBarUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;
import app.click.ClickBinder;
import app.refresh.PtrCheckUtil;
import app.refresh.RefreshHandler;
import app.listener.ItemClickListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class MyPointDetailActivity extends BaseActivity implements ItemClickListener, RefreshHandler {

    /**
     * Next gift page: it goes back to 1 on resume and refresh, and advances after each successful
     * gift response.
     */
    private int page = 1;
    /**
     * Next-page loads in onLoadMore run only while this is false; every gift response sets it
     * false.
     */
    private boolean loading;
    private UltimateRecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private RedeemWithPointAdapter adapter;
    private GiftScrollListener scrollListener;

    private TextView pointView;
    private LinearLayout backLayout;

    private void initRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new RedeemWithPointAdapter(hostActivity, this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The footer is inflated with recyclerView for its layout params but not attached. The
        // adapter shows it as the load-more row until resetList removes it.
        scrollListener = new GiftScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        recyclerView.addOnScrollListener(scrollListener);
        final View footer = LayoutInflater.from(hostActivity).inflate(R.layout.view_load_more, recyclerView, false);
        adapter.setLoadMoreView(footer);
    }

    private void initRefresh() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    /**
     * Stops further paging by blocking the listener and dropping the footer; callers notify the
     * adapter themselves.
     */
    private void resetList() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
        }
    }

    private void initListener() {
        ClickBinder.bind(pointView, this);
        ClickBinder.bind(backLayout, this);
    }

    private class GiftScrollListener extends BaseRecyclerViewScrollListener {

        GiftScrollListener(ViewGroup refreshLayout) {
            super(refreshLayout);
        }

        @Override
        public void onLoadMore() {
            // State 1 is the refresh started by onRefreshBegin, so the reload begins again from
            // the points and page 1; state 2 fetches only the next gift page.
            if (loadState == 1) {
                page = 1;
                loadPoints();
            } else if (loadState == 2 && !loading) {
                loadGifts();
            }
        }
    }

    /**
     * First step of a full reload: it fetches the current point balance before any gifts.
     */
    private void loadPoints() {
        showLoadingDialog();
        ServiceProvider.getApiService().getCurrentPoint(null).enqueue(new ApiCallback<ApiResponse<CurrentPointData>>() {
            @Override
            public void onFailure(Call<ApiResponse<CurrentPointData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
            }

            @Override
            public void onResponse(Call<ApiResponse<CurrentPointData>> call,
                                   Response<ApiResponse<CurrentPointData>> response) {
                // Success needs a body with code "200" and non-null data. The list is then rebuilt
                // with the point info first, and gifts are requested. Returning here leaves the
                // refresh header and the loading flag to the loadGifts callbacks, which release
                // them.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    CurrentPointData data = response.body().getData();
                    if (data != null) {
                        adapter.clear();
                        adapter.addPointInfo(data);
                        adapter.notifyDataSetChanged();
                        loadGifts();
                        dismissLoading();
                        return;
                    }
                }
                // Any other result ends the chain here, so the header and the listener are
                // released now.
                dismissLoading();
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
            }
        });
    }

    private void loadGifts() {
        showLoadingDialog();
        // Asks for the current gift page with 20 items per page.
        ServiceProvider.getApiService().getPointGiftList(page, 20).enqueue(new ApiCallback<ApiResponse<PointGiftListData>>() {
            @Override
            public void onFailure(Call<ApiResponse<PointGiftListData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
            }

            @Override
            public void onResponse(Call<ApiResponse<PointGiftListData>> call,
                                   Response<ApiResponse<PointGiftListData>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    PointGiftListData data = response.body().getData();
                    if (page == 1) {
                        // A first page of 12 or fewer items ends paging: for example, 10 items
                        // removes the footer, while 15 keeps it so page 2 can be requested.
                        if (data.getItems() != null && data.getItems().size() <= 12) {
                            resetList();
                        }
                        if (GLListUtil.isEmpty(data.getItems())) {
                            // An empty first page shows a single empty-state row instead of gifts.
                            adapter.addEmptyItem();
                        } else {
                            adapter.setData(data.getItems());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (GLListUtil.isEmpty(data.getItems())) {
                            resetList();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Later pages append: with 21 rows already present and 20 new gifts,
                            // positions 21 to 40 are reported as inserted instead of redrawing
                            // every row.
                            int pos = adapter.getItemCount();
                            adapter.addGifts(data.getItems());
                            adapter.notifyItemRangeInserted(pos, data.getItems().size());
                        }
                    }
                    page++;
                } else {
                    // For a non-success code, the server's message is shown when a body exists,
                    // then an empty row is added to the list.
                    if (response.body() != null) {
                        ToastHelper.showToast(hostActivity, response.body().getMessage());
                    }
                    adapter.addEmptyItem();
                    adapter.notifyDataSetChanged();
                }
                // Runs for every response and clears both loading flags, closes the header and
                // hides the dialog.
                loading = false;
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
                dismissLoading();
                refreshLayout.refreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        // The adapter row's item supplies the gift id, which is passed as the redeemId extra.
        final PointGiftListData.ItemsDTO item = adapter.getItem(position).item;
        final Intent intent = new Intent(hostActivity, RedeemGiftActivity.class);
        intent.putExtra("redeemId", item.getId());
        startActivity(intent);
    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    public void initViews() {
        pointView = findViewById(R.id.tv_my_point);
        backLayout = findViewById(R.id.ll_layout_back);
        recyclerView = findViewById(R.id.point_recycler_view);
        refreshLayout = findViewById(R.id.store_refresh_layout);
        initRefresh();
        initRecycler();
        initListener();
    }

    @Override
    public void initListeners() {
        // Sets the layout; initViews looks up its views through findViewById and relies on this
        // having run first.
        setContentView(R.layout.activity_my_point_detail);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh starts only when no load is running: it sets state 1 and the loading flag,
        // then calls onLoadMore directly. Otherwise the header is closed without a second request.
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        // Tapping the point balance opens the earn-points screen, and the back area closes this
        // one.
        switch (v.getId()) {
            case R.id.tv_my_point:
                startActivity(new Intent(hostActivity, EarnPointActivity.class));
                break;
            case R.id.ll_layout_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the first, and this is how the initial data arrives,
        // since initViews requests nothing.
        super.onResume();
        page = 1;
        loadPoints();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
        // Pull-down is allowed only when PtrCheckUtil reports that the content can be pulled.
        return PtrCheckUtil.canPullDown(frame, content, headerView);
    }

}
