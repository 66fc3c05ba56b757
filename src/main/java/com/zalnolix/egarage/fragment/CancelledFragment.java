/*
 * Shows the user's cancelled orders as an expanded group list, fetched ten at a time with status
 * "CANCELLED". onRefresh and onResume restart at page 1 and onLoadMore moves to the next page
 * until the held count reaches the server total; each path goes through loadOrder. The callback
 * keeps total current, clears orderList on the first page and passes items to showOrders, which
 * creates the adapter on page 1 and appends after that. page, total and orderList are shared by
 * these steps, so failures on later pages step page back.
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import app.adapter.OrderListAdapter;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CancelledFragment extends BaseViewFragment implements OnRefreshListener, OnLoadMoreListener {

    private FragmentEvaluationBinding binding;
    private OrderListAdapter adapter;
    private LinearLayout emptyView;
    private ImageView imgStatus;
    private TextView tvStatus;

    /**
     * All cancelled orders loaded so far; the adapter holds this same list, so adding to it and
     * notifying refreshes the view. initView creates it, so it must run before loading.
     */
    private List<OrderListBean> orderList;
    /**
     * Total reported by the server; at 0, a pull-up only shows the "reached bottom" toast.
     */
    private int total = 0;
    /**
     * 1-based page of the latest request; 1 means replace, higher means append.
     */
    private int page = 1;
    private int size = 10;

    public static CancelledFragment newInstance() {
        return new CancelledFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentEvaluationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        emptyView = rootView.findViewById(R.id.empty_view);
        imgStatus = rootView.findViewById(R.id.image_empty);
        tvStatus = rootView.findViewById(R.id.text_empty);
        emptyView.setVisibility(View.GONE);
        tvStatus.setText(getString(R.string.no_order));
        binding.swipeLayout.setOnRefreshListener(this);
        binding.swipeLayout.setOnLoadMoreListener(this);
        orderList = new ArrayList<>();
    }

    @Override
    public void onLoadMore() {
        // For example, total 12 with 10 held requests page 2; once 12 are held, only the toast is
        // shown and the spinner is stopped.
        if (orderList.size() >= total) {
            ToastUtils.showMessageToast(activity, getResources().getString(R.string.have_reach_bottom));
            binding.swipeLayout.setLoadingMore(false);
        } else {
            // Incremented before the request; failure paths decrement it so the same page is
            // retried.
            page++;
            loadOrder();
        }
    }

    @Override
    public void onRefresh() {
        size = 10;
        // Page 1 makes the response replace the current list.
        page = 1;
        loadOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the first page, keeping the list current after visiting other
        // screens.
        size = 10;
        page = 1;
        loadOrder();
    }

    private void loadOrder() {
        showDialog();
        ServiceProvider.getApiService().getOrderList(size,
                page, "CANCELLED").enqueue(new ApiCallback<ApiResponse<OrderListResponse>>(activity) {
            @Override
            public void onFailure(Call<ApiResponse<OrderListResponse>> call, Throwable t) {
                super.onFailure(call, t);
                // After detaching, views and resources can't be touched, so the callback returns
                // early.
                if (!isAdded()) return;
                // Spinners stop first, whatever the outcome.
                binding.swipeLayout.setRefreshing(false);
                binding.swipeLayout.setLoadingMore(false);
                // First-page failure shows the "none" empty view; later-page failure rolls page
                // back for a retry.
                if (page == 1) {
                    imgStatus.setBackgroundResource(R.drawable.no_content);
                    tvStatus.setText(getString(R.string.you_have_none));
                    binding.evaluationList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    page--;
                }
                dismissDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse<OrderListResponse>> call, Response<ApiResponse<OrderListResponse>> response) {
                super.onResponse(call, response);
                if (!isAdded()) return;
                binding.swipeLayout.setRefreshing(false);
                binding.swipeLayout.setLoadingMore(false);
                // Resets the empty view to its "no orders" look in case a failure had changed it.
                imgStatus.setBackgroundResource(R.drawable.ic_empty_box);
                tvStatus.setText(getString(R.string.no_order));
                ApiResponse<OrderListResponse> apiResponse = response.body();
                if (apiResponse != null) {
                    if ("200".equals(apiResponse.getCode())) {
                        // A first page replaces the list; the adapter is notified at once so it
                        // doesn't show removed rows.
                        if (page == 1) {
                            orderList.clear();
                        }
                        if (adapter != null) adapter.notifyDataSetChanged();
                        OrderListResponse obj = apiResponse.getData();
                        if (obj == null) {
                            dismissDialog();
                            return;
                        }
                        total = obj.getTotal();
                        List<OrderListBean> orders = obj.getItems();
                        if (orders != null) showOrders(orders);
                    } else {
                        // A server error code on page 1 shows the empty view; on later pages page
                        // is rolled back.
                        if (page == 1) {
                            binding.evaluationList.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                        }
                    }
                } else if (page > 1) {
                    // No body on a later page rolls page back as a failure would.
                    page--;
                }
                dismissDialog();
            }
        });
    }

    /**
     * 更新加载订单列表
     */
    private void showOrders(List<OrderListBean> orders) {
        if (getActivity() == null) {
            return;
        }
        // An empty first page shows the empty view; an empty later page leaves the list as it is.
        if (GLListUtil.isEmpty(orders)) {
            if (page == 1) {
                binding.evaluationList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        binding.evaluationList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Page 1 builds a new adapter over orderList; later pages notify the adapter that page 1
        // created.
        if (page == 1) {
            orderList.addAll(orders);
            adapter = new OrderListAdapter(getActivity(), orderList);
            binding.evaluationList.setAdapter(adapter);
            binding.evaluationList.setGroupIndicator(null);
        } else {
            orderList.addAll(orders);
            adapter.notifyDataSetChanged();
        }
        // Every group is expanded, and consuming group clicks keeps them from collapsing.
        for (int i = 0; i < orderList.size(); i++) {
            binding.evaluationList.expandGroup(i);
        }
        binding.evaluationList.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

}
