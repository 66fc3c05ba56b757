/*
 * Shows a paged, pull-to-refresh list of orders fetched from the order-list API with status
 * "PROCESSING", drawn as an expandable list whose groups are kept open. Refresh and resume reset
 * paging to page 1 and reload. Load-more moves to the next page only while fewer orders are held
 * than the server-reported total. Each response clears the shared orders list on page 1 and
 * otherwise appends through showOrders. When a later page fails or returns no usable body, page is
 * stepped back by one, and an empty or failed first page swaps the list for the empty-state panel.
 */
package com.zalnolix.egarage.fragment;

import app.adapter.OrderListAdapter;
import app.http.ApiCallback;
import app.http.ServiceProvider;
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

import app.model.ApiResponse;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class InProcessFragment extends BaseViewFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Used for swipeLayout and listView; the empty-state views are looked up from rootView
     * instead.
     */
    private FragmentAllOrderBinding binding;
    private LinearLayout ll_empty;
    private ImageView iv_pic;
    private TextView tv_des;

    private OrderListAdapter adapter;

    /**
     * Orders gathered across pages; the adapter built on page 1 wraps this same list, so later
     * pages only append and notify.
     */
    private List<OrderListBean> orders;

    /**
     * Server-reported item count from the last response with data; at 0, load-more before any
     * response only shows the no-more-data toast.
     */
    private int total = 0;

    /**
     * One-based page number sent with each request; the callbacks read it to decide between
     * replacing and appending.
     */
    private int page = 1;
    private int pageSize = 10;

    public static InProcessFragment newInstance() {
        InProcessFragment fragment = new InProcessFragment();
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup root) {
        binding = FragmentAllOrderBinding.inflate(inflater, root, false);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        ll_empty = rootView.findViewById(R.id.ll_empty);
        iv_pic = rootView.findViewById(R.id.iv_pic);
        tv_des = rootView.findViewById(R.id.tv_des);
        // Stays hidden until a response or failure leaves nothing to list.
        ll_empty.setVisibility(View.GONE);

        tv_des.setText(getString(R.string.empty_order));

        binding.swipeLayout.setOnRefreshListener(this);
        binding.swipeLayout.setOnLoadMoreListener(this);


        orders = new ArrayList<>();
    }

    @Override
    public void onLoadMore() {
        // Example: total 23 with 20 held raises page to 3 and loads; with 23 held the toast shows
        // and the spinner is stopped here, since no request will stop it.
        if (orders.size() >= total) {
            ToastUtils.showMessageToast(activity, getResources().getString(R.string.no_more_data));
            binding.swipeLayout.setLoadingMore(false);
        } else {
            page++;
            loadOrders();
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1 so the callback clears orders and showOrders builds a fresh adapter.
        pageSize = 10;
        page = 1;
        loadOrders();
    }

    @Override
    public void onResume() {
        // Reloads from page 1 on every resume, so returning to the screen replaces any extra pages
        // that were loaded.
        super.onResume();
        pageSize = 10;
        page = 1;
        loadOrders();
    }

    private void loadOrders() {
        // The dialog is dismissed in each callback path that gets past the isAdded check.
        showDialog();
        ServiceProvider.getApiService().getOrderList(pageSize, page, "PROCESSING").enqueue(new ApiCallback<ApiResponse<OrderListResponse>>(activity) {
            @Override
            public void onFailure(Call<ApiResponse<OrderListResponse>> call, Throwable t) {
                super.onFailure(call, t);
                // A detached fragment cannot resolve strings or resources, so the UI work is
                // skipped.
                if (!isAdded()) {
                    return;
                }
                binding.swipeLayout.setRefreshing(false);
                binding.swipeLayout.setLoadingMore(false);
                // A first-page failure shows the network-error panel; a later-page failure undoes
                // the increment from onLoadMore so the next load-more retries the same page.
                if (page == 1) {
                    iv_pic.setBackgroundResource(R.drawable.ic_empty_order);
                    tv_des.setText(getString(R.string.network_error));
                    binding.listView.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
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

                // Restores the default empty-state text and image, which an earlier failure may
                // have replaced with the network-error ones.
                tv_des.setText(getString(R.string.empty_order));
                iv_pic.setBackgroundResource(R.drawable.empty_order);

                ApiResponse<OrderListResponse> repBody = response.body();

                if (repBody != null) {
                    // The response code is compared as a string.
                    if ("200".equals(repBody.getCode())) {
                        // Clearing only on page 1 makes refresh replace the list while later pages
                        // append.
                        if (page == 1) {
                            orders.clear();
                        }

                        OrderListResponse order = repBody.getData();
                        // With no data, orders may just have been cleared, so the existing adapter
                        // is told to redraw.
                        if (order == null) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            dismissDialog();
                            return;
                        }
                        total = order.getTotal();
                        List<OrderListBean> orderModels = order.getItems();
                        if (orderModels != null) {
                            showOrders(orderModels);
                        }

                    } else {
                        // A non-200 code is handled like a failure: empty panel on page 1,
                        // rollback of page otherwise.
                        if (page == 1) {
                            binding.listView.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                        }
                    }
                } else if (page > 1) {
                    // A null body on a later page rolls page back; on page 1 the current view is
                    // left as is.
                    page--;
                }
                dismissDialog();
            }
        });
    }


    /**
     * Displays the items of one page; it relies on page still holding the number of the page just
     * received.
     */
    private void showOrders(List<OrderListBean> orderModelList) {
        if (getActivity() == null) {
            return;
        }
        // An empty later page keeps the already shown list; only an empty first page shows the
        // empty panel.
        if (GLListUtil.isEmpty(orderModelList)) {
            if (page == 1) {
                binding.listView.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }
            return;
        }
        binding.listView.setVisibility(View.VISIBLE);
        ll_empty.setVisibility(View.GONE);
        // Page 1 builds a new adapter over orders and hides the group arrow; later pages reuse the
        // adapter from page 1.
        if (page == 1) {
            orders.addAll(orderModelList);
            adapter = new OrderListAdapter(getActivity(), orders);
            binding.listView.setAdapter(adapter);

            binding.listView.setGroupIndicator(null);
        } else {
            orders.addAll(orderModelList);
            adapter.notifyDataSetChanged();
        }
        // Expands every group each time, which also covers the groups just appended.
        for (int i = 0; i < orders.size(); i++) {
            binding.listView.expandGroup(i);
        }

        // Groups stay expanded: swallow clicks on group headers
        binding.listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

}
