/*
 * Shows the user's used coupons as a paged vertical list, with a summary header of cash and
 * service coupon totals and a horizontal row of per-shop entries that act as filters. loadCoupons
 * requests page pageNum with the current couponType, shopId and shopScope, and the first
 * successful page triggers loadCouponSummary, which fills the tab amounts and the shop row.
 * Tapping a tab (selectCouponType) or a shop (onItemClick) changes those filter fields, resets
 * paging to page one and reloads, while pull-to-refresh clears every filter through resetFilters.
 * currentCouponCall lets responses to superseded requests be dropped. initView has to run first,
 * because it creates couponList and both adapters that the callbacks and filter methods use.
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

import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.CouponShopAdapter;
import com.zalnolix.egarage.adapter.CouponUnAvaliableAdapter;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.databinding.FragmentCouponUsedBinding;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class CouponUsedFragment extends BaseViewFragment implements OnLoadMoreListener , OnRefreshListener, ItemClickListener{
    /**
     * Horizontal row of shop entries, filled from couponSummary's shop details.
     */
    private UltimateRecyclerView shopRecyclerView;
    private CouponShopAdapter shopAdapter;
    private LinearLayout summaryLayout;
    private LinearLayout fullSubTab;
    private LinearLayout shippingTab;
    private TextView cashAmountText;
    private TextView cashTitleText;
    private TextView shippingTitleText;
    private TextView serviceAmountText;
    private FragmentCouponUsedBinding binding;
    private CouponUnAvaliableAdapter unavailableAdapter;
    /**
     * Latest summary from the server; null until the first successful summary request, and
     * onNoFastClick ignores tab taps while it is null or has no shops.
     */
    private CouponSummaryData couponSummary;
    /**
     * Next page to request, counted from 1; it only advances after a page that contains items.
     */
    private int pageNum = 1;
    private int pageSize;
    /**
     * Becomes false once a page comes back empty, and onLoadMore then shows a toast instead of
     * requesting again.
     */
    private boolean hasMore = true;
    /**
     * Stays true until a summary request succeeds, so a failed summary is retried on the next
     * first-page load; resetFilters sets it back so a refresh reloads the summary too.
     */
    private boolean needSummaryLoad = true;
    /**
     * Backing list handed to unavailableAdapter in initView; it is changed in place with clear and
     * addAll so the adapter keeps seeing the same list.
     */
    private List<CouponBean> couponList;
    /**
     * Null means no type filter; selectCouponType sets it to "FULL_SUB_COUPON" or
     * "SHIPPING_COUPON".
     */
    private String couponType;
    /**
     * Set together with shopScope by onItemClick; both null means no shop filter.
     */
    private Long shopId;
    private String shopScope;
    /**
     * Most recent list request; each callback compares its own call with this and returns early if
     * a newer request has replaced it.
     */
    private Call<ApiResponse<CouponResponse>> currentCouponCall;
    // Returns the shops that have an amount for the given coupon type (all shops for null), with selection cleared
    private List<ShopCouponDetailsBean> filterShopCoupons(String couponType,List<ShopCouponDetailsBean> allCoupons){
        // The beans are the summary's own objects, so clearing selected here resets their
        // selection everywhere. Example: shops A (cash 5, service 0) and B (cash 0, service 3)
        // give [A] for FULL_SUB_COUPON, [B] for SHIPPING_COUPON and [A, B] for null; any other
        // type gives an empty list.
        List<ShopCouponDetailsBean> filtered = new ArrayList<>();
        if(couponType == null){
            for (ShopCouponDetailsBean coupon : allCoupons) {
                coupon.setSelected(false);
                filtered.add(coupon);
            }
        } else if(couponType.equals("FULL_SUB_COUPON")) {
            for(ShopCouponDetailsBean coupon : allCoupons){
                if(coupon.getTotalCashCouponAmount() > 0){
                    coupon.setSelected(false);
                    filtered.add(coupon);
                }
            }
        } else if(couponType.equals("SHIPPING_COUPON")){
            for(ShopCouponDetailsBean coupon : allCoupons){
                if(coupon.getTotalServiceCouponAmount() > 0){
                    coupon.setSelected(false);
                    filtered.add(coupon);
                }
            }
        }
        return filtered;
    }
    /**
     * Requests totals for status "USED". A success code shows both amounts, clears the tab
     * highlight and fills the shop row, but hides the whole summary when there are no shops. Any
     * other code hides it, and a network failure leaves it as it was.
     */
    private void loadCouponSummary() {
        ServiceProvider.getApiService()
                .getCouponSummary("USED")
                .enqueue(new ApiCallback<ApiResponse<CouponSummaryData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<CouponSummaryData>> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<CouponSummaryData>> call, Response<ApiResponse<CouponSummaryData>> response) {
                        super.onResponse(call, response);
                        if(response.body()!=null&&"200".equals(response.body().getCode())){
                            summaryLayout.setVisibility(View.VISIBLE);
                            couponSummary = response.body().getData();
                            ComponentUtil.setCouponPrice(cashAmountText, couponSummary.getTotalCashCouponAmount());
                            ComponentUtil.setCouponPrice(serviceAmountText, couponSummary.getTotalServiceCouponAmount());
                            // Set default states (no selection)
                            resetTabStyles();
                            // Cleared only on success, so the summary is not requested again for
                            // later first pages.
                            needSummaryLoad = false;
                            if(GLListUtil.isEmpty(couponSummary.getShopCouponDetails())){
                                summaryLayout.setVisibility(View.GONE);
                            }else{
                                summaryLayout.setVisibility(View.VISIBLE);
                                refreshShopCoupons();
                            }
                        }else{
                            summaryLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * Requests one page with the current filters and either replaces the list (page 1) or appends
     * to it.
     */
    private void loadCoupons() {
        dismissDialog();
        final Call<ApiResponse<CouponResponse>> listCall = ServiceProvider.getApiService()
                .getCouponList(pageSize,pageNum,"USED",shopId, couponType, shopScope);
        // Recorded before enqueue so the callbacks below can tell whether they belong to the
        // latest request.
        currentCouponCall = listCall;
        listCall.enqueue(new ApiCallback<ApiResponse<CouponResponse>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<CouponResponse>> call, Throwable t) {
                        super.onFailure(call, t);
                        // Returns if the fragment is detached or a newer request exists. For
                        // example, a shop tapped while page 1 of the previous filter is loading
                        // would otherwise let the old response fill the list for the wrong filter.
                        if(!isAdded() || listCall != currentCouponCall)
                            return;
                        binding.swipeLayout.setRefreshing(false);
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<CouponResponse>> call, retrofit2.Response<ApiResponse<CouponResponse>> response) {
                        super.onResponse(call, response);
                        if(!isAdded() || listCall != currentCouponCall)
                            return;
                        ApiResponse<CouponResponse> body = response.body();
                        binding.swipeLayout.setRefreshing(false);
                        if(body!=null&&"200".equals(body.getCode())){
                            // Page 1 replaces the list, so it is cleared before the new items are
                            // appended.
                            if (pageNum == 1) {
                                if (needSummaryLoad){
                                    loadCouponSummary();
                                }
                                couponList.clear();
                            }
                            List<CouponBean> newItems = body.getData().getItems();
                            if (!GLListUtil.isEmpty(newItems)) {
                                if(isAdded()){
                                    appendCoupons(newItems);
                                }
                                // Example: pages of 16, 16 and then an empty page leave pageNum at
                                // 3, hasMore false and 32 items in the list.
                                hasMore = true;
                                pageNum++;
                                binding.noDataHint.getRoot().setVisibility(View.GONE);
                                binding.swipeTarget.setVisibility(View.VISIBLE);
                            } else {
                                hasMore = false;
                                // An empty first page shows the no-data hint, while an empty later
                                // page keeps the items already shown.
                                if (pageNum == 1) {
                                    binding.noDataHint.getRoot().setVisibility(View.VISIBLE);
                                    binding.swipeTarget.setVisibility(View.INVISIBLE);
                                }
                            }
                        }else if(response.body() != null){
                            ToastUtils.showMessageToast(activity,response.body().getMessage());
                        }
                        dismissDialog();
                    }
                });
    }

    private void resetTabStyles() {
        setFullSubTabSelected(false);
        setShippingTabSelected(false);
    }
    /**
     * Needs unavailableAdapter to exist already, which is why initView calls this only after
     * creating that adapter.
     */
    private void setupShopList(){
        shopRecyclerView.setHasFixedSize(true);
        shopRecyclerView.setSaveEnabled(true);
        shopRecyclerView.setClipToPadding(false);
        shopAdapter = new CouponShopAdapter(activity,this);
        shopRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopRecyclerView.setLayoutManager(layoutManager);
        shopRecyclerView.setAdapter(shopAdapter);
        unavailableAdapter.notifyDataSetChanged();
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentCouponUsedBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        // Runs first so pageSize is 16 and every filter is null before the first request.
        resetFilters();
        couponList = new ArrayList<>();
        shopRecyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recyclerView);
        fullSubTab = (LinearLayout) rootView.findViewById(R.id.fullSubTab);
        cashAmountText = (TextView) rootView.findViewById(R.id.cashAmountText);
        cashTitleText = (TextView) rootView.findViewById(R.id.cashTitleText);
        shippingTab = (LinearLayout) rootView.findViewById(R.id.shippingTab);
        serviceAmountText = (TextView) rootView.findViewById(R.id.serviceAmountText);
        shippingTitleText = (TextView) rootView.findViewById(R.id.shippingTitleText);
        shippingTab = (LinearLayout) rootView.findViewById(R.id.shippingTab);
        summaryLayout = (LinearLayout) rootView.findViewById(R.id.summaryLayout);
        serviceAmountText = (TextView) rootView.findViewById(R.id.serviceAmountText);
        binding.swipeLayout.setOnLoadMoreListener(this);
        binding.swipeLayout.setOnRefreshListener(this);
        // couponList must already exist (created just above), because the adapter keeps this
        // reference.
        unavailableAdapter = new CouponUnAvaliableAdapter(getActivity(),R.layout.item_coupon_card,couponList,"USED");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.swipeTarget.setLayoutManager(layoutManager);
        binding.swipeTarget.setAdapter(unavailableAdapter);
        setupTabListeners();
        setupShopList();
        loadCoupons();
    }

    public static CouponUsedFragment newInstance() {
        return new CouponUsedFragment();
    }

    /**
     * Toggles the tapped shop: selecting it deselects the others, and tapping the selected shop
     * again clears the shop filter. couponType is kept, and the list reloads from page 1.
     */
    @Override
    public void onItemClick(int position, View view) {
        ShopCouponDetailsBean item = shopAdapter.getItem(position).data;
        if(!item.isSelected()){
            shopAdapter.deselectOthers(position);
        }
        item.setSelected(!item.isSelected());
        shopAdapter.notifyDataSetChanged();
        if(item.isSelected()){
            // Shop id 0 stands for the entry covering all shops
            if(item.getShopId() == 0){
                shopId = null;
                shopScope = "ALL_SHOPS";
            }else{
                shopId = item.getShopId();
                shopScope = "SINGLE_SHOP_ONLY";
            }
        }else{
            shopId = null;
            shopScope = null;
        }
        // Resetting to page 1 makes loadCoupons clear the list instead of appending to results
        // from the old filter.
        pageNum = 1;
        hasMore = true;
        loadCoupons();
    }
    /**
     * The load-more indicator is stopped at once; the list request finishes on its own in
     * loadCoupons.
     */
    @Override
    public void onLoadMore() {
        if (!hasMore) {
            ToastUtils.showMessageToast(getActivity(), activity.getString(R.string.no_more_data));
        } else {
            loadCoupons();
        }
        binding.swipeLayout.setLoadingMore(false);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        // Both tabs are ignored until a summary with at least one shop is loaded, because
        // selectCouponType reads its shop list.
        switch (view.getId()) {
            case R.id.fullSubTab:
                if(couponSummary == null || GLListUtil.isEmpty(couponSummary.getShopCouponDetails())){
                    return;
                }
                selectCouponType("FULL_SUB_COUPON");
                break;
            case R.id.shippingTab:
                if(couponSummary == null || GLListUtil.isEmpty(couponSummary.getShopCouponDetails())){
                    return;
                }
                selectCouponType("SHIPPING_COUPON");
                break;
        }
    }
    private void setupTabListeners(){
        ClickBinder.bind(fullSubTab, this);
        ClickBinder.bind(shippingTab, this);
    }

    /**
     * Restores paging defaults and clears all filters. needSummaryLoad is set to true so that, on
     * refresh, the reloaded summary also resets the tab styles and the shop row.
     */
    private void resetFilters() {
        pageSize = 16;
        pageNum = 1;
        hasMore = true;
        needSummaryLoad = true;
        couponType = null;
        shopId = null;
        shopScope = null;
    }
    /**
     * Shows every shop with none selected and no type filter on the adapter.
     */
    private void refreshShopCoupons(){
        shopAdapter.setFilterType(null);
        shopAdapter.setData(filterShopCoupons(null,couponSummary.getShopCouponDetails()));
        shopAdapter.notifyDataSetChanged();
    }
    // Toggles the coupon type filter; selecting the active type again clears it
    private void selectCouponType(String type){
        // Changing the type always clears the shop filter, because the shop row is rebuilt with
        // all selections cleared. Trace: null plus a FULL tap gives FULL; FULL plus a FULL tap
        // gives null; FULL plus a SHIPPING tap gives SHIPPING.
        shopId = null;
        shopScope = null;
        if(couponType == null){
            couponType = type;
        } else if (couponType.equals(type)) {
            couponType = null;
        } else {
            couponType = type;
        }
        if(couponType == null){
            setFullSubTabSelected(false);
            setShippingTabSelected(false);
            shopRecyclerView.setVisibility(View.VISIBLE);
            shopAdapter.setFilterType(null);
            shopAdapter.setData(filterShopCoupons(null,couponSummary.getShopCouponDetails()));
            shopAdapter.notifyDataSetChanged();
        } else if(couponType.equals("FULL_SUB_COUPON")) {
            setFullSubTabSelected(true);
            setShippingTabSelected(false);
            List<ShopCouponDetailsBean> filterShopCoupons = filterShopCoupons("FULL_SUB_COUPON",couponSummary.getShopCouponDetails());
            // No shop has an amount of this type, so the row is hidden and the adapter keeps its
            // previous data.
            if(GLListUtil.isEmpty(filterShopCoupons)){
                shopRecyclerView.setVisibility(View.GONE);
            }else{
                shopRecyclerView.setVisibility(View.VISIBLE);
                shopAdapter.setFilterType("FULL_SUB_COUPON");
                shopAdapter.setData(filterShopCoupons);
                shopAdapter.notifyDataSetChanged();
            }
        } else if(couponType.equals("SHIPPING_COUPON")){
            setFullSubTabSelected(false);
            setShippingTabSelected(true);
            List<ShopCouponDetailsBean> filterShopCoupons = filterShopCoupons("SHIPPING_COUPON",couponSummary.getShopCouponDetails());
            if(GLListUtil.isEmpty(filterShopCoupons)){
                shopRecyclerView.setVisibility(View.GONE);
            }else{
                shopRecyclerView.setVisibility(View.VISIBLE);
                shopAdapter.setFilterType("SHIPPING_COUPON");
                shopAdapter.setData(filterShopCoupons);
                shopAdapter.notifyDataSetChanged();
            }
        }
        // The list always reloads from page 1 after a type change.
        pageNum = 1;
        hasMore = true;
        loadCoupons();
    }
    /**
     * Selected: white title and amount on the selected background. Unselected: the default
     * background with dark title and orange amount.
     */
    private void setFullSubTabSelected(boolean selected) {
        if (selected) {
            fullSubTab.setBackgroundResource(R.drawable.shape_coupon_more_limit_tab_selected);
            cashTitleText.setTextColor(activity.getResources().getColor(R.color.white_100));
            cashAmountText.setTextColor(activity.getResources().getColor(R.color.white_100));
        } else {
            fullSubTab.setBackgroundResource(R.drawable.shape_coupon_more_limit_tab_unselected);
            cashTitleText.setTextColor(activity.getResources().getColor(R.color.black_transparent_850));
            cashAmountText.setTextColor(activity.getResources().getColor(R.color.orange_520));
        }
    }

    private void setShippingTabSelected(boolean selected) {
        if (selected) {
            shippingTab.setBackgroundResource(R.drawable.shape_coupon_more_limit_tab_selected);
            serviceAmountText.setTextColor(activity.getResources().getColor(R.color.white_100));
            shippingTitleText.setTextColor(activity.getResources().getColor(R.color.white_100));
        } else {
            shippingTab.setBackgroundResource(R.drawable.shape_coupon_more_limit_tab_unselected);
            shippingTitleText.setTextColor(activity.getResources().getColor(R.color.black_transparent_850));
            serviceAmountText.setTextColor(activity.getResources().getColor(R.color.orange_520));
        }
    }
    /**
     * Skipped when the fragment has no activity; otherwise it grows couponList in place and
     * redraws the list.
     */
    private void appendCoupons(List<CouponBean> newItems) {
        if (getActivity() == null) {
            return;
        }
        couponList.addAll(newItems);
        unavailableAdapter.notifyDataSetChanged();
    }

    /**
     * Clears filters and paging and reloads page 1, which in turn reloads the summary.
     */
    @Override
    public void onRefresh() {
         resetFilters();
         loadCoupons();
    }

}
