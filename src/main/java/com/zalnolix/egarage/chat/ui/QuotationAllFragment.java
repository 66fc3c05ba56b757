/*
 * Shows the full quotation list with pull-to-refresh and page-by-page loading. loadData requests
 * the current page. On success it replaces the list for page 1 or appends to it for later pages,
 * then advances page, and every finished request resets the loading flag, the scroll listener's
 * loading state and the refresh header. Pull-to-refresh and scrolling both go through
 * LoadMoreScrollListener.onLoadMore, where loadState 1 restarts from page 1 and loadState 2
 * fetches the next page. onResume resets to page 1 and reloads, and tapping a row opens the
 * quotation page for that item.
 */
package com.zalnolix.egarage.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.netease.nim.uikit.common.ToastHelper;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.QuotationListAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.QuotationListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.QuotationUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.refresh.RefreshHandler;

import retrofit2.Call;
import retrofit2.Response;

import app.listener.ItemClickListener;

import app.http.ApiCallback;
import app.http.ServiceProvider;

public class QuotationAllFragment extends BaseFragment implements ItemClickListener, RefreshHandler {

    private UltimateRecyclerView recyclerView;
    public QuotationListAdapter adapter;
    private LoadMoreScrollListener scrollListener;
    private PtrFrameLayout refreshLayout;
    /**
     * True while a request is in flight; next-page loads are skipped while it is set.
     */
    private boolean loading;
    /**
     * Next page to request, starting at 1 and advanced only after a successful response.
     */
    private int page = 1;

    /**
     * Shows the loading indicator and marks loading before the request; both callbacks clear them
     * again.
     */
    private void loadData() {
        showLoading();

        loading = true;

        ServiceProvider.getApiService().getQuotationList(1, page).enqueue(new ApiCallback<ApiResponse<QuotationListData>>() {
            @Override
            public void onFailure(Call<ApiResponse<QuotationListData>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                // Callbacks that arrive after the fragment has been detached return early, so no
                // views or host activity are touched.
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                loading = false;
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
            }

            @Override
            public void onResponse(Call<ApiResponse<QuotationListData>> call, Response<ApiResponse<QuotationListData>> response) {
                if (!isAdded()) {
                    return;
                }
                // Success needs a body whose code is the string "200". Any other code that comes
                // with a body shows its message and leaves page unchanged, so the same page is
                // requested again next time.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    QuotationListData quotationListData = response.body().getData();

                    if (page == 1) {
                        adapter.clear();

                        // Four or fewer items on the first page means nothing more to load. For
                        // example, 3 items block load-more and remove the footer, while 10 items
                        // unblock it and attach a new footer view.
                        if (quotationListData.getItems() != null && quotationListData.getItems().size() <= 4) {
                            disableLoadMore();
                        } else if (quotationListData.getItems() != null) {
                            scrollListener.setLoadBlocked(false);
                            adapter.setLoadMoreView(LayoutInflater.from(hostActivity)
                                    .inflate(R.layout.view_footer_full, recyclerView, false));
                        }

                        adapter.setData(quotationListData.getItems());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page marks the end of the list and removes the footer.
                        if (GLListUtil.isEmpty(quotationListData.getItems())) {
                            disableLoadMore();
                            adapter.notifyDataSetChanged();
                        } else {
                            // The count is taken before appending so that only the new rows are
                            // announced. With 10 existing rows and 10 new ones, inserts are
                            // reported at positions 10 to 19.
                            int positionStart = adapter.getItemCount();
                            adapter.appendData(quotationListData.getItems());
                            adapter.notifyItemRangeInserted(positionStart, quotationListData.getItems().size());
                        }
                    }
                    page++;
                } else if (response.body() != null) {
                    ToastHelper.showToast(hostActivity, response.body().getMessage());
                }
                // These resets run after both success and error codes, so the refresh header
                // closes and further loads are allowed either way.
                loading = false;
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
                dismissLoading();
            }
        });
    }

    private class LoadMoreScrollListener extends BaseRecyclerViewScrollListener {
        LoadMoreScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void onLoadMore() {
            // loadState 1 is the refresh path set by onRefreshBegin; it restarts from page 1 even
            // while another load is running. loadState 2 loads the next page only when no request
            // is in flight, and any other value does nothing.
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

    public static QuotationAllFragment newInstance() {
        QuotationAllFragment quotationAllFragment = new QuotationAllFragment();
        return quotationAllFragment;
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        adapter = new QuotationListAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        LinearLayoutManager ll = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(ll);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        scrollListener = new LoadMoreScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        recyclerView.addOnScrollListener(scrollListener);
        // A footer is attached from the start; disableLoadMore removes it once a response shows
        // the end of the list.
        View fullView = LayoutInflater.from(hostActivity)
                .inflate(R.layout.view_footer_full, recyclerView, false);
        adapter.setLoadMoreView(fullView);
    }

    private void initRefreshLayout() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // The header closes over 500 ms after refreshComplete. It is also added as a UI handler so
        // that it can react to the pull.
        refreshLayout.setDurationToCloseHeader(500);

        PtrClassicDefaultHeader ptrClassicDefaultHeader = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(ptrClassicDefaultHeader);
        refreshLayout.addPtrUIHandler(ptrClassicDefaultHeader);
    }

    /**
     * 没有更多时，禁止加载更多
     */
    private void disableLoadMore() {
        // The null checks make this a no-op when initRecyclerView has not yet created the listener
        // or the adapter.
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.quotation_all_fragment;
    }

    @Override
    public void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerViewQuatation);
        refreshLayout = rootView.findViewById(R.id.ultimaterefresh);

        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void onItemClick(int position, View childView) {
        QuotationListAdapter.ListItem listItem = adapter.getItem(position);
        com.zalnolix.egarage.model.QuotationListData.ItemsBean data = listItem.item;
        long quotationId = data.getQuotationId();

        // Only taps on the row's root container open a quotation; taps on other child views are
        // ignored.
        if (childView.getId() == R.id.root_container) {

            QuotationUtil quotationUtil = new QuotationUtil();

            //拼接后续的链接
            String url = "?quotationId=" + quotationId;

            // A customer id of 0 means none, and the parameter is left out. For example,
            // quotationId 42 with customer id 7 gives "?quotationId=42&quotationChatConfirmId=7".
            // Page 3 is used for QUO_CREATED and page 1 for every other status.
            if (data.getQuotationCustomerId() != 0) {
                url = url + "&quotationChatConfirmId=" + data.getQuotationCustomerId();
            }

            int quotationPage = 1;
            if (data.getQuotationStatus() == GLConstant.QUO_CREATED) {
                quotationPage = 3;
            }

            quotationUtil.getQuotationUrl(hostActivity, quotationPage, url);

        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh starts a request only when no load is running. Otherwise only
        // refreshLayout.refreshComplete() is called.
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is always allowed; onRefreshBegin decides whether a request actually starts.
        return true;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so returning to this screen replaces the list with
        // fresh data.
        page = 1;
        loadData();
    }
}
