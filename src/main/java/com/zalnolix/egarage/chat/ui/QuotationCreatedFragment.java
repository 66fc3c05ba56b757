/*
 * Shows a paged, pull-to-refresh list of quotations fetched with list type 2, and opens a
 * quotation when its row is tapped. Each resume and each pull-down start again from page 1, and
 * scrolling near the end lets the inner LoadMoreListener fetch the next page. The fragment, its
 * network callbacks and the listener share the page counter and the loading flag. A short first
 * page, or an empty later page, blocks further load-more requests.
 */
package com.zalnolix.egarage.chat.ui;

import android.annotation.SuppressLint;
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
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.QuotationUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.refresh.RefreshHandler;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class QuotationCreatedFragment extends BaseFragment implements ItemClickListener, RefreshHandler {
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    public QuotationListAdapter adapter;
    private LoadMoreListener scrollListener;
    /**
     * Next page to request. It is bumped only after a successful response, so a failed request
     * leaves it alone and a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Set from the start of loadData until its callback finishes; LoadMoreListener reads it before
     * fetching the next page.
     */
    private boolean loading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quotation_created;
    }

    @Override
    public void initViews() {
        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.rec_data_lis);
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr);
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceSate) {
        super.onActivityCreated(savedInstanceSate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment always refetches from the first page and replaces what was
        // shown.
        page = 1;
        loadData();
    }

    @Override
    public void onItemClick(int position, View view) {
        int buttonId = view.getId();
        QuotationListAdapter.ListItem listItem = adapter.getItem(position);
        QuotationListData.ItemsBean itemsBean = listItem.item;
        long quotationId = itemsBean.getQuotationId();
        if (buttonId == R.id.root_container) {
            QuotationUtil util =new QuotationUtil();
            String quotationUrl = "?quotationId=" + quotationId;
            // For example, quotation 42 is passed as "?quotationId=42" along with the fixed
            // argument 3.
            util.getQuotationUrl(hostActivity,3,quotationUrl);
        }
    }

    private void loadData() {
        showLoading();
        loading = true;
        ServiceProvider.getApiService().getQuotationList(2, page)
                .enqueue(new ApiCallback<ApiResponse<QuotationListData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<QuotationListData>> call, Throwable t) {
                        super.onFailure(call, t);
                        // The callback can arrive after the fragment is detached, and returning
                        // here keeps it from touching views or the host activity then.
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoading();
                        loading = false;
                        // Closing the header and clearing the listener's loading state lets a
                        // later pull or scroll try again.
                        refreshLayout.refreshComplete();
                        scrollListener.setLoading(false);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<QuotationListData>> call,
                                           Response<ApiResponse<QuotationListData>> response) {
                        super.onResponse(call, response);
                        if (!isAdded()) {
                            return;
                        }
                        // Success needs both a body and the code string "200". Otherwise the
                        // server message, if any, is toasted and the list stays as it is.
                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            QuotationListData responseVal = response.body().getData();

                            if (page == 1) {
                                adapter.clear();
                                // A first page of fewer than four items is taken as the whole
                                // list. For example, 3 items block load-more, while 10 reopen it
                                // after an earlier block.
                                if (responseVal.getItems() != null && responseVal.getItems().size() < 4) {
                                    showNoMoreData();
                                } else {
                                    scrollListener.setLoadBlocked(false);
                                }
                                adapter.setData(responseVal.getItems());
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty later page means the end was reached, so load-more is
                                // blocked and nothing is appended.
                                if (GLListUtil.isEmpty(responseVal.getItems())) {
                                    showNoMoreData();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // This is read before appending so the insert notice starts at
                                    // the first new row. With 10 rows and 5 new items, rows 10 to
                                    // 14 are announced.
                                    int updateStartPosition = adapter.getItemCount();
                                    adapter.appendData(responseVal.getItems());
                                    adapter.notifyItemRangeInserted(updateStartPosition, responseVal.getItems().size());
                                }

                            }
                            // After page 1 succeeds, page becomes 2, which is the page the next
                            // load-more requests.
                            page++;
                        } else {
                            if (response.body() != null) {
                                ToastHelper.showToast(hostActivity, response.body().getMessage());
                            }
                        }
                        // These steps run after both a success and a server error, so the header
                        // and the loading flags are released once a response arrives.
                        loading = false;
                        refreshLayout.refreshComplete();
                        scrollListener.setLoading(false);
                        dismissLoading();
                    }
                });
    }

    private void initRefreshLayout() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        // The header is both shown and registered as a UI handler, so it follows the pull
        // progress.
        refreshLayout.addPtrUIHandler(header);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new QuotationListAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The listener uses the refresh layout as its pull-down parent. It must exist before a
        // response arrives, because the callbacks call setLoading on it.
        scrollListener = new LoadMoreListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        recyclerView.addOnScrollListener(scrollListener);
        // The header is inflated against the recycler view without attaching it, so it gets that
        // parent's layout params, and is then added to the adapter.
        View headerView = LayoutInflater.from(hostActivity).inflate(R.layout.quotation_bullet_desc, recyclerView, false);
        adapter.addHeaderView(headerView);
    }

    // NoMoreData
    private void showNoMoreData() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (adapter != null) {
            adapter.removeLoadMoreView();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is always allowed, and overlapping loads are sorted out in onRefreshBegin.
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull during a load closes the header at once instead of sending a second request.
        // Otherwise state 1 restarts from page 1 through onLoadMore.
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

    private class LoadMoreListener extends BaseRecyclerViewScrollListener {
        LoadMoreListener(ViewGroup pullDownParent) {
            super(pullDownParent);
        }

        // loadState 1: pull-down refresh from the first page, 2: load the next page
        @Override
        public void onLoadMore() {
            if (this.loadState == 1) {
                page = 1;
                loadData();
            } else if (this.loadState == 2) {
                // State 1 needs no check because onRefreshBegin already tested isLoading. In state
                // 2 the flag keeps a fast scroll from asking for the same page twice.
                if (!loading) {
                    loadData();
                }
            }
        }


    }

    public static QuotationCreatedFragment newInstance() {
        return new QuotationCreatedFragment();
    }


}
