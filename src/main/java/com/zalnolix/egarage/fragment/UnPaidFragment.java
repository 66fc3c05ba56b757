/*
 * Lists the user's unpaid orders in an expandable list with swipe-to-refresh and
 * swipe-to-load-more, fetching ten per page. loadOrders requests the page named by pageNumber, and
 * showOrders merges it into orders: it builds the adapter on page 1 and notifies it on later
 * pages. onResume, onRefresh and a PriceChangeEvent all reset to page 1 and reload, while
 * onLoadMore advances the page. totalCount and pageNumber decide whether to append, show the empty
 * view, or roll a page back after a failure. EventBus registration spans onStart to onDestroy.
 */
package com.zalnolix.egarage.fragment;

import app.adapter.OrderListAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.ApiResponse;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.databinding.FragmentAllOrderBinding;
import com.zalnolix.egarage.event.PriceChangeEvent;
import com.zalnolix.egarage.http.bean.OrderListBean;
import com.zalnolix.egarage.http.response.OrderListResponse;
import com.zalnolix.egarage.util.GLListUtil;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import app.util.ToastUtils;

public class UnPaidFragment extends BaseViewFragment implements OnRefreshListener, OnLoadMoreListener {
    public static UnPaidFragment newInstance(){
        UnPaidFragment fragment = new UnPaidFragment();
        return fragment;
    }

    /**
     * totalCount is the server-reported total of unpaid orders, pageNumber is 1-based, and
     * pageSize is how many orders each request asks for.
     */
    private int totalCount = 0, pageNumber = 1, pageSize = 10;

    private FragmentAllOrderBinding binding;

    /**
     * Holds every loaded page. The adapter is built on this same list, so appending to it and
     * notifying the adapter updates the view.
     */
    private List<OrderListBean> orders;

    private OrderListAdapter adapter;

    private LinearLayout emptyLayout;

    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Requests the unpaid orders for the current pageNumber and pageSize. Both callbacks stop the
     * refresh and load-more spinners. On page 1 they swap the list for the empty view when there
     * is nothing to show. On a later page, a failed or rejected request decrements pageNumber, so
     * the next load-more asks for the same page again.
     */
    private void loadOrders() {
        showDialog();
        ServiceProvider.getApiService().getOrderList(pageSize, pageNumber, "UNPAID").enqueue(new ApiCallback<ApiResponse<OrderListResponse>>(activity) {
            @Override
            public void onResponse(Call<ApiResponse<OrderListResponse>> call, Response<ApiResponse<OrderListResponse>> response) {
                super.onResponse(call,response);
                if(!isAdded()){
                    return;
                }
                ApiResponse<OrderListResponse> data = response.body();
                binding.swipeLayout.setRefreshing(false);
                binding.swipeLayout.setLoadingMore(false);
                // Restores the empty-orders text and icon, replacing the network-error state a
                // previous failure may have left.
                emptyText.setText(getString(R.string.empty_orders));
                emptyIcon.setBackgroundResource(R.drawable.icon_empty_bg);
                if(data != null){
                    if("200".equals(data.getCode())){
                        // A fresh first page replaces all earlier orders rather than appending to
                        // them.
                        if(pageNumber == 1){
                            orders.clear();
                        }
                        OrderListResponse orderRes = data.getData();
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                        // Success with no data leaves orders cleared; on page 1 the empty view is
                        // shown.
                        if(orderRes == null){
                            if (pageNumber == 1) {
                                binding.listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            dismissDialog();
                            return;
                        }
                        // The total returned here is the bound onLoadMore checks against.
                        totalCount = orderRes.getTotal();
                        List<OrderListBean> allOrders = orderRes.getItems();
                        if(allOrders != null){
                            showOrders(allOrders);
                        }
                    }else{
                        if (pageNumber == 1) {
                            binding.listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            pageNumber--;
                        }
                    }
                } else if (pageNumber > 1) {
                    pageNumber--;
                }
                dismissDialog();
            }
            
            @Override
            public void onFailure(Call<ApiResponse<OrderListResponse>> call, Throwable t) {
                super.onFailure(call,t);
                if(!isAdded()){
                    return;
                }
                binding.swipeLayout.setRefreshing(false);
                binding.swipeLayout.setLoadingMore(false);
                // A first-page failure shows the network-error icon and text. A later page keeps
                // the visible list and rolls pageNumber back.
                if (pageNumber == 1) {
                    emptyIcon.setBackgroundResource(R.drawable.icon_network_err);
                    emptyText.setText(getString(R.string.net_error));
                    binding.listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    pageNumber--;
                }
                dismissDialog();
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentAllOrderBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        emptyIcon = (ImageView) rootView.findViewById(R.id.icon_empty);
        emptyText = (TextView) rootView.findViewById(R.id.text_empty);
        emptyLayout.setVisibility(View.GONE);
        emptyText.setText(getString(R.string.empty_orders));

        binding.swipeLayout.setOnRefreshListener(this);
        binding.swipeLayout.setOnLoadMoreListener(this);

        // orders is created only here, so onLoadMore and the load callbacks rely on initView
        // having run first.
        orders = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Stops once everything the server reported has been loaded. Example: with totalCount 25 and
     * pageSize 10, after pages 1 and 2 orders holds 20, so pageNumber becomes 3; after page 3, 25
     * >= 25 and only the no-more toast shows. Before any total arrives, both values are 0, so the
     * toast shows at once.
     */
    @Override
    public void onLoadMore() {
        if (orders.size() >= totalCount) {
            ToastUtils.showMessageToast(activity, getResources().getString(R.string.no_more));
            binding.swipeLayout.setLoadingMore(false);
        } else {
            pageNumber++;
            loadOrders();
        }
    }

    @Override
    public void onRefresh() {
        // Page size and page number are reset so the reload replaces the list from the first page.
        pageSize = 10;
        pageNumber = 1;
        loadOrders();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page, so returning to this screen refreshes it.
        pageSize = 10;
        pageNumber = 1;
        loadOrders();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps repeated onStart calls from registering the same subscriber twice;
        // onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe
    public void priceChange(PriceChangeEvent event) {
        // Any non-null price change event triggers a first-page reload.
        if(event == null){
            return;
        }
        pageSize = 10;
        pageNumber = 1;
        loadOrders();
    }

    private void showOrders(List<OrderListBean> orderDatas) {
        // Skips all view work when the fragment has no activity.
        if (getActivity() == null)
            return;

        // An empty page changes the view only on page 1. On later pages nothing is added and
        // pageNumber stays advanced.
        if (GLListUtil.isEmpty(orderDatas)) {
            if (pageNumber == 1) {
                binding.listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            binding.listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Page 1 builds a new adapter over the shared orders list and hides the group
            // indicator; later pages only append and notify.
            if(pageNumber == 1){
                orders.addAll(orderDatas);
                adapter = new OrderListAdapter(getActivity(), orders);
                binding.listView.setAdapter(adapter);
                binding.listView.setGroupIndicator(null);
            }else{
                orders.addAll(orderDatas);
                adapter.notifyDataSetChanged();
            }
            // Expands every group, including those from earlier pages, because appending can
            // rebuild the group set.
            for(int i = 0; i < orders.size(); i++){
                binding.listView.expandGroup(i);
            }
            binding.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
        }
    }

}
