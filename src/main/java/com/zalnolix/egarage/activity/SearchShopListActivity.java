/*
 * Lists shops that match a keyword passed in the launching Intent, with pull-to-refresh and
 * paging. initViews reads the keyword, sets up the refresh header, the list and the click targets,
 * then loads page 1. The inner scroll listener's onLoadMore reloads from page 1 for loadState 1
 * and fetches the next page for loadState 2. The loading flag keeps next-page requests from
 * overlapping. Every request path ends in finishRefresh, and finishLoadMore stops further paging
 * once results run out.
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
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.refresh.RefreshHandler;
import app.model.ApiResponse;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.ShopListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.HomeShopListData;
import com.zalnolix.egarage.model.SearchShopData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class SearchShopListActivity extends BaseActivity implements RefreshHandler {

    private LinearLayout backLayout;

    private LinearLayout homeLayout;

    private LinearLayout chatLayout;

    private PtrFrameLayout refreshLayout;

    private ShopScrollListener scrollListener;

    private UltimateRecyclerView shopRecyclerView;

    private TextView chatBadgeView;

    private ShopListAdapter shopAdapter;

    private String keywords;

    /**
     * The next page to request. It is reset to 1 for a refresh and advanced only after a response
     * with code 200 and non-null data.
     */
    private int page = 1;

    /**
     * Set from the start of loadShops until finishRefresh; next-page requests are skipped while it
     * is true.
     */
    private boolean loading;

    /**
     * Blocks further load-more on the scroll listener and removes the adapter's load-more footer.
     */
    private void finishLoadMore() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (shopAdapter != null) {
            shopAdapter.removeLoadMoreView();
        }
    }

    /**
     * The shared end of every request path: it closes the refresh header, clears both loading
     * flags and dismisses the dialog.
     */
    private void finishRefresh() {
        refreshLayout.refreshComplete();
        scrollListener.setLoading(false);
        loading = false;
        dismissLoading();
    }

    private void loadShops() {
        showLoadingDialog();
        loading = true;
        ServiceProvider.getApiService().searchShops(keywords, page).enqueue(new ApiCallback<ApiResponse<SearchShopData>>() {
            @Override
            public void onFailure(Call<ApiResponse<SearchShopData>> call, Throwable t) {
                finishRefresh();
                shopRecyclerView.showEmptyView();
            }

            @Override
            public void onResponse(Call<ApiResponse<SearchShopData>> call, Response<ApiResponse<SearchShopData>> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    SearchShopData shopData = response.body().getData();
                    // When data is null, page is not advanced, so the same page is requested next
                    // time.
                    if (shopData == null) {
                        finishRefresh();
                        return;
                    }
                    List<HomeShopListData> items = shopData.getItems();
                    // Page 1 replaces the list. With 3 items, load-more is blocked and the empty
                    // view is shown, then the items fill the list and the empty view is hidden
                    // again. With an empty list, load-more is blocked and the empty view stays.
                    // With a null list, the empty view shows without blocking.
                    if (page == 1) {
                        shopAdapter.clear();
                        if (items != null && items.size() <= 4) {
                            finishLoadMore();
                            shopRecyclerView.showEmptyView();
                        }
                        if (!GLListUtil.isEmpty(items)) {
                            shopAdapter.setData(items);
                            shopRecyclerView.hideEmptyView();
                        } else {
                            shopRecyclerView.showEmptyView();
                        }
                        shopAdapter.notifyDataSetChanged();
                    } else {
                        // Later pages append. An empty page ends paging. Otherwise new rows are
                        // inserted after the current count; for example, 10 existing rows plus 10
                        // new ones notify positions 10 to 19.
                        if (GLListUtil.isEmpty(items)) {
                            finishLoadMore();
                            shopAdapter.notifyDataSetChanged();
                        } else {
                            int start = shopAdapter.getItemCount();
                            shopAdapter.appendData(items);
                            shopAdapter.notifyItemRangeInserted(start, items.size());
                        }
                    }
                    page++;
                } else {
                    shopRecyclerView.showEmptyView();
                }
                finishRefresh();
            }
        });
    }

    private void initRecyclerView() {
        shopRecyclerView.setHasFixedSize(true);
        shopRecyclerView.setSaveEnabled(true);
        shopRecyclerView.setClipToPadding(false);

        shopAdapter = new ShopListAdapter(hostActivity);
        shopRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        shopRecyclerView.setAdapter(shopAdapter);

        scrollListener = new ShopScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        shopRecyclerView.addOnScrollListener(scrollListener);

        // The bottom layout is inflated with the list's layout params but not attached to the
        // list, and is handed to the adapter as its empty view.
        View bottom = LayoutInflater.from(hostActivity).inflate(R.layout.layout_area_search_shop_list_bottom, shopRecyclerView, false);
        shopAdapter.setEmptyView(bottom);
    }

    private void initRefresh() {

        refreshLayout.setPtrHandler(this);

        refreshLayout.disableWhenHorizontalMove(true);

        refreshLayout.setDurationToCloseHeader(500);
        // header
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    private void initClicks() {
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(chatLayout, this);
        ClickBinder.bind(homeLayout, this);
    }

    @Override
    public void initViews() {
        // getStringExtra returns null when the extra is absent. The value is shown as is and sent
        // with every request.
        keywords = getIntent().getStringExtra("keywords");
        backLayout = findViewById(R.id.ll_left);
        homeLayout = findViewById(R.id.ll_middle);
        chatBadgeView = findViewById(R.id.right_count);
        // This id comes from another package's R class, and onNoFastClick matches against that
        // same id.
        chatLayout = findViewById(com.netease.nim.uikit.R.id.ll_right);
        refreshLayout = findViewById(R.id.ptr_frame_layout);
        shopRecyclerView = findViewById(R.id.ultimate_list_view);
        TextView tvKeywords = findViewById(R.id.tv_keywords);
        tvKeywords.setText(keywords);
        initRefresh();
        initRecyclerView();
        initClicks();
        loadShops();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_search_shop_list);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    /**
     * A pull during a running load closes the header at once. Otherwise loadState 1 makes
     * onLoadMore restart from page 1.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if(!scrollListener.isLoading()) {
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
    public void onNoFastClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_left) {
            finish();
        } else if (id == R.id.ll_middle) {
            UIHelper.toMainActivity(hostActivity);
        } else if (id == com.netease.nim.uikit.R.id.ll_right) {
            // The loading dialog is shown while the conversation screen opens and is dismissed
            // when the callback finishes.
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
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the chat count badge each time the screen comes back to the front.
        super.onResume();
        ChatNumUtil.getChatNum(chatBadgeView);
    }

    private class ShopScrollListener extends BaseRecyclerViewScrollListener {

        private ShopScrollListener(ViewGroup container) {
            super(container);
        }

        /**
         * loadState 1 restarts from page 1 even while loading is set. loadState 2 fetches the next
         * page only when no request is running.
         */
        @Override
        public void onLoadMore() {
            if (loadState == 1) {
                page = 1;
                loadShops();
            } else {
                if (loadState == 2 && !loading) {
                    loadShops();
                }
            }
        }
    }
}
