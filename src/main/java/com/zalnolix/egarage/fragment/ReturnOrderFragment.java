/*
 * Shows return orders as groups in an expandable list, fetched 20 per page from
 * getReturnOrderList, with pull-to-refresh and load-more from the swipe-to-load layout. initView
 * wires both listeners and resets the paging state but does not load anything itself. onResume and
 * onRefresh restart at page 1, so the list reloads every time the fragment resumes. loadData's
 * callbacks update the shared groups list, page counter and hasMore flag. renderGroups builds the
 * adapter for page 1 and appends to it for later pages.
 */
package com.zalnolix.egarage.fragment;

import app.adapter.ReturnOrRefundAdapter;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import app.util.ToastUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.databinding.FragmentReturnOrderBinding;
import com.zalnolix.egarage.http.bean.ReturnOrRefundGroupBean;
import com.zalnolix.egarage.http.response.ReturnOrRefundResponse;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReturnOrderFragment extends BaseViewFragment implements OnRefreshListener, OnLoadMoreListener {
    private ReturnOrRefundAdapter adapter;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    private FragmentReturnOrderBinding binding;

    /**
     * Backing list for the adapter. renderGroups builds the adapter around this same list, so
     * clearing or adding to it and then notifying is what updates the screen.
     */
    private List<ReturnOrRefundGroupBean> groups;
    /**
     * Next page to request. onRefresh and onResume reset it to 1, and it is incremented after
     * every "200" response, including one with no items.
     */
    private int page;
    /**
     * Set to false once a later page comes back empty. After that, onLoadMore only shows a toast
     * until a refresh or resume sets it true again.
     */
    private boolean hasMore;

    private void loadData() {
        showDialog();
        ServiceProvider.getApiService().getReturnOrderList(page, 20).enqueue(new ApiCallback<ApiResponse<ReturnOrRefundResponse>>() {
            @Override
            public void onFailure(Call<ApiResponse<ReturnOrRefundResponse>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                // The handlers below use getString, getResources and the binding, so the callbacks
                // stop here once the fragment is no longer added.
                if (!isAdded()) {
                    return;
                }
                binding.swipeToLoadLayout.setRefreshing(false);
                // Only a failed first page switches to the empty layout, with its own icon and
                // text. After a failed later page, page is unchanged and the rows stay.
                if (page == 1) {
                    emptyIcon.setBackgroundResource(R.mipmap.icon_return_over_normal);
                    emptyText.setText(getString(R.string.string_empty_retutn_order_return));
                    binding.swipeTarget.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                dismissDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse<ReturnOrRefundResponse>> call, Response<ApiResponse<ReturnOrRefundResponse>> response) {
                super.onResponse(call, response);
                if (!isAdded()) {
                    return;
                }
                binding.swipeToLoadLayout.setRefreshing(false);
                binding.swipeToLoadLayout.setLoadingMore(false);
                // A successful response puts back the default empty-state icon and text, which the
                // failure path may have replaced.
                emptyIcon.setBackgroundResource(R.mipmap.ic_launcher_logo);
                emptyText.setText(getString(R.string.no_more_return_order_here));
                ApiResponse<ReturnOrRefundResponse> apiRes = response.body();
                if (apiRes != null) {
                    if ("200".equals(apiRes.getCode())) {
                        // Clearing groups before notifying means a refresh drops the old rows even
                        // when the new first page turns out empty.
                        if (page == 1) {
                            groups.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        List<ReturnOrRefundGroupBean> items = apiRes.getData().getItems();
                        if (!GLListUtil.isEmpty(items)) {
                            binding.swipeTarget.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            renderGroups(items);
                        } else {
                            // Example: page 3 returns no items, so hasMore becomes false, a toast
                            // is shown and page becomes 4. Further load-more gestures then only
                            // show the toast. hasMore is only changed when an adapter exists.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                if (page > 1) {
                                    hasMore = false;
                                    ToastUtils.showMessageToast(activity, getResources().getString(R.string.load_more_underline));
                                }
                            }
                            if (page == 1) {
                                binding.swipeTarget.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        page++;
                    } else if (page == 1) {
                        binding.swipeTarget.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                dismissDialog();
            }
        });
    }

    private void renderGroups(List<ReturnOrRefundGroupBean> groupData) {
        // Skipped when the fragment has no activity, because the adapter is built with the
        // activity.
        if (getActivity() == null) return;
        // The first page creates and attaches a new adapter, because no adapter exists yet on the
        // first load. Later pages add to groups and notify the existing adapter.
        if (page == 1) {
            groups.clear();
            groups.addAll(groupData);
            adapter = new ReturnOrRefundAdapter(activity, groups);
            binding.swipeTarget.setAdapter(adapter);
            binding.swipeTarget.setGroupIndicator(null);
        } else {
            groups.addAll(groupData);
            adapter.notifyDataSetChanged();
        }

        // Every group, old and new, is expanded again after each render.
        for (int i = 0; i < groups.size(); i++) {
            binding.swipeTarget.expandGroup(i);
        }

        // 分组不可折叠
        binding.swipeTarget.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    public static ReturnOrderFragment newInstance() {
        return new ReturnOrderFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        // Views are reached through this binding, including the swipe layout and the list target.
        binding = FragmentReturnOrderBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        // Empty-state views are found by id in rootView. The layout starts hidden until a load
        // decides to show it.
        emptyLayout = rootView.findViewById(R.id.rlNoInfo);
        emptyIcon = rootView.findViewById(R.id.iv_no_normal);
        emptyText = rootView.findViewById(R.id.tv_no_detail);
        emptyLayout.setVisibility(View.GONE);
        emptyText.setText(getString(R.string.no_more_return_order_here));

        binding.swipeToLoadLayout.setOnRefreshListener(this);
        binding.swipeToLoadLayout.setOnLoadMoreListener(this);
        groups = new ArrayList<>();
        // Only the state is reset here. The first request comes from onResume.
        page = 1;
        hasMore = true;
    }

    @Override
    public void onLoadMore() {
        // The loading-more indicator is cleared right after the call, whether or not a request was
        // sent.
        if (!hasMore) {
            ToastUtils.showMessageToast(activity, getResources().getString(R.string.load_more_underline));
        } else {
            loadData();
        }
        binding.swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // Restarting from page 1 makes renderGroups rebuild the adapter from fresh data.
        hasMore = true;
        page = 1;

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume discards previously loaded pages and reloads from page 1.
        hasMore = true;
        page = 1;
        loadData();
    }
}
