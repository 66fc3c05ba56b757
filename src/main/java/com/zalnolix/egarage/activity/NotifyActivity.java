/*
 * Shows a paged, pull-to-refresh list of one kind of message, chosen by the intent extra "type": 1
 * lists "notOrder" messages through NoticeMessageAdapter and 2 lists "order" messages through
 * OrderMessageAdapter. Loading starts only from onRefresh, which resets pageNo to 1, or from
 * onLoadMore, which asks for the next page; both go through initData to loadNotices or loadOrders.
 * Each successful response clears the shared messages list on page 1, stores the server total,
 * appends the items and advances pageNo. The right header button opens a PromptDialog whose
 * confirmation comes back through read(), which asks the server to mark every message of this kind
 * read.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ApiResponse;

import app.callback.ReadCallback;

import app.click.ClickBinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.NoticeMessageAdapter;
import com.zalnolix.egarage.adapter.OrderMessageAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.http.bean.MessageListItemBean;
import com.zalnolix.egarage.http.response.MessageListResponse;

import app.dialog2.PromptDialog;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.util.ToastUtils;

@SuppressLint("NotifyDataSetChanged")
public class NotifyActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, ReadCallback {

    private int type; //1:通知 2:订单提醒
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayout backLayout, rightLayout;

    private final int pageSize = 10;
    /**
     * Next page to request, starting at 1; it only advances after a successful response with a
     * nonzero total, so (pageNo - 1) * pageSize is the number of items already asked for.
     */
    private int pageNo = 1;
    /**
     * Total item count from the last successful response; onLoadMore compares against it to decide
     * whether another page exists.
     */
    private int totalCount;

    /**
     * List shown by the adapter of the current type. After the first page it is the very list the
     * server returned, and later pages are appended into it.
     */
    private List<MessageListItemBean> messages;
    private NoticeMessageAdapter noticeAdapter;
    private OrderMessageAdapter orderAdapter;

    /**
     * On an empty list (the first page, or after a page-1 clear) the incoming list itself becomes
     * messages and a new adapter is built over it, so the adapter and messages share one list.
     * Otherwise items are appended to that shared list and the existing adapter redraws, which
     * relies on noticeAdapter having been built by an earlier call.
     */
    private void setNoticeList(List<MessageListItemBean> items) {
        if (messages.size() == 0) {
            messages = items;
            noticeAdapter = new NoticeMessageAdapter(hostActivity, R.layout.item_notice, items);
            LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(noticeAdapter);
            swipeLayout.setRefreshing(false);
        } else {
            messages.addAll(items);
            noticeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same flow as setNoticeList, but it builds an OrderMessageAdapter; both adapters use the
     * item_notice row layout.
     */
    private void setOrderList(List<MessageListItemBean> items) {
        if (messages.size() == 0) {
            messages = items;
            orderAdapter = new OrderMessageAdapter(hostActivity, R.layout.item_notice, items);
            LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(orderAdapter);
        } else {
            messages.addAll(items);
            orderAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initViews() {
        // A missing extra gives 0, which matches neither branch below, so no title is set and
        // initData never issues a request.
        type = getIntent().getIntExtra("type", 0);
        messages = new ArrayList<>();
        swipeLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.swipe_target);
        TextView tvTitle = findViewById(R.id.tv_title);
        backLayout = findViewById(R.id.ll_back);
        ImageView img_right = findViewById(R.id.img_right);
        rightLayout = findViewById(R.id.ll_right);
        // The right header icon is the mark-all-read button handled in onNoFastClick.
        img_right.setVisibility(View.VISIBLE);
        img_right.setBackgroundResource(R.drawable.icon_circle_mark_read);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // The refresh indicator shows at once; the load callbacks clear it on success and on
        // failure.
        swipeLayout.setRefreshing(true);
        if (type == 1) {
            tvTitle.setText(R.string.notice);
        } else if (type == 2) {
            tvTitle.setText(R.string.order_message);
        }
        initListener();
    }

    @Override
    public void initListeners() {
        // Sets the layout that every findViewById in initViews depends on, so this must run before
        // initViews.
        setContentView(R.layout.activity_notify);
    }

    /**
     * Dispatches on type; any value other than 1 or 2 sends no request.
     */
    private void initData() {
        if (type == 1) {
            loadNotices();
        } else if (type == 2) {
            loadOrders();
        }
    }

    private void initListener() {
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(rightLayout, this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The dialog gets this activity as its ReadCallback, so confirming it ends up in
                // read().
                PromptDialog promptDialog = new PromptDialog(hostActivity, this,
                        getResources().getString(R.string.you_sure_mark_read));
                promptDialog.show();
                break;
        }
    }

    /**
     * Requests page pageNo, of pageSize "notOrder" messages. Only a body whose code is the string
     * "200" is applied; any other code shows the server message as a toast. Both swipe indicators
     * are cleared on every outcome, so the layout is not left spinning.
     */
    private void loadNotices() {
        ServiceProvider.getApiService().getMessageList("notOrder", pageSize, pageNo).
                enqueue(new ApiCallback<ApiResponse<MessageListResponse>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<MessageListResponse>> call, Throwable t) {
                        super.onFailure(call, t);
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<MessageListResponse>> call, Response<ApiResponse<MessageListResponse>> response) {
                        super.onResponse(call, response);
                        ApiResponse<MessageListResponse> result = response.body();
                        if (result != null) {
                            if ("200".equals(result.getCode())) {
                                // A page-1 response replaces the list. Clearing first leaves
                                // messages empty, which sends setNoticeList down its rebuild
                                // branch instead of appending to the old items.
                                if (pageNo == 1) {
                                    messages.clear();
                                    if (noticeAdapter != null) {
                                        noticeAdapter.notifyDataSetChanged();
                                    }
                                }
                                MessageListResponse messageListResponse = result.getData();
                                totalCount = messageListResponse.getTotal();
                                // A total of 0 leaves the cleared list as it is and keeps pageNo
                                // unchanged, so the next load-more sees (1 - 1) * 10 = 0 >= 0 and
                                // reports that everything is loaded.
                                if (totalCount != 0) {
                                    setNoticeList(messageListResponse.getItems());
                                    // Advances only after data was applied; after the first page
                                    // pageNo becomes 2, so the next load-more requests page 2.
                                    pageNo++;
                                }
                            } else {
                                ToastUtils.showMessageToast(hostActivity, result.getMessage());
                            }
                        }
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }
                });
    }

    /**
     * Mirror of loadNotices for "order" messages, feeding setOrderList and orderAdapter.
     */
    private void loadOrders() {
        ServiceProvider.getApiService().getMessageList("order", pageSize, pageNo).
                enqueue(new ApiCallback<ApiResponse<MessageListResponse>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<MessageListResponse>> call, Throwable t) {
                        super.onFailure(call, t);
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<MessageListResponse>> call, Response<ApiResponse<MessageListResponse>> response) {
                        super.onResponse(call, response);
                        ApiResponse<MessageListResponse> result = response.body();
                        if (result != null) {
                            if ("200".equals(result.getCode())) {
                                if (pageNo == 1) {
                                    messages.clear();
                                    if (orderAdapter != null) {
                                        orderAdapter.notifyDataSetChanged();
                                    }
                                }
                                MessageListResponse messageListResponse = result.getData();
                                totalCount = messageListResponse.getTotal();
                                if (totalCount != 0) {
                                    setOrderList(messageListResponse.getItems());
                                    pageNo++;
                                }
                            } else {
                                if (response.body() != null) {
                                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                                }
                            }
                        }
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the response callback clear the current list before it
        // applies the new results.
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // pageNo - 1 is the number of pages already loaded. With totalCount 23, after three pages
        // pageNo is 4 and 3 * 10 = 30 >= 23, so no request is made; after two pages 2 * 10 = 20 <
        // 23 and page 3 is fetched.
        if ((pageNo - 1) * pageSize >= totalCount) {
            ToastUtils.showMessageToast(hostActivity, getString(R.string.already_loaded_all));
            swipeLayout.setLoadingMore(false);
        } else {
            initData();
        }
    }

    @Override
    public void read() {
        requestMarkRead(type);
    }

    /**
     * Maps type 1 to "notOrder" and every other value to "order", the same category strings used
     * for loading. The loading dialog is dismissed on both success and failure.
     */
    private void requestMarkRead(int markType) {
        showLoadingDialog();
        String str = markType == 1 ? "notOrder" : "order";
        ServiceProvider.getApiService().readAllMessages(str).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                // The view changes only when the HTTP status is 200 and the application code is
                // "200"; otherwise only the loading dialog is dismissed.
                if (response.code() == 200) {
                    ApiResponse apiResponse = response.body();
                    if ("200".equals(apiResponse.getCode())) {
                        // setAllRead marks the shown rows read in place instead of reloading the
                        // list. If no page has loaded yet, the adapter is null and nothing changes
                        // on screen.
                        if (markType == 1) {
                            if (noticeAdapter != null) {
                                noticeAdapter.setAllRead(true);
                                noticeAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (orderAdapter != null) {
                                orderAdapter.setAllRead(true);
                                orderAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                dismissLoading();
            }
        });
    }
}
