/*
 * Shows a paged list of unused coupons with pull-to-refresh and load-more, above three filter tabs
 * and a horizontal shop strip that narrow the query. initView resets the query fields, wires the
 * views and calls loadCoupons. A successful first-page response also fires loadCouponSummary while
 * summaryPending is set, and that summary fills the tab amounts and the shop strip. Tab clicks
 * (selectFilter) and shop clicks (onItemClick) change the shared fields couponFilter, shopId and
 * shopScope, reset pageNum and hasMore, and reload from page 1. Refresh, load-more and onResume
 * all go through the same loadCoupons request.
 */
package com.zalnolix.egarage.fragment;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.coupon.CouponActivity;
import com.zalnolix.egarage.adapter.CouponListNewAdapter;
import com.zalnolix.egarage.adapter.CouponShopAdapter;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.databinding.FragmentCouponUnUsedBinding;
import com.zalnolix.egarage.http.bean.CouponBean;
import com.zalnolix.egarage.http.response.CouponResponse;
import com.zalnolix.egarage.model.CouponSummaryData;
import com.zalnolix.egarage.model.ShopCouponDetailsBean;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GLListUtil;

import app.model.ApiResponse;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import app.click.ClickBinder;
import app.listener.ItemClickListener;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every list update here redraws the whole adapter with notifyDataSetChanged, so the lint warning
 * for that call is suppressed for the class.
 */
@SuppressLint("NotifyDataSetChanged")
public class CouponUnUsedFragment extends BaseViewFragment implements OnLoadMoreListener, OnRefreshListener, ItemClickListener {
    /**
     * The binding supplies the swipe layout, the coupon list and the no-data hint; the tab and
     * shop views are looked up on rootView instead.
     */
    private FragmentCouponUnUsedBinding binding;

    private CouponListNewAdapter couponAdapter;
    /**
     * This exact list instance is handed to the coupon adapter and is only changed in place with
     * clear and addAll, so the adapter keeps seeing the current items.
     */
    private List<CouponBean> couponList;

    // 各个按钮选中后要定义的类型
    private String couponFilter;
    /**
     * Null means no single shop is chosen; it is set from a shop item's id when that item is
     * selected.
     */
    private Long shopId;
    /**
     * Holds "ALL_SHOPS", "SINGLE_SHOP_ONLY" or null, and is always changed together with shopId.
     */
    private String shopScope;
    private int pageSize;
    /**
     * The next page to request; it grows only after a page that returned items.
     */
    private int pageNum = 1;
    /**
     * Becomes false after an empty page, after which load-more shows a toast instead of sending a
     * request.
     */
    private boolean hasMore = true;

    private UltimateRecyclerView shopRecyclerView;
    private CouponShopAdapter shopAdapter;
    private LinearLayout fullSubTab;
    private TextView fullSubAmount;
    private TextView fullSubLabel;
    private LinearLayout shippingTab;
    private TextView shippingAmount;
    private TextView shippingLabel;
    private LinearLayout expiringTab;
    private TextView expiringLabel;
    private LinearLayout shopCouponLayout;
    private TextView expiringAmount;

    /**
     * Stays null until a summary request succeeds; the tab clicks do nothing while it is null.
     */
    private CouponSummaryData summaryData;
    /**
     * While true, the next successful first-page load also fetches the summary; only a successful
     * summary response clears it.
     */
    private boolean summaryPending = true;

    public static CouponUnUsedFragment newInstance() {
        return new CouponUnUsedFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentCouponUnUsedBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        // This must run before loadCoupons, because it sets pageSize to 16 and the int field would
        // otherwise be sent as 0.
        resetQueryState();
        shopRecyclerView = rootView.findViewById(R.id.shop_recycler);
        fullSubTab = rootView.findViewById(R.id.full_sub_tab);
        fullSubAmount = rootView.findViewById(R.id.full_sub_amount);
        fullSubLabel = rootView.findViewById(R.id.full_sub_label);
        shippingTab = rootView.findViewById(R.id.shipping_tab);
        shippingAmount = rootView.findViewById(R.id.shipping_amount);
        shippingLabel = rootView.findViewById(R.id.shipping_label);
        expiringLabel = rootView.findViewById(R.id.expiring_label);
        expiringTab = rootView.findViewById(R.id.expiring_tab);
        shopCouponLayout = rootView.findViewById(R.id.shop_coupon_layout);
        expiringAmount = rootView.findViewById(R.id.expiring_amount);

        // The list must exist before the adapter is built, since the adapter is given this
        // instance.
        couponList = new ArrayList<>();
        binding.swipeLayout.setOnLoadMoreListener(this);
        binding.swipeLayout.setOnRefreshListener(this);
        couponAdapter = new CouponListNewAdapter(getActivity(), R.layout.list_item_coupon, couponList, "UNUSED");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.swipeTarget.setLayoutManager(linearLayoutManager);
        binding.swipeTarget.setAdapter(couponAdapter);

        setTabClickListeners();
        // This comes after the coupon adapter is created, because initShopRecycler calls
        // notifyDataSetChanged on it.
        initShopRecycler();
        loadCoupons();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View view) {
        // Each tab only acts once the summary has a non-empty shop list, because selectFilter
        // reads summaryData.getShopCouponDetails() directly.
        switch (view.getId()) {
            case R.id.full_sub_tab:
                if (summaryData != null && !GLListUtil.isEmpty(summaryData.getShopCouponDetails())) {
                    selectFilter("FULL_SUB_COUPON");
                }
                break;
            case R.id.shipping_tab:
                if (summaryData != null && !GLListUtil.isEmpty(summaryData.getShopCouponDetails())) {
                    selectFilter("SHIPPING_COUPON");
                }
                break;
            case R.id.expiring_tab:
                if (summaryData != null && !GLListUtil.isEmpty(summaryData.getShopCouponDetails())) {
                    selectFilter("EXPIRING_COUPON");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh clears the filter, the shop choice and summaryPending, so page 1 reloads the
        // summary as well; the old items are cleared only when the response arrives.
        resetQueryState();
        loadCoupons();
    }

    @Override
    public void onLoadMore() {
        if (!hasMore) {
            ToastUtils.showMessageToast(getActivity(), activity.getString(R.string.common_no_more_data));
        } else {
            loadCoupons();
        }
        // The load-more spinner is stopped right away, without waiting for the request to finish.
        binding.swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This assumes the host is a CouponActivity; its needRefresh flag is read here but not
        // cleared.
        CouponActivity couponActivity = (CouponActivity) getActivity();
        if (couponActivity != null && couponActivity.needRefresh) {
            resetQueryState();
            loadCoupons();
        }
    }

    // 获取优惠券列表
    private void loadCoupons() {
        // The dialog is dismissed in both callbacks, unless the fragment has been detached by the
        // time the response arrives.
        showDialog();
        ServiceProvider.getApiService().getCouponList(pageSize, pageNum, "UNUSED", shopId, couponFilter, shopScope).enqueue(new ApiCallback<ApiResponse<CouponResponse>>() {
            @Override
            public void onFailure(Call<ApiResponse<CouponResponse>> call, Throwable t) {
                super.onFailure(call, t);
                // After detach the binding and views may be gone, so the callback returns before
                // touching them.
                if (!CouponUnUsedFragment.this.isAdded()) {
                    return;
                }
                binding.swipeLayout.setRefreshing(false);
                dismissDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse<CouponResponse>> call, Response<ApiResponse<CouponResponse>> response) {
                super.onResponse(call, response);
                if (!CouponUnUsedFragment.this.isAdded()) {
                    return;
                }
                ApiResponse<CouponResponse> apiResponse = response.body();
                binding.swipeLayout.setRefreshing(false);
                if (apiResponse != null) {
                    if ("200".equals(apiResponse.getCode())) {
                        // On page 1 the list is emptied before appending, so a reload replaces the
                        // old items instead of adding to them.
                        if (pageNum == 1) {
                            if (summaryPending) {
                                loadCouponSummary();
                            }
                            couponList.clear();
                            couponAdapter.notifyDataSetChanged();
                        }
                        // On code "200" the data object is read without a null check.
                        List<CouponBean> couponBeans = apiResponse.getData().getItems();
                        if (!GLListUtil.isEmpty(couponBeans)) {
                            // Example: pages 1 and 2 return items, so pageNum becomes 3; page 3
                            // comes back empty, so hasMore turns false and pageNum stays at 3.
                            hasMore = true;
                            pageNum++;
                            binding.noDataHint.getRoot().setVisibility(View.GONE);
                            binding.swipeTarget.setVisibility(View.VISIBLE);
                            if (isAdded()) {
                                appendCoupons(couponBeans);
                            }
                        } else {
                            hasMore = false;
                            // 如果是第一页没有数据，显示无数据提示
                            if (pageNum == 1) {
                                binding.noDataHint.getRoot().setVisibility(View.VISIBLE);
                                binding.swipeTarget.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        // For any other code the server message is shown as a toast and the list
                        // is left unchanged.
                        if (response.body() != null) {
                            ToastUtils.showMessageToast(activity, response.body().getMessage());
                        }
                    }
                }
                dismissDialog();
            }
        });
    }

    // 通用追加列表的方法
    private void appendCoupons(List<CouponBean> couponBeans) {
        // If the fragment is no longer attached to an activity, the page is dropped.
        if (getActivity() == null) return;
        couponList.addAll(couponBeans);
        couponAdapter.notifyDataSetChanged();
    }

    private void initShopRecycler() {
        shopRecyclerView.setHasFixedSize(true);
        shopRecyclerView.setSaveEnabled(true);
        shopRecyclerView.setClipToPadding(false);
        // The fragment is passed as the item-click listener, so taps on shop items arrive in
        // onItemClick.
        shopAdapter = new CouponShopAdapter(activity,this);
        shopRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // The shop strip scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopRecyclerView.setLayoutManager(layoutManager);
        shopRecyclerView.setAdapter(shopAdapter);
        couponAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View view) {
        // The selected state lives on the bean inside the adapter item, so the adapter reads it
        // from there when it redraws.
        CouponShopAdapter.ShopCouponItem item = shopAdapter.getItem(position);
        ShopCouponDetailsBean coupon = item.data;

        // Only one shop can be selected. Example: tapping the unselected item at position 2 clears
        // the others and selects it; tapping it again leaves it unselected.
        if (!coupon.isSelected()) {
            shopAdapter.deselectOthers(position);
        }
        coupon.setSelected(!coupon.isSelected());
        shopAdapter.notifyDataSetChanged();

        if (coupon.isSelected()) {
            // A shop id of 0 stands for the whole-store entry, so it sends no shopId and the scope
            // "ALL_SHOPS".
            if (coupon.getShopId() == 0) {
                shopId = null;
                shopScope = "ALL_SHOPS";
            } else {
                shopId = coupon.getShopId();
                shopScope = "SINGLE_SHOP_ONLY";
            }
        } else {
            shopId = null;
            shopScope = null;
        }
        // Unlike selectFilter, this keeps the current couponFilter, so the shop choice is combined
        // with the active tab.
        pageNum = 1;
        hasMore = true;
        loadCoupons();
    }

    // 用于设置FilterTabs数量的获取
    private void loadCouponSummary() {
         // On failure nothing changes and summaryPending stays true, so the next successful
         // first-page load retries the summary.
         ServiceProvider.getApiService().getCouponSummary("UNUSED").enqueue(new ApiCallback<ApiResponse<CouponSummaryData>>() {
             @Override
             public void onFailure(Call<ApiResponse<CouponSummaryData>> call, Throwable t) {
                 super.onFailure(call, t);
             }

             @Override
             public void onResponse(Call<ApiResponse<CouponSummaryData>> call, Response<ApiResponse<CouponSummaryData>> response) {
                 super.onResponse(call, response);
                 // When there is no body or the code is not "200", the whole shop area is hidden.
                 if (response.body() == null || !"200".equals(response.body().getCode())) {
                     shopCouponLayout.setVisibility(View.GONE);
                     return;
                 }
                 shopCouponLayout.setVisibility(View.VISIBLE);
                 summaryData = response.body().getData();
                 summaryPending = false;

                 ComponentUtil.setCouponPrice(fullSubAmount, summaryData.getTotalCashCouponAmount());
                 ComponentUtil.setCouponPrice(shippingAmount, summaryData.getTotalServiceCouponAmount());
                 ComponentUtil.setCouponPrice(expiringAmount, summaryData.getExpiringCouponAmount());

                 // This only resets how the tabs look; couponFilter itself is not changed here.
                 resetFilterTabs();

                 if (GLListUtil.isEmpty(summaryData.getShopCouponDetails())) {
                     // 隐藏所有 shop 相关 UI
                     shopCouponLayout.setVisibility(View.GONE);
                 } else {
                     // 显示并展示 shop 列表
                     shopCouponLayout.setVisibility(View.VISIBLE);
                     showShopCoupons();
                 }
             }
         });
    }

    private void setTabClickListeners() {
        ClickBinder.bindClick(fullSubTab, this);
        ClickBinder.bindClick(shippingTab, this);
        ClickBinder.bindClick(expiringTab, this);

    }

    /**
     * Choosing a tab always drops the shop choice, because the shop strip is rebuilt for the new
     * filter and every item in it is unselected.
     */
    private void selectFilter(String selectedFilter) {
        // 清除店铺选择状态
        shopId = null;
        shopScope = null;

        // 切换过滤状态
        if (this.couponFilter == null) {
            this.couponFilter = selectedFilter;
        } else if (this.couponFilter.equals(selectedFilter)) {
            this.couponFilter = null; // 再次点击取消过滤
        } else {
            this.couponFilter = selectedFilter;
        }

        // UI + 数据刷新
        if (this.couponFilter == null) {
            // 全部优惠券
            setFullSubTabSelected(false);
            setShippingTabSelected(false);
            setExpiringTabSelected(false);
            shopRecyclerView.setVisibility(View.VISIBLE);
            shopAdapter.setFilterType(null);
            // With no filter the strip shows every shop, and filterShopCoupons clears their
            // selected flags.
            shopAdapter.setData(filterShopCoupons(null, summaryData.getShopCouponDetails()));
            shopAdapter.notifyDataSetChanged();

        } else if (this.couponFilter.equals("FULL_SUB_COUPON")) {
            // 满减券
            setFullSubTabSelected(true);
            setShippingTabSelected(false);
            setExpiringTabSelected(false);

            List<ShopCouponDetailsBean> list = filterShopCoupons("FULL_SUB_COUPON", summaryData.getShopCouponDetails());
            // An empty filtered list hides the strip but leaves the adapter's old data in place.
            if (GLListUtil.isEmpty(list)) {
                shopRecyclerView.setVisibility(View.GONE);
            } else {
                shopRecyclerView.setVisibility(View.VISIBLE);
                shopAdapter.setFilterType("FULL_SUB_COUPON");
                shopAdapter.setData(list);
                shopAdapter.notifyDataSetChanged();
            }

        } else if (this.couponFilter.equals("SHIPPING_COUPON")) {
            // 运费抵用券
            setFullSubTabSelected(false);
            setShippingTabSelected(true);
            setExpiringTabSelected(false);

            List<ShopCouponDetailsBean> list = filterShopCoupons("SHIPPING_COUPON", summaryData.getShopCouponDetails());
            if (GLListUtil.isEmpty(list)) {
                shopRecyclerView.setVisibility(View.GONE);
            } else {
                shopRecyclerView.setVisibility(View.VISIBLE);
                shopAdapter.setFilterType("SHIPPING_COUPON");
                shopAdapter.setData(list);
                shopAdapter.notifyDataSetChanged();
            }

        } else {
            // 即将过期 默认情况
            setFullSubTabSelected(false);
            setShippingTabSelected(false);
            setExpiringTabSelected(true);

            List<ShopCouponDetailsBean> list = filterShopCoupons("EXPIRING_COUPON", summaryData.getShopCouponDetails());
            if (GLListUtil.isEmpty(list)) {
                shopRecyclerView.setVisibility(View.GONE);
            } else {
                shopRecyclerView.setVisibility(View.VISIBLE);
                shopAdapter.setFilterType("EXPIRING_COUPON");
                shopAdapter.setData(list);
                shopAdapter.notifyDataSetChanged();
            }
        }

        // 重置分页并重新加载优惠券
        pageNum = 1;
        hasMore = true;
        loadCoupons();
    }

    // 过滤裁剪 summaryData 里 shopcoupondetails 中的数据
    private List<ShopCouponDetailsBean> filterShopCoupons(String filterType, List<ShopCouponDetailsBean> source) {
        List<ShopCouponDetailsBean> result = new ArrayList<>();
        if (filterType == null) {
            for (ShopCouponDetailsBean coupon : source) {
                coupon.setSelected(false);
                result.add(coupon);
            }
        } else if (filterType.equals("FULL_SUB_COUPON")) {
            for (ShopCouponDetailsBean coupon : source) {
                if (coupon.getTotalCashCouponAmount() > 0) {
                    coupon.setSelected(false);
                    result.add(coupon);
                }
            }
        } else if (filterType.equals("SHIPPING_COUPON")) {
            for (ShopCouponDetailsBean coupon : source) {
                if (coupon.getTotalServiceCouponAmount() > 0) {
                    coupon.setSelected(false);
                    result.add(coupon);
                }
            }
        } else if (filterType.equals("EXPIRING_COUPON")) {
            for (ShopCouponDetailsBean coupon : source) {
                if (coupon.getTotalExpiringCouponAmount() > 0) {
                    coupon.setSelected(false);
                    result.add(coupon);
                }
            }
        }
        return result;
    }

    /**
     * Fills the strip with every shop, unfiltered and unselected; it is used after a summary
     * loads.
     */
    private void showShopCoupons() {
        shopAdapter.setFilterType(null);
        shopAdapter.setData(filterShopCoupons(null, summaryData.getShopCouponDetails()));
        shopAdapter.notifyDataSetChanged();
    }

    /**
     * This clears the paging, the filter and the shop choice, and marks the summary for reloading
     * on the next first page.
     */
    private void resetQueryState() {
        pageSize = 16;
        pageNum = 1;
        hasMore = true;
        summaryPending = true;

        couponFilter = null;
        shopId = null;
        shopScope = null;
    }

    private void resetFilterTabs() {
        setFullSubTabSelected(false);
        setShippingTabSelected(false);
        setExpiringTabSelected(false);
    }

    /**
     * A selected tab gets the accent background with white text; an unselected one gets the
     * bordered background with muted label and primary-colored amount text.
     */
    private void setFullSubTabSelected(boolean selected) {
        if (selected) {
            fullSubTab.setBackgroundResource(R.drawable.bg_cat_accent);
            fullSubLabel.setTextColor(activity.getResources().getColor(R.color.white));
            fullSubAmount.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            fullSubTab.setBackgroundResource(R.drawable.bg_jade_border);
            fullSubLabel.setTextColor(activity.getResources().getColor(R.color.text_mild));
            fullSubAmount.setTextColor(activity.getResources().getColor(R.color.primary));
        }
    }

    private void setShippingTabSelected(boolean selected) {
        if (selected) {
            shippingTab.setBackgroundResource(R.drawable.bg_cat_accent);
            shippingAmount.setTextColor(activity.getResources().getColor(R.color.white));
            shippingLabel.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            shippingTab.setBackgroundResource(R.drawable.bg_jade_border);
            shippingLabel.setTextColor(activity.getResources().getColor(R.color.text_mild));
            shippingAmount.setTextColor(activity.getResources().getColor(R.color.primary));
        }
    }

    private void setExpiringTabSelected(boolean selected) {
        if (selected) {
            expiringTab.setBackgroundResource(R.drawable.bg_cat_accent);
            expiringLabel.setTextColor(activity.getResources().getColor(R.color.white));
            expiringAmount.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            expiringTab.setBackgroundResource(R.drawable.bg_jade_border);
            expiringLabel.setTextColor(activity.getResources().getColor(R.color.text_mild));
            // When unselected, the expiring amount uses the supplementary text color instead of
            // the primary color used by the other two tabs.
            expiringAmount.setTextColor(activity.getResources().getColor(R.color.text_supplement));
        }
    }
}
