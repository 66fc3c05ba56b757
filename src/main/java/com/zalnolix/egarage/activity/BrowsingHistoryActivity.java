/*
 * Lists the user's browsing history 10 records per page; pull-down refreshes it and load-more
 * extends it, both through initData. The callback clears the shared historyItems on page 1, passes
 * the page to showHistory and advances pageIndex. An empty first page, an error code or a failure
 * replaces the list with emptyLayout. onResume and onStop report entering and leaving the page to
 * StatisUtils, using the time stored on entry.
 */
package com.zalnolix.egarage.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.BrowsingHistoryListAdapter;
import com.zalnolix.egarage.http.response.BrowsingHistoryResponse;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.UIHelper;

import app.ui.callback.ItemClickCallback;

import app.model.ApiResponse;

import app.util.ImageLoader;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import retrofit2.Call;
import retrofit2.Response;

public class BrowsingHistoryActivity extends ListActivity {

    private long enterTime;
    private List<BrowsingHistoryResponse.ItemsBean> historyItems;
    private BrowsingHistoryListAdapter historyAdapter;
    private LinearLayout emptyLayout;

    /**
     * The page initData requests next. It starts at 1, is reset by onRefresh, and is incremented
     * only after a page with a nonzero total has been shown.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Total reported by the server; onLoadMore uses it to decide whether another page exists.
     */
    private int totalCount;

    private void initData() {
        ServiceProvider.getApiService().getBrowsingHistory(pageSize, pageIndex).enqueue(new ApiCallback<ApiResponse<BrowsingHistoryResponse>>() {
            @Override
            public void onFailure(Call<ApiResponse<BrowsingHistoryResponse>> call, Throwable t) {
                super.onFailure(call, t);
                binding.swipeToLoadLayout.setRefreshing(false);
                binding.swipeToLoadLayout.setLoadingMore(false);
                if (pageIndex == 1) {
                    binding.recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(@NonNull Call<ApiResponse<BrowsingHistoryResponse>> call, @NonNull Response<ApiResponse<BrowsingHistoryResponse>> response) {
                super.onResponse(call, response);
                ApiResponse<BrowsingHistoryResponse> history = response.body();
                if (history != null) {
                    if (history.getCode().equals("200")) {
                        // Clearing on page 1 before showHistory sends showHistory down its
                        // first-load branch, which builds a new adapter around the returned list.
                        if (pageIndex == 1) {
                            historyItems.clear();
                        }
                        BrowsingHistoryResponse data = history.getData();
                        // A total of 0 leaves pageIndex unchanged, so the next refresh or
                        // load-more asks for the same page again.
                        totalCount = data.getTotal();
                        if (totalCount != 0) {
                            showHistory(history.getData().getItem());
                            pageIndex++;
                        } else {
                            if (pageIndex == 1) {
                                binding.recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtils.showMessageToast(hostActivity, history.getMessage());
                        if (pageIndex == 1) {
                            binding.recyclerView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (pageIndex == 1) {
                        binding.recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                binding.swipeToLoadLayout.setRefreshing(false);
                binding.swipeToLoadLayout.setLoadingMore(false);
            }
        });
    }

    private void showHistory(List<BrowsingHistoryResponse.ItemsBean> items) {
        if (GLListUtil.isEmpty(items)) {
            if (pageIndex == 1) {
                binding.recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // An empty historyItems marks the first load after a clear. The returned list itself
            // becomes historyItems and backs a new adapter, so later pages are added to that same
            // list and notifyDataSetChanged redraws it.
            if (historyItems.size() == 0) {
                historyItems = items;
                historyAdapter = new BrowsingHistoryListAdapter(hostActivity, items);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
                binding.recyclerView.setLayoutManager(linearLayoutManager);
                binding.recyclerView.setAdapter(historyAdapter);

                historyAdapter.setOnItemClickListener(new ItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                        BrowsingHistoryResponse.ItemsBean itemsBean = null;
                        if (item instanceof BrowsingHistoryResponse.ItemsBean) {
                            itemsBean = (BrowsingHistoryResponse.ItemsBean) item;
                        }
                        if (itemsBean != null) {
                            // The sku id is turned into a string for gotoGoodDetailActivity.
                            UIHelper.gotoGoodDetailActivity(hostActivity, itemsBean.getSkuOrgId() + "", itemsBean.getVehicleModelId(), itemsBean.getOeNumber());
                        }
                    }

                    @Override
                    public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                        return false;
                    }
                });
            } else {
                historyItems.addAll(items);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initViews() {

        super.initViews();
        emptyLayout = findViewById(R.id.ll_no_record);
        ImageView deleteHistoryBtn = findViewById(R.id.iv_img);
        TextView deleteHistoryText = findViewById(R.id.tv_right_text);
        deleteHistoryText.setText(getString(R.string.delete_history_text));
        deleteHistoryBtn.setBackgroundResource(R.drawable.ic_delete_history_btn);
        historyItems = new ArrayList<>();
        ImageLoader.load(hostActivity, toolbar, R.drawable.selector_back_btn);
        titleView.setText(R.string.browsing_history_title);
        binding.swipeToLoadLayout.setOnLoadMoreListener(this);
        binding.swipeToLoadLayout.setOnRefreshListener(this);
        // initViews makes no request itself; initData only runs from onRefresh or onLoadMore.
        binding.swipeToLoadLayout.setRefreshing(true);
    }


    @Override
    public void onLoadMore() {
        // pageIndex - 1 pages of pageSize have been loaded so far. Once they cover the total, a
        // last-page toast is shown instead of a request. For example, with total 25 and pageIndex
        // 4, 30 >= 25 so nothing is requested, while pageIndex 3 gives 20 and loads the third
        // page.
        if ((pageIndex - 1) * pageSize >= totalCount) {
            ToastUtils.showMessageToast(hostActivity, getResources().getString(R.string.this_is_last_page));
            binding.swipeToLoadLayout.setLoadingMore(false);
        } else {
            initData();
        }

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        initData();
    }


    @Override
    protected void onResume() {
        // enterTime is set again on each resume, so the LEAVE event in onStop carries the time of
        // the most recent entry.
        enterTime = System.currentTimeMillis();
        StatisUtils.statisticPagers(MyApplication.getInstance(), "HISTORY", 12, 12, "ENTER", enterTime);
        super.onResume();
    }

    @Override
    protected void onStop() {
        StatisUtils.statisticPagers(MyApplication.getInstance(), "HISTORY", 12, 12, "LEAVE", enterTime);
        super.onStop();
    }
}
