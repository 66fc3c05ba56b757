/*
 * Sets up a pull-to-refresh frame and a vertical promotions list with a fixed header row, wired
 * like the shop home list. initViews finds both views, configures the refresh header and then the
 * list, and then calls the data-loading and listener hooks. checkCanDoRefresh returns false, so
 * the pull gesture never begins a refresh.
 */
package com.zalnolix.egarage.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.ShopPromotionAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import app.listener.ItemClickListener;

public class ShopPromotionFragment extends BaseFragment implements ItemClickListener, PtrHandler {
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private ShopPromotionAdapter adapter;
    private ShopPromotionPagingListener scrollListener;

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        // The adapter receives this fragment, which implements ItemClickListener, as its second
        // argument.
        adapter = new ShopPromotionAdapter(hostActivity, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);

        layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        // Load-more is enabled and the scroll state is reset before the listener is attached, so
        // it starts from a clean position.
        scrollListener = new ShopPromotionPagingListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.resetScroll();
        // 加载更多
        recyclerView.addOnScrollListener(scrollListener);
        // The header is inflated with the list as parent but is not attached to it. This gives the
        // header the list's layout params while the adapter decides where the header goes.
        View headerView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_head_view3, recyclerView, false);
        adapter.addHeaderView(headerView);
    }

    private void setupRefreshLayout() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    private void setupListeners() {

    }

    private void loadInitialData() {

    }

    @Override
    public void initViews() {
        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.shop_home_recyclerview);
        // Both views must be found before the setup calls, since setupRecyclerView hands
        // refreshLayout to the paging listener.
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.refresh_layout);

        setupRefreshLayout();
        setupRecyclerView();
        loadInitialData();
        setupListeners();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_promotion;
    }

    @Override
    public void onItemClick(int position, View child) {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning false blocks every pull, so onRefreshBegin is never reached through the
        // gesture.
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onNoFastClick(View view) {

    }

    private class ShopPromotionPagingListener extends BaseRecyclerViewScrollListener {

        ShopPromotionPagingListener(ViewGroup layoutMgr) {
            super(layoutMgr);
        }

        @Override
        public void onLoadMore() {

        }
    }
}
