/*
 * Shows a paged list of comments for the item named by the "skuOrgId" intent extra, 20 comments
 * per request. initViews sets up the pull-to-refresh header and the recycler view with its
 * load-more footer and scroll listener, then requests page 1. Pull-down and the scroll listener
 * both call loadComments. Its callback replaces the list on page 1 or appends on later pages, then
 * advances the shared page counter. The loading flag stops the scroll listener from asking for the
 * same page again while a request is still running.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.click.ClickBinder;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.RattingAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.CommentData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.listener.ItemClickListener;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.refresh.RefreshHandler;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class AllRattingActivity extends BaseActivity implements ItemClickListener, RefreshHandler {
    private LinearLayout backLayout;
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private View footerView;
    private RattingAdapter rattingAdapter;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented after every response that
     * reaches onResponse, so it points one past the last page answered.
     */
    private int page = 1;
    private String skuOrgId;
    /**
     * True from the start of loadComments until one of its callbacks runs; only the scroll
     * listener's load-more path reads it.
     */
    private boolean loading;
    private RecyclerViewScrollListener scrollListener;

    @Override
    public void initViews() {
        // Every request runs this through Long.parseLong, so a missing or non-numeric extra throws
        // at the first loadComments call.
        skuOrgId = getIntent().getStringExtra("skuOrgId");
        backLayout = findViewById(R.id.ll_btn_left);
        TextView titleText = findViewById(R.id.tv_title);
        ImageView imgLeft = findViewById(R.id.img_left);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.swipe_target);
        emptyLayout = findViewById(R.id.ll_no_data);
        titleText.setText(R.string.single_product_comments);
        imgLeft.setBackgroundResource(R.drawable.selector_back_btn);
        // initRecyclerView creates the adapter that the loadComments callback writes to, so it has
        // to run before the first request below.
        setupRecyclerViewOptions();
        initRefreshLayout();
        initRecyclerView();
        setBackClickListener();
        loadComments(page);
    }

    private void setupRecyclerViewOptions() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
    }

    private void initRefreshLayout() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPullToRefresh(true);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    private void initRecyclerView() {
        rattingAdapter = new RattingAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(rattingAdapter);
        scrollListener = new RecyclerViewScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        recyclerView.addOnScrollListener(scrollListener);
        // The footer is inflated once and kept, so it can be attached again whenever a first page
        // is large enough to suggest more data. It is removed straight away so no footer shows
        // before any data arrives.
        footerView = LayoutInflater.from(hostActivity).inflate(R.layout.recyclerview_footer, recyclerView, false);
        rattingAdapter.setLoadMoreView(footerView);
        rattingAdapter.removeLoadMoreView();

    }

    private void setBackClickListener() {
        ClickBinder.bind(backLayout, this);
    }

    @Override
    public void onItemClick(int position, View view) {


    }


    /**
     * 根据加载状态重新加载第一页或加载下一页
     */
    public class RecyclerViewScrollListener extends BaseRecyclerViewScrollListener {
        public RecyclerViewScrollListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void onLoadMore() {
            // loadState comes from BaseRecyclerViewScrollListener. State 1 resets to the first
            // page and reloads it. State 2 asks for the current page, unless a request is already
            // running.
            if (loadState == 1) {
                page = 1;
                loadComments(page);
            } else if (loadState == 2) {
                if (!loading) {
                    loadComments(page);
                }
            }
        }
    }

    /**
     * Called once no further data is expected. It blocks further load-more triggers from the
     * scroll listener and removes the footer from the adapter.
     */
    private void showNoMoreData() {
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }
        if (rattingAdapter != null) {
            rattingAdapter.removeLoadMoreView();
            rattingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter hides the field of the same name. The callback reads
     * AllRattingActivity.this.page explicitly, so the field decides between replacing and
     * appending.
     */
    private void loadComments(int page) {
        // Set before the request and cleared in both callbacks. refreshComplete and dismissLoading
        // run alongside it, so the header and dialog close whether the call succeeds or fails.
        loading = true;
        showLoadingDialog();
        ServiceProvider.getApiService().getComments(20, page, Long.parseLong(skuOrgId)).enqueue(new ApiCallback<ApiResponse<CommentData>>() {
            @Override
            public void onFailure(Call<ApiResponse<CommentData>> call, Throwable t) {
                super.onFailure(call, t);
                loading = false;
                refreshLayout.refreshComplete();
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<CommentData>> call, Response<ApiResponse<CommentData>> response) {
                // Only an HTTP 200 whose body carries code "200" changes the list; any other
                // answer still reaches the bookkeeping at the end.
                if (response.code() == 200) {
                    ApiResponse<CommentData> commentData = response.body();
                    if (commentData != null && "200".equals(commentData.getCode())) {
                        CommentData data = commentData.getData();
                        if (GLListUtil.isEmpty(data.getItems())) {
                            if (AllRattingActivity.this.page == 1) {
                                rattingAdapter.clear();
                                emptyLayout.setVisibility(View.VISIBLE);
                                rattingAdapter.clear();
                                rattingAdapter.notifyDataSetChanged();

                            } else {
                                showNoMoreData();
                            }
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            if (AllRattingActivity.this.page == 1) {
                                // A first page of 6 or more items keeps the footer for loading
                                // more. With fewer items the list is treated as complete and
                                // load-more is blocked. For example, 4 items show with no footer,
                                // while 20 items show the footer.
                                if (data.getItems().size() >= 6) {
                                    rattingAdapter.setLoadMoreView(footerView);
                                } else {
                                    showNoMoreData();
                                }
                                rattingAdapter.clear();
                                rattingAdapter.appendData(data.getItems());
                                rattingAdapter.notifyDataSetChanged();
                            } else {
                                if (GLListUtil.isEmpty(data.getItems())) {
                                    showNoMoreData();
                                } else {
                                    // Only the inserted range is reported, starting at the
                                    // adapter's item count before the append. If the count was 20
                                    // and 20 items arrive, 20 insertions are reported from
                                    // position 20.
                                    int sizeBefore = rattingAdapter.getItemCount();
                                    rattingAdapter.appendData(data.getItems());
                                    rattingAdapter.notifyItemRangeInserted(sizeBefore, data.getItems().size());
                                }
                            }
                        }

                    }
                }
                // Runs for every response, after the list is updated, so the next load-more asks
                // for the following page.
                AllRattingActivity.this.page++;
                loading = false;
                refreshLayout.refreshComplete();
                dismissLoading();
            }
        });
    }

    @Override
    public void initListeners() {
        // The layout is set here rather than in initViews, so every findViewById in initViews
        // depends on this having run first.
        setContentView(R.layout.activity_all_ratting);
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.ll_btn_left) {
            finish();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed at any time, whatever the list's scroll position.
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-down starts again from the first page; the callback then clears the list and
        // replaces it.
        page = 1;
        loadComments(page);
    }

}
