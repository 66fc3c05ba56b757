/*
 * Shows a paged list of recommended promotions with pull-to-refresh. initViews reads `binding`, so
 * initListeners, which inflates it and sets the content view, must run first. loadPromotions
 * requests page `pageNumber`. A good response on page 1 replaces the adapter contents, while later
 * pages are appended, and then `pageNumber` moves on. A pull-down goes through onRefreshBegin into
 * the inner scroll listener's onLoadMore with loadState 1, which resets to page 1. onLoadFinished
 * runs after every request, good or failed: it closes the refresh header, clears both loading
 * flags, blocks further load-more, removes the footer and redraws.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.refresh.RefreshHandler;
import app.model.ApiResponse;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.RecommendPromotionAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityRecommendPromotionBinding;
import com.zalnolix.egarage.model.RecommendPromotionData;
import com.zalnolix.egarage.model.request.RecommendPromotionParameter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendPromotionActivity extends BaseActivity implements RefreshHandler {
    private ActivityRecommendPromotionBinding binding;
    private RecommendPromotionAdapter adapter;
    /**
     * Next page to request: starts at 1, rises by one after each good response, and is set back to
     * 1 by a pull-down refresh.
     */
    private int pageNumber = 1;
    private LoadMoreScrollListener scrollListener;
    /**
     * Set from the start of loadPromotions until onLoadFinished; onLoadMore with loadState 2 skips
     * the request while it is set.
     */
    private boolean loading = false; // 是否加载中

    @Override
    public void initViews() {
        binding.titleBar.tvTitle.setText(getString(R.string.title_recommend_promotion));

        setupPullToRefresh();

        setupRecyclerView();

        initListener();

        // First request, for page 1, made once the list and refresh header are in place.
        loadPromotions();
    }

    @Override
    public void initListeners() {
        binding = ActivityRecommendPromotionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

    }

    private void initListener() {
        binding.titleBar.llLeft.setOnClickListener(this::onBackClicked);
    }

    private void loadPromotions() {
        showLoadingDialog();
        loading = true;

        RecommendPromotionParameter recommendPromotionParameter = new RecommendPromotionParameter();
        recommendPromotionParameter.setPage(pageNumber);

        ServiceProvider.getApiService().getRecommendPromotions(recommendPromotionParameter).enqueue(new ApiCallback<ApiResponse<RecommendPromotionData>>() {
            @Override
            public void onFailure(Call<ApiResponse<RecommendPromotionData>> call, Throwable t) {
                super.onFailure(call, t);
                onLoadFinished();
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<ApiResponse<RecommendPromotionData>> call,
                                   Response<ApiResponse<RecommendPromotionData>> response) {
                // A null body or any code other than "200" ends the load without touching the
                // adapter or `pageNumber`, so the next attempt asks for the same page again.
                if (response.body() == null || !"200".equals(response.body().getCode())) {
                    onLoadFinished();
                    return;
                }

                List<RecommendPromotionData.ItemsDTO> promotions = response.body().getData().getItems();
                // Page 1 always clears the adapter first, so an empty first page leaves an empty
                // list rather than the old items.
                if (pageNumber == 1) {
                    adapter.clear();
                    if (!GLListUtil.isEmpty(promotions)) {
                        adapter.setData(promotions);
                    }
                } else {
                    if (!GLListUtil.isEmpty(promotions)) {
                        // Position read before appending, e.g. with 10 items shown the new block
                        // starts at position 10; onLoadFinished later calls notifyDataSetChanged,
                        // which redraws the whole list anyway.
                        int insertPosition = adapter.getItemCount();
                        adapter.appendItems(promotions);
                        adapter.notifyItemInserted(insertPosition);
                    }
                }
                // Runs for an empty page too, e.g. an empty page 3 still moves the counter to 4.
                pageNumber++;

                onLoadFinished();
            }
        });
    }

    private void setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setSaveEnabled(true);
        binding.recyclerView.setClipToPadding(false);

        adapter = new RecommendPromotionAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        binding.recyclerView.setAdapter(adapter);

        // Built on the refresh layout and attached after the adapter exists, because its
        // onLoadMore calls loadPromotions, which needs `adapter`.
        scrollListener = new LoadMoreScrollListener(binding.refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        binding.recyclerView.addOnScrollListener(scrollListener);

        // Inflated with the RecyclerView as parent but not attached (false), so layout params come
        // from the list while the adapter decides where the footer goes.
        View newFooterView = LayoutInflater.from(hostActivity).inflate(R.layout.item_no_more_data_view, binding.recyclerView, false);
        adapter.setLoadMoreView(newFooterView);
        // getEmptyView may return null, in which case the placeholder text and image are left as
        // they are.
        View emptyView = binding.recyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView imageView = emptyView.findViewById(R.id.iv_empty_image);
            TextView textView = emptyView.findViewById(R.id.tv_empty_text);
            textView.setText(getString(R.string.empty_text_dashboard));
            imageView.setBackgroundResource(R.drawable.no_data_placecholder);
        }
    }


    private void setupPullToRefresh() {
        binding.refreshLayout.setPtrHandler(this);
        binding.refreshLayout.disableWhenHorizontalMove(true);
        // The header takes 500 ms to close after refreshComplete.
        binding.refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        binding.refreshLayout.setHeaderView(header);
        binding.refreshLayout.addPtrUIHandler(header);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onLoadFinished() {
        binding.refreshLayout.refreshComplete();
        // Both the listener's flag and the activity's own `loading` are cleared, so pull-down and
        // load-next can start again.
        scrollListener.setLoading(false);
        loading = false;

        if (scrollListener != null) {
            // Set after every finished load, success or failure.
            scrollListener.setLoadBlocked(true);
        }

        if (adapter != null) {
            adapter.removeLoadMoreView();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Pairs with showLoadingDialog at the start of loadPromotions.
        dismissLoading();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frameLayout) {
        // If the listener is already loading, the header is closed at once and no second request
        // is made; otherwise the refresh is routed through onLoadMore as loadState 1.
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            binding.refreshLayout.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed in every list position.
        return true;
    }

    /**
     * Non-static inner class, so onLoadMore reads and writes the activity's `pageNumber` and
     * `loading` directly.
     */
    private class LoadMoreScrollListener extends BaseRecyclerViewScrollListener {
        private LoadMoreScrollListener(ViewGroup ptrFrameLayout) {
            super(ptrFrameLayout);
        }

        @Override
        public void onLoadMore() {
            // loadState 1: pull-down refresh from the first page, 2: load the next page
            if (loadState == 1) {
                // Reset before the request so the response takes the page-1 branch and replaces
                // the list.
                pageNumber = 1;
                loadPromotions();
            } else if (loadState == 2 && !loading) {
                // Next page only when no request is in flight; any other loadState does nothing.
                loadPromotions();
            }
        }
    }
}
