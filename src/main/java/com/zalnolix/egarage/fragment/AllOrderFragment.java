/*
 * Shows the user's orders of every status as an always-expanded group list, fetched ten at a time
 * with status "ALL". Pull-to-refresh and onResume reset page to 1 and call loadOrder, while
 * pull-up onLoadMore advances page only while fewer orders are held than the server's total. The
 * loadOrder callback stores total, clears orderList on page 1 and hands the items to showOrders,
 * which builds a fresh adapter on page 1 and appends on later pages. page, total and orderList are
 * shared by these steps, so page is stepped back whenever a later page fails.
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
import com.zalnolix.egarage.databinding.FragmentAllOrderBinding;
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

public class AllOrderFragment extends BaseViewFragment implements OnRefreshListener, OnLoadMoreListener{

    private FragmentAllOrderBinding binding;
    private OrderListAdapter adapter;
    private LinearLayout emptyView;
    private ImageView imgStatus;
    private TextView tvStatus;

    /**
     * Orders gathered across all loaded pages; the adapter wraps this same list, so appending to
     * it and notifying redraws the view. It is created in initView, which must run before
     * onLoadMore or showOrders use it.
     */
    private List<OrderListBean> orderList;
    /**
     * Order count reported by the last successful response; while it is 0, onLoadMore sees 0 >= 0
     * and only shows the bottom message.
     */
    private int total = 0;
    /**
     * 1-based page of the latest request; page 1 replaces the list, higher pages append to it.
     */
    private int page = 1;
    private int size = 10;

    public static AllOrderFragment newInstance() {
        return new AllOrderFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentAllOrderBinding.inflate(inflater, container, false);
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
        // With total 23 and 20 orders held, page becomes 3 and is fetched; with 23 held, only the
        // bottom toast appears and the load-more spinner stops.
        if (orderList.size() >= total) {
            ToastUtils.showMessageToast(activity, getResources().getString(R.string.have_reach_bottom));
            binding.swipeLayout.setLoadingMore(false);
        } else {
            // Page is raised before the request, and the failure paths lower it again so the next
            // pull retries the same page.
            page++;
            loadOrder();
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the response replace orderList instead of appending to it.
        size = 10;
        page = 1;
        loadOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page each time the fragment resumes, so returning from another screen
        // shows current orders.
        size = 10;
        page = 1;
        loadOrder();
    }

    private void loadOrder() {
        showDialog();
        ServiceProvider.getApiService().getOrderList(size,
                page, "ALL").enqueue(new ApiCallback<ApiResponse<OrderListResponse>>(activity) {
            @Override
            public void onFailure(Call<ApiResponse<OrderListResponse>> call, Throwable t) {
                super.onFailure(call, t);
                // Once detached, the binding and getString can't be used, so the callback stops
                // here; the loading dialog is then left to the base class.
                if (!isAdded()) return;
                // A failed first page swaps the list for the "none" empty view; a failed later
                // page rolls page back.
                if (page == 1) {
                    imgStatus.setBackgroundResource(R.drawable.no_content);
                    tvStatus.setText(getString(R.string.you_have_none));
                    binding.listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    page--;
                }
                binding.swipeLayout.setRefreshing(false);
                binding.swipeLayout.setLoadingMore(false);
                dismissDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse<OrderListResponse>> call, Response<ApiResponse<OrderListResponse>> response) {
                super.onResponse(call, response);
                if (!isAdded()) return;
                binding.swipeLayout.setRefreshing(false);
                binding.swipeLayout.setLoadingMore(false);
                // Restores the default empty-view look, undoing the styling a previous failure may
                // have applied.
                imgStatus.setBackgroundResource(R.drawable.ic_empty_box);
                tvStatus.setText(getString(R.string.no_order));
                ApiResponse<OrderListResponse> apiResponse = response.body();
                if (apiResponse != null) {
                    if ("200".equals(apiResponse.getCode())) {
                        // Clearing on page 1 makes a refresh replace the list, and the adapter is
                        // told at once so it never draws rows that were removed.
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
                        // A non-200 code on page 1 shows the empty view; on a later page it rolls
                        // page back so load-more retries it.
                        if (page == 1) {
                            binding.listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                        }
                    }
                } else if (page > 1) {
                    // A missing body on a later page is treated like a failure and rolls page
                    // back.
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
        // An empty first page shows the empty view; an empty later page leaves the list untouched.
        if (GLListUtil.isEmpty(orders)) {
            if (page == 1) {
                binding.listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        binding.listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Page 1 gets a new adapter over orderList; later pages only notify the existing adapter,
        // which a successful page 1 has already created.
        if (page == 1) {
            orderList.addAll(orders);
            adapter = new OrderListAdapter(getActivity(), orderList);
            binding.listView.setAdapter(adapter);
            binding.listView.setGroupIndicator(null);
        } else {
            orderList.addAll(orders);
            adapter.notifyDataSetChanged();
        }
        // Expands every group, old and new, and the group click listener returns true to consume
        // clicks so no order can be collapsed.
        for (int i = 0; i < orderList.size(); i++) {
            binding.listView.expandGroup(i);
        }
        binding.listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }
}
