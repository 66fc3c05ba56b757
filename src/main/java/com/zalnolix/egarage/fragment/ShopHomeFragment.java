/*
 * Shows a shop's promotions in a pull-to-refresh list inside an EggShopDetailActivity host, and
 * reads and writes the host's shopId, viewPager and currentTab fields. initViews wires the list
 * and refresh header, then loads once. A pull calls onRefreshBegin, which goes through the paging
 * listener's onLoadMore back to loadPromotions. onResume reloads after a login that happened while
 * away. Tapping a promotion either moves the host to its second tab or opens the promotion's link
 * in a web page with source and shop parameters appended.
 */
package com.zalnolix.egarage.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ApiResponse;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.common.ToastHelper;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.adapter.ShopHomeAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.ShopPromotionData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.HttpURLConnection;

import app.listener.ItemClickListener;

import retrofit2.Call;
import retrofit2.Response;

public class ShopHomeFragment extends BaseFragment implements PtrHandler, ItemClickListener {
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private ShopHomeAdapter adapter;
    private ShopHomePagingListener scrollListener;
    /**
     * Login state captured in initViews; onResume compares it with the current state to detect a
     * login that happened in between.
     */
    private boolean isLoggedIn;
    private EggShopDetailActivity shopActivity;

    /**
     * Fetches the promotions for the host's shopId and replaces the list contents. Both callbacks
     * end by completing the pull-to-refresh, clearing the listener's loading flag and dismissing
     * the loader. If the fragment is no longer attached, they return at once without touching any
     * view.
     */
    private void loadPromotions() {
        showLoading();
        ServiceProvider.getApiService().getShopPromotions(shopActivity.shopId).enqueue(new ApiCallback<ApiResponse<ShopPromotionData>>() {
            @Override
            public void onFailure(Call<ApiResponse<ShopPromotionData>> call, Throwable t) {
                super.onFailure(call, t);
                if (!isAdded()) {
                    return;
                }
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<ShopPromotionData>> call, Response<ApiResponse<ShopPromotionData>> response) {
                if (!isAdded()) {
                    return;
                }
                // Success needs HTTP 200, a non-null body and a body code of "200"; anything else
                // takes the else branch.
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null && "200".equals(response.body().getCode())) {
                    ApiResponse<ShopPromotionData> responseBody = response.body();
                    ShopPromotionData result = responseBody.getData();
                    if (result != null) {
                        adapter.setData(result.getShopPromotions());
                        adapter.notifyDataSetChanged();

                        // When at least one promotion arrived, the host is moved to tab 0 and
                        // currentTab is kept in step, unless the host's isBanner flag is set.
                        if (!GLListUtil.isEmpty(result.getShopPromotions()) && !shopActivity.isBanner) {
                            shopActivity.viewPager.setCurrentItem(0);
                            shopActivity.currentTab = 0;
                        }
                    }
                    refreshLayout.refreshComplete();
                } else {
                    // The condition reduces to "a body exists and its code is not 20049002". Only
                    // then is the server's message toasted; a missing body or that code finishes
                    // without a message.
                    if((response.body() == null || !"20049002".equals(response.body().getCode())) && response.body() != null){
                        ToastHelper.showToast(hostActivity, response.body().getMessage());
                    }
                    refreshLayout.refreshComplete();
                }
                scrollListener.setLoading(false);
                dismissLoading();
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        adapter = new ShopHomeAdapter(hostActivity, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The listener's loading flag is what onRefreshBegin checks to avoid starting a second
        // request while one is running.
        scrollListener = new ShopHomePagingListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.resetScroll();
        // 加载更多
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void setupRefreshLayout() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // The header takes 500 ms to close after refreshComplete is called.
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    @Override
    public void initViews() {
        isLoggedIn = LoginUtils.checkIsLogin();
        shopActivity = (EggShopDetailActivity) getActivity();
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.shop_home_recyclerview);
        setupRecyclerView();
        setupRefreshLayout();
        loadPromotions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_home;
    }

    @Override
    public void onNoFastClick(View view) {

    }

    /**
     * position indexes the adapter's items. A productRange of 1 switches the host to tab 1 and
     * records it in currentTab; any other value opens the link, if it is not blank. The parameter
     * separator depends on whether a query already exists. For example, "/promo" becomes
     * "/promo?sourcePage=S&shopId=I", while "/promo?a=1" becomes
     * "/promo?a=1&sourcePage=S&shopId=I".
     */
    @Override
    public void onItemClick(int position, View child) {
        EggStatistics.setIgnoreIds(child.getId());
        ShopHomeAdapter.PromotionItem promotionItem = adapter.getItem(position);
        ShopPromotionData.ShopPromotionsBean shopPromotionBean = promotionItem.promotionData;
        // Concatenating with "" turns the promotion id into the string the statistics call takes.
        FireBaseStatisticUtils.clickShopBanner(shopPromotionBean.getPromotionId() + "", shopActivity.shopId);
        if (shopPromotionBean.getProductRange() == 1) {
            shopActivity.viewPager.setCurrentItem(1);
            shopActivity.currentTab = 1;
        } else {
            String url = shopPromotionBean.getLinkUrl();
            if(!StringUtils.isBlank(url)) {
                if(url.contains("?")) {
                    url = url + "&sourcePage=" + shopActivity.sourcePage + "&shopId=" + shopActivity.shopId;
                } else {
                    url = url + "?sourcePage=" + shopActivity.sourcePage + "&shopId=" + shopActivity.shopId;
                }
                UIHelper.go2Web(hostActivity, url);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Every pull gesture is allowed to start a refresh.
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // If a load is already in flight, the pull is closed at once instead of starting an
        // overlapping request.
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            if (refreshLayout != null)
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only on the change from logged out to logged in. The flag is then set, so later
        // resumes do not reload.
        if (LoginUtils.checkIsLogin() && !isLoggedIn) {
            isLoggedIn = true;
            loadPromotions();
        }
    }

    /**
     * Paging listener whose onLoadMore reloads only when loadState is 1, the value onRefreshBegin
     * sets just before calling it.
     */
    private class ShopHomePagingListener extends BaseRecyclerViewScrollListener {

        ShopHomePagingListener(ViewGroup layoutMgr) {
            super(layoutMgr);
        }

        @Override
        public void onLoadMore() {
            if (loadState == 1)
                loadPromotions();

        }
    }
}
