/*
 * Shows a paged list of point records fetched from getPointList, 20 per page, with 1 as the third
 * argument. It supports pull-to-refresh and scroll-triggered paging. initViews prepares the
 * refresh header, then the recycler view, adapter and PagingListener, and then asks for page 1.
 * onRefreshBegin (pull) and PagingListener.onLoadMore (scroll) both call into loadData. The page
 * counter and loading flag are shared between the network callbacks and the listener and keep them
 * in step.
 */
package com.zalnolix.egarage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.refresh.RefreshHandler;
import app.model.ApiResponse;

import com.netease.nim.uikit.common.ToastHelper;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.PointListAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.PointData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import retrofit2.Call;
import retrofit2.Response;

public class PointObtainedFragment extends BaseFragment implements ItemClickListener, RefreshHandler {
    private UltimateRecyclerView recyclerView;
    public PointListAdapter adapter;
    private PagingListener scrollListener;
    private PtrFrameLayout refreshLayout;
    /**
     * Page to request next, counted from 1. It is reset by initViews and by a pull-to-refresh, and
     * it moves forward only after a "200" response, so a page that fails is retried on the next
     * load.
     */
    private int page = 1;
    /**
     * True from the moment loadData sends a request until a callback clears it. A scroll-triggered
     * load is skipped while it is set.
     */
    private boolean loading; //是否处于加载状态

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pointavailable;
    }

    @Override
    public void initViews() {
        // initRefreshLayout must run before initRecyclerView, because the listener uses
        // refreshLayout as its loading root.
        page = 1;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        initRefreshLayout();
        initRecyclerView();
        loadData();
    }

    /**
     * On success, the first page replaces the list and each later page is appended. Both callbacks
     * end by closing the refresh header and releasing the listener, so the next gesture can start
     * a new load.
     */
    private void loadData() {
        showLoading();
        loading = true;
        ServiceProvider.getApiService().getPointList(
                20,
                page,
                1
        ).enqueue(new ApiCallback<ApiResponse<PointData>>() {
            @Override
            public void onResponse(Call<ApiResponse<PointData>> call, Response<ApiResponse<PointData>> response) {
                // A null body or a non-"200" code goes to the error branch without advancing page.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    PointData pointData = response.body().getData();
                    if (page == 1) {
                        adapter.clear();//首先清空数据
                        // If page 1 has 12 or fewer items, paging stops. For example, 5 items
                        // blocks loading and removes the footer, while 13 items keeps it so page 2
                        // can be requested. A null item list bypasses this check.
                        if (pointData.getItems() != null && pointData.getItems().size() <= 12) {
                            showNoMore();
                        }

                        if (GLListUtil.isEmpty(pointData.getItems())) {
                            recyclerView.showEmptyView();
                        } else {
                            recyclerView.hideEmptyView();
                        }
                        adapter.setData(pointData.getItems());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page stops paging. A non-empty one is appended,
                        // announcing only the added range. For example, 60 rows plus 20 new rows
                        // gives notifyItemRangeInserted(60, 20), which needs oldCount read before
                        // appendData.
                        if (GLListUtil.isEmpty(pointData.getItems())) {
                            showNoMore();
                            adapter.notifyDataSetChanged();
                        } else {
                            int oldCount = adapter.getItemCount();
                            adapter.appendData(pointData.getItems());
                            adapter.notifyItemRangeInserted(oldCount, pointData.getItems().size());
                        }
                    }
                    // Once page 1 succeeds, the next load requests page 2.
                    page++;
                } else {
                    if (response.body() != null) {
                        ToastHelper.showToast(hostActivity, response.body().getMessage());
                    }
                    if (page == 1) {
                        recyclerView.showEmptyView();
                    }
                }
                // This runs on error codes too, so the header closes and loading can resume.
                loading = false;
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse<PointData>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                dismissLoading();
                loading = false;
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
                // Only a failed first page switches to the empty view. A failure on a later page
                // keeps the rows already loaded.
                if (page == 1) {
                    recyclerView.showEmptyView();
                }
            }
        });
    }

    public static PointObtainedFragment newInstance() {
        return new PointObtainedFragment();
    }

    private void initRecyclerView() {

        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        // Clicks on list items are reported back to this fragment.
        adapter = new PointListAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        LinearLayoutManager llm = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // refreshLayout must already be assigned, because it is passed in as the loading root.
        scrollListener = new PagingListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        recyclerView.addOnScrollListener(scrollListener);
        //设置 Footroot, 数据加载
        View footroot = LayoutInflater.from(hostActivity).inflate(R.layout.footroot_recycler_view, recyclerView, false);

        // This is the footer that showNoMore removes once paging ends.
        adapter.setLoadMoreView(footroot);

    }

    /**
     * Maps the base listener's refresh and load-more triggers onto loadData, using the fragment's
     * page and loading fields.
     */
    private class PagingListener extends BaseRecyclerViewScrollListener {
        PagingListener(ViewGroup loadingRoot) {
            super(loadingRoot);
        }

        // 1: 下拉刷新, 2: 加载更多
        @Override
        public void onLoadMore() {
            // A refresh always restarts at page 1, whether or not a request is pending. A
            // load-more is dropped while one is in flight.
            if (loadState == 1) {
                page = 1;
                loadData();
            } else if (loadState == 2) {
                if (!loading) {
                    loadData();
                }
            }
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    /**
     * Stops paging: it blocks the listener's load-more trigger and takes the footer off the
     * adapter.
     */
    private void showNoMore() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onItemClick(int position, View v) {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Only an idle listener starts a refresh. It sets the refresh state and loading before
        // onLoadMore, which then resets page to 1. While a load is running, the header is simply
        // closed.
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            if (refreshLayout != null) refreshLayout.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull gesture may start a refresh however the list is scrolled.
        return true;
    }
}
