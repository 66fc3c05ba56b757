/*
 * Lists completed orders page by page in an expandable list. Pull-to-refresh starts over at page
 * 1, and load-more requests the next page. loadOrders sends page, pageSize and a fixed COMPLETED
 * status. Its callbacks stop both spinners, choose the empty or network-error state, and hand
 * returned items to showOrders. The orders list is shared with the adapter, so it is cleared for
 * page 1 and appended to for later pages. A failed later page steps page back so the next pull
 * retries it.
 */
package com.zalnolix.egarage.fragment;

import app.util.ToastUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.databinding.FragmentEvaluationBinding;
import com.zalnolix.egarage.http.bean.OrderListBean;
import com.zalnolix.egarage.http.response.OrderListResponse;
import com.zalnolix.egarage.util.GLListUtil;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.adapter.OrderListAdapter;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 已完成订单Fragment
 */

public class CompletedFragment extends BaseViewFragment implements OnRefreshListener, OnLoadMoreListener {
    private FragmentEvaluationBinding binding;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Item count the server reports across all pages; onLoadMore stops requesting once orders
     * holds that many.
     */
    private int total = 0;
    /**
     * 1-based number of the page last requested. onLoadMore raises it before a request, and the
     * failure paths lower it again.
     */
    private int page = 1;
    private int pageSize = 10;

    private List<OrderListBean> orders;
    private OrderListAdapter adapter;

    private void loadOrders() {
        showDialog();
        ServiceProvider.getApiService().getOrderList(this.pageSize, this.page, "COMPLETED").enqueue(new ApiCallback<ApiResponse<OrderListResponse>>(activity) {
            @Override
            public void onFailure(Call<ApiResponse<OrderListResponse>> call, Throwable t) {
                super.onFailure(call, t);
                // Callbacks can arrive after the fragment is detached, when getString and the
                // bound views can no longer be used, so they return early.
                if (!isAdded()) {
                    return;
                }
                binding.swipeLayout.setRefreshing(false);
                binding.swipeLayout.setLoadingMore(false);
                // Only a failed first page swaps in the network-error state. If page 3 fails, the
                // shown rows stay and page drops back to 2, so the next pull asks for page 3
                // again.
                if (page == 1) {
                    emptyIcon.setBackgroundResource(R.drawable.order_no_network);
                    emptyText.setText(getString(R.string.network_error));
                    binding.evaluationList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    page--;
                }
                dismissDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse<OrderListResponse>> call, Response<ApiResponse<OrderListResponse>> response) {
                super.onResponse(call, response);
                if (!isAdded()) {
                    return;
                }
                binding.swipeLayout.setRefreshing(false);
                binding.swipeLayout.setLoadingMore(false);
                // Resets the normal empty icon and text on every reply, so an earlier
                // network-error state does not carry over to a later empty result.
                emptyIcon.setBackgroundResource(R.drawable.order_list_empty);
                emptyText.setText(getString(R.string.order_empty));
                ApiResponse<OrderListResponse> body = response.body();
                if (body != null) {
                    if ("200".equals(body.getCode())) {
                        // Page 1 replaces the list: the shared list is cleared and the adapter
                        // notified before the new items arrive.
                        if (page == 1) {
                            orders.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        OrderListResponse data = body.getData();
                        // A success with no data ends here, leaving a page-1 list cleared. The
                        // dialog is dismissed here because the common exit below is skipped.
                        if (data == null) {
                            dismissDialog();
                            return;
                        }
                        total = data.getTotal();
                        List<OrderListBean> pageItems = data.getItems();
                        if (pageItems != null) {
                            showOrders(pageItems);
                        }
                    } else {
                        if (page == 1) {
                            binding.evaluationList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                        }
                    }
                } else if (page > 1) {
                    page--;
                }

                dismissDialog();
            }
        });
    }

    private void showOrders(List<OrderListBean> orderList) {
        if (getActivity() == null) {
            return;
        }
        // An empty page 1 shows the empty layout; an empty later page changes nothing on screen.
        if (GLListUtil.isEmpty(orderList)) {
            if (page == 1) {
                binding.evaluationList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        binding.evaluationList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // The first page builds a new adapter over the shared list. Later pages append to that
        // same list and notify the adapter created earlier.
        if (page == 1) {
            this.orders.addAll(orderList);
            adapter = new OrderListAdapter(getActivity(), this.orders);
            binding.evaluationList.setAdapter(adapter);
            binding.evaluationList.setGroupIndicator(null);
        } else {
            this.orders.addAll(orderList);
            adapter.notifyDataSetChanged();
        }

        // Every group is expanded and group clicks are consumed, so tapping a header cannot
        // collapse it.
        for (int i = 0; i < orders.size(); i++) {
            binding.evaluationList.expandGroup(i);
        }
        binding.evaluationList.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    public static CompletedFragment newInstance() {
        return new CompletedFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parentView) {
        binding = FragmentEvaluationBinding.inflate(inflater, parentView, false);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyIcon = rootView.findViewById(R.id.empty_message_image);
        emptyText = rootView.findViewById(R.id.empty_message);
        emptyLayout.setVisibility(View.GONE);
        emptyText.setText(getString(R.string.order_empty));
        binding.swipeLayout.setOnRefreshListener(this);
        binding.swipeLayout.setOnLoadMoreListener(this);
        orders = new ArrayList<>();
    }

    @Override
    public void onLoadMore() {
        // With total 23 and pageSize 10, pages 1 to 3 bring orders to 10, 20 and 23. The next pull
        // sees 23 >= 23 and only shows the no-more toast.
        if (orders.size() >= total) {
            ToastUtils.showMessageToast(activity, getResources().getString(R.string.common_no_more_loading));
            binding.swipeLayout.setLoadingMore(false);
        }else {
            this.page++;
            loadOrders();
        }
    }

    @Override
    public void onRefresh() {
        this.pageSize = 10;
        this.page = 1;
        loadOrders();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, discarding any later pages already shown.
        this.pageSize = 10;
        this.page = 1;
        loadOrders();
    }
}
