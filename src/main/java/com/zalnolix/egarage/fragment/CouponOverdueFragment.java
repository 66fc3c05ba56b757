/*
 * Lists expired coupons in a RecyclerView, one page per request, with pull-to-refresh and
 * load-more. initView creates the shared coupons list and its adapter, then loads the first page.
 * Here page holds the next page to fetch: loadCoupons advances it only after a non-empty reply. An
 * empty reply sets hasMore to false, so later load-more pulls only show a toast. onRefresh resets
 * page and hasMore, and the first-page reply clears the list before appending.
 */
package com.zalnolix.egarage.fragment;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.CouponExpireAdapter;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.databinding.FragmentCouponOverdueBinding;
import com.zalnolix.egarage.http.bean.CouponBean;
import com.zalnolix.egarage.http.response.CouponResponse;
import com.zalnolix.egarage.util.GLListUtil;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 优惠券已过期
 */

public class CouponOverdueFragment extends BaseViewFragment implements OnLoadMoreListener, OnRefreshListener {
    private static final String REQ_PARAM_COUPON_STATE_USE = "USED";
    private FragmentCouponOverdueBinding binding;

    private List<CouponBean> coupons;
    private CouponExpireAdapter couponAdapter;
    /**
     * page is the next page to request, not the last one shown. couponType is set in initView and
     * passed unchanged as the first request argument.
     */
    private int couponType, page = 1;
    private boolean hasMore = true;

    public static CouponOverdueFragment newInstance() {
        return new CouponOverdueFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parentView) {
        binding = FragmentCouponOverdueBinding.inflate(inflater, parentView, false);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        // Resetting these fields here makes a rebuilt view start again from page 1, with a new
        // empty list and adapter.
        couponType = 16;
        page = 1;
        hasMore = true;
        coupons = new ArrayList<>();
        binding.swipeLayout.setOnLoadMoreListener(this);
        binding.swipeLayout.setOnRefreshListener(this);
        couponAdapter = new CouponExpireAdapter(getActivity(), R.layout.item_coupon_state, coupons, REQ_PARAM_COUPON_STATE_USE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.swipeTarget.setLayoutManager(layoutManager);
        binding.swipeTarget.setAdapter(couponAdapter);
        loadCoupons();
    }

    @Override
    public void onLoadMore() {
        if (!hasMore) {
            ToastUtils.showMessageToast(getActivity(), activity.getString(R.string.common_no_more_loading));
        } else {
            loadCoupons();
        }
        // The load-more spinner stops at once in both branches, without waiting for the response
        // callback.
        binding.swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        hasMore = true;
        page = 1;
        loadCoupons();
    }

    private void loadCoupons() {
        showDialog();
        ServiceProvider.getApiService().getCouponList(couponType, page, "EXPIRES", null, null, null).enqueue(new ApiCallback<ApiResponse<CouponResponse>>() {
            @Override
            public void onFailure(Call<ApiResponse<CouponResponse>> call, Throwable t) {
                super.onFailure(call, t);
                if(!isAdded()) {
                    return;
                }
                // A failure leaves page and hasMore unchanged, so the next pull asks for the same
                // page again.
                binding.swipeLayout.setRefreshing(false);
                dismissDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse<CouponResponse>> call, Response<ApiResponse<CouponResponse>> response) {
                super.onResponse(call, response);
                if(!isAdded()) {
                    return;
                }
                ApiResponse<CouponResponse> body = response.body();
                binding.swipeLayout.setRefreshing(false);
                if (body != null) {
                    if("200".equals(body.getCode())) {
                        // page is still 1 only for the first reply after initView or onRefresh, so
                        // only that reply replaces the old coupons.
                        if (page == 1) {
                            coupons.clear();
                        }
                        List<CouponBean> pageCoupons = body.getData().getItems();
                        // Example: page 1 returns items and page becomes 2; if page 2 comes back
                        // empty, hasMore turns false and page stays at 2. The no-data hint appears
                        // only when the very first page is empty.
                        if(!GLListUtil.isEmpty(pageCoupons)) {
                            hasMore = true;
                            page ++;
                            binding.noDataHint.getRoot().setVisibility(View.GONE);
                            binding.swipeTarget.setVisibility(View.VISIBLE);
                            if (isAdded()) {
                                appendCoupons(pageCoupons);
                            }
                        } else {
                            hasMore = false;
                            if (page == 1) {
                                binding.noDataHint.getRoot().setVisibility(View.VISIBLE);
                                binding.swipeTarget.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        // Any other code shows the server's message as a toast and leaves the list
                        // and page as they are.
                        if(response.body() != null) {
                            ToastUtils.showMessageToast(CouponOverdueFragment.this.activity, response.body().getMessage());
                        }
                    }
                }
                dismissDialog();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void appendCoupons(List<CouponBean> pageCoupons) {
        if (getActivity() == null) {
            return;
        }
        // The adapter was built over this same list, so appending to it and notifying is enough to
        // show the new rows.
        coupons.addAll(pageCoupons);
        couponAdapter.notifyDataSetChanged();
    }
}
