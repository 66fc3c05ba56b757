/*
 * Shows a paged list of shops in a pull-to-refresh recycler list. More pages load as the list
 * scrolls. A pull or the first load fetches page 1 through loadShopList. Each reply either
 * replaces the adapter contents (page 1) or appends to them, and finishRefresh runs afterwards.
 * The pageIndex and loading fields are shared with the inner ShopListScrollListener, which decides
 * whether a scroll or a pull starts a new request. Header taps close the screen, open the
 * conversation screen or open shop search, and the chat count is refreshed on every resume.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.ConversionCallback;

import app.click.ClickBinder;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.ShopListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.HomeShopListData;
import com.zalnolix.egarage.model.ShopListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import app.refresh.RefreshHandler;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

public class EggShopListActivity extends BaseActivity implements RefreshHandler {
    private UltimateRecyclerView recyclerView;
    private LinearLayout backLayout;
    private ShopListAdapter adapter;
    private LinearLayout emptyLayout;
    private ShopListScrollListener scrollListener;
    private PtrFrameLayout refreshLayout;
    /**
     * Next page to request; starts at 1, goes up by one after each reply whose body code is "200",
     * and goes back to 1 on a pull refresh.
     */
    private int pageIndex = 1;
    /**
     * True while a request is in flight. The scroll listener reads it so that a scroll cannot
     * start a second page request before finishRefresh clears it.
     */
    private boolean loading;
    private TextView chatNumView;
    private LinearLayout rightLayout;

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.swipe_refresh_container);
        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.ll_search);
        chatNumView = findViewById(R.id.chat_num_view);
        rightLayout = findViewById(R.id.ll_right);

        // The list stays hidden until loadShopList makes it visible, so the empty view is not
        // shown before the first request starts.
        recyclerView.setVisibility(View.GONE);
        backLayout = findViewById(R.id.ll_back);

        initRefreshHeader();
        initRecyclerView();
        bindClickListeners();
        loadShopList();
    }

    @Override
    public void initListeners() {
        // The layout is set here, so the findViewById calls in initViews only work if this has run
        // first.
        setContentView(R.layout.activity_eggshop_list);
    }

    private void initRefreshHeader() {
        // This activity is the pull handler, so a pull calls onRefreshBegin and checkCanDoRefresh
        // below.
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        // The header is added both as the view and as a UI handler, so it reacts to the pull and
        // refresh states it displays.
        refreshLayout.addPtrUIHandler(header);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        adapter = new ShopListAdapter(hostActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(EggShopListActivity.this.hostActivity));
        recyclerView.setAdapter(adapter);

        // The listener is given the refresh layout as its container and shares pageIndex and
        // loading with the activity.
        scrollListener = new ShopListScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        recyclerView.addOnScrollListener(scrollListener);
        // The view is inflated against the recycler view for its layout params but not attached
        // (false), because the adapter owns when it is shown.
        View emptyView = LayoutInflater.from(EggShopListActivity.this.hostActivity).inflate(R.layout.eggshop_list_empty_view, recyclerView, false);
        adapter.setEmptyView(emptyView);
    }

    private void bindClickListeners() {
        ClickBinder.bind(emptyLayout, this);
        ClickBinder.bind(rightLayout, this);
        ClickBinder.bind(backLayout, this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                UIHelper.gotoConversionActivity(getBaseActivity(), new ConversionCallback() {

                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
            case R.id.ll_search:
                UIHelper.toSearchShop(hostActivity);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatNumUtil.getChatNum(chatNumView);
    }

    /**
     * Runs after every reply and failure. It stops the pull header, unlocks both the listener's
     * and the activity's loading flags, and closes the dialog, so a skipped path would block all
     * later loads.
     */
    private void finishRefresh() {
        refreshLayout.refreshComplete();
        scrollListener.setLoading(false);
        loading = false;
        dismissLoading();
    }

    private void loadShopList() {
        showLoadingDialog();
        recyclerView.setVisibility(View.VISIBLE);
        loading = true;

        ServiceProvider.getApiService().getShopList(pageIndex).enqueue(new ApiCallback<ApiResponse<ShopListData>>() {
            @Override
            public void onFailure(Call<ApiResponse<ShopListData>> call, Throwable e) {
                super.onFailure(call, e);
                finishRefresh();
                recyclerView.showEmptyView();
            }

            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onResponse(Call<ApiResponse<ShopListData>> call, Response<ApiResponse<ShopListData>> response) {
                if (response.code() == 200) {
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        ShopListData data = response.body().getData();
                        List<HomeShopListData> itemData = data.getItems();
                        if (pageIndex == 1) {
                            adapter.clear();
                            // A first page with 4 or fewer items blocks further paging. For
                            // example, 3 items block load-more and briefly show the empty view,
                            // then the branch below hides it again and shows the 3 items. 0 items
                            // leave the empty view showing.
                            if (data.getItems() != null && data.getItems().size() <= 4) {
                                resetListState();
                                recyclerView.showEmptyView();
                            }
                            if (GLListUtil.isEmpty(itemData)) {
                                recyclerView.showEmptyView();
                            } else {
                                recyclerView.hideEmptyView();
                                adapter.setData(itemData);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page means the end was reached, so paging is blocked
                            // and the load-more footer is removed.
                            if (GLListUtil.isEmpty(itemData)) {
                                resetListState();
                                adapter.notifyDataSetChanged();
                            } else {
                                // The old count is taken before appending, so the insert range
                                // starts right after the existing rows; 20 rows plus 10 new gives
                                // an insert at 20 of 10 items.
                                int insertIndex = adapter.getItemCount();
                                adapter.appendData(itemData);
                                adapter.notifyItemRangeInserted(insertIndex, itemData.size());
                            }
                        }
                        // pageIndex also advances after an empty later page, but by then loading
                        // is blocked.
                        pageIndex++;
                    } else {
                        // A non-"200" body code or a null body leaves pageIndex unchanged, so the
                        // same page is requested next time.
                        recyclerView.showEmptyView();
                    }
                } else {
                    recyclerView.showEmptyView();
                }
                finishRefresh();
            }
        });
    }

    /**
     * The null checks let this run even if the listener or adapter has not been created yet.
     */
    private void resetListState() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull during a load-more request is closed at once instead of starting a second
        // request. Otherwise state 1 routes through onLoadMore to reset pageIndex to 1.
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

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
        // Pulling is allowed whatever the list position.
        return true;
    }

    private class ShopListScrollListener extends BaseRecyclerViewScrollListener {

        private ShopListScrollListener(ViewGroup container) {
            super(container);
        }

        // state 1 reloads from the first page, state 2 appends the next page
        @Override
        public void onLoadMore() {
            // State 1 reloads even while loading is true, because onRefreshBegin has already
            // checked the listener's own flag. State 2 needs loading to be false. Any other state
            // does nothing.
            if(loadState == 1) {
                pageIndex = 1;
                loadShopList();
            } else if (loadState == 2 && !loading) {
                loadShopList();
            }
        }
    }
}
