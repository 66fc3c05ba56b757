/*
 * Loads frequently used goods categories from the server and shows them in a three-column grid
 * with pull-to-refresh. Given a vehicleModelId argument, it requests categories for that vehicle
 * along with the VIN held by the host EggFrequencyActivity; otherwise it requests the general
 * list. A pull runs onRefreshBegin, which drives the LoadMoreListener to call requestData, and
 * responses or failures that arrive while attached reset the loading flag and close the header
 * through stopRefreshing. Tapping a category opens a product search page when the host is not an
 * EggFrequencyActivity, or a precise search page with the vehicle context when it is. An empty
 * result shows contact options instead.
 */
package com.zalnolix.egarage.fragment;

import app.util.PrefsUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callback.ConversionCallback;
import app.click.ClickBinder;
import app.config.AppContextHolder;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.activity.PreciseSearchActivity;
import com.zalnolix.egarage.activity.SearchProductListActivity;
import com.zalnolix.egarage.adapter.EggCommonAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.CommonCategoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.QuotationUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.net.HttpURLConnection;
import java.util.List;

import app.refresh.RefreshHandler;

import app.listener.ItemClickListener;

public class FastMovingFragment extends BaseFragment implements RefreshHandler, ItemClickListener {
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private EggCommonAdapter adapter;
    private LoadMoreListener scrollListener;
    private String vehicleModelId;
    /**
     * Set only through setParams; forwarded to the quotation request and to PreciseSearchActivity.
     */
    private String params;
    private String countryCode;
    /**
     * True when the host is not an EggFrequencyActivity; it chooses the tap target and hides the
     * quotation entry in the empty view.
     */
    private boolean searchMode;

    private void requestData() {
        showLoading();
        retrofit2.Call<ApiResponse<List<CommonCategoryData>>> call;
        // A non-null vehicleModelId requires the host to be an EggFrequencyActivity and the id to
        // be a decimal number, since the cast and Long.parseLong would throw otherwise.
        if (vehicleModelId != null) {
            EggFrequencyActivity activity = (EggFrequencyActivity) getActivity();
            call = ServiceProvider.getApiService().getVehicleCommonCategories(Long.parseLong(vehicleModelId), activity.vinCode);
        } else {
            call = ServiceProvider.getApiService().getCommonCategories();
        }
        call.enqueue(new ApiCallback<ApiResponse<List<CommonCategoryData>>>() {
            @Override
            public void onFailure(retrofit2.Call<ApiResponse<List<CommonCategoryData>>> call, Throwable t) {
                super.onFailure(call, t);
                // The callback may arrive after the fragment is detached; views are touched only
                // while it is added.
                if (!isAdded()) {
                    return;
                }
                stopRefreshing();
                dismissLoading();
            }

            @Override
            public void onResponse(retrofit2.Call<ApiResponse<List<CommonCategoryData>>> call, retrofit2.Response<ApiResponse<List<CommonCategoryData>>> response) {
                super.onResponse(call, response);
                if (!isAdded()) {
                    return;
                }
                // Success needs HTTP 200, a body, and a body code of "200". Only then is the grid
                // shown and its data replaced, or the empty view shown when the list is empty. Any
                // other response leaves the current items and visibility as they were.
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null && "200".equals(response.body().getCode())) {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.clear();
                    List<CommonCategoryData> data = response.body().getData();
                    if (!GLListUtil.isEmpty(data)) {
                        recyclerView.hideEmptyView();
                        adapter.setData(data);
                    } else {
                        recyclerView.showEmptyView();
                    }
                }
                // Runs on every attached response, and loading is stopped whether or not the
                // request succeeded.
                adapter.notifyDataSetChanged();

                stopRefreshing();
                dismissLoading();
            }
        });
    }

    private void setupEmptyHook() {
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        // The empty view's contact options depend on countryCode and searchMode, so both must be
        // set before this runs.
        View emptyView = recyclerView.getEmptyView();
        if (null != emptyView) {

            LinearLayout emailLayout =emptyView.findViewById(R.id.empty_mail_layout);
            LinearLayout phoneHintLayout =emptyView.findViewById(R.id.empty_mail_phone_title);
            TextView quotationHintTv =emptyView.findViewById(R.id.empty_quotation_tv);
            LinearLayout quotationLayout =emptyView.findViewById(R.id.empty_quotation_layout);
            LinearLayout copyLayout =emptyView.findViewById(R.id.empty_copy_layout);
            LinearLayout phoneLayout =emptyView.findViewById(R.id.empty_phone_layout);
            TextView krTitle = emptyView.findViewById(R.id.kr_mail_title);
            TextView contactUs = emptyView.findViewById(R.id.empty_tv);

            ClickBinder.bind(copyLayout, this);
            ClickBinder.bind(quotationLayout, this);
            ClickBinder.bind(phoneLayout, this);

            // KR shows the email entry and its title in place of the phone entry and its hint;
            // every other country code does the reverse.
            if ("KR".equals(countryCode)) {
                phoneLayout.setVisibility(View.GONE);
                phoneHintLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                krTitle.setVisibility(View.VISIBLE);
            } else {
                phoneLayout.setVisibility(View.VISIBLE);
                phoneHintLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);
                krTitle.setVisibility(View.GONE);
            }
            if (searchMode){
                quotationLayout.setVisibility(View.GONE);
                quotationHintTv.setVisibility(View.GONE);
            }else {
                quotationLayout.setVisibility(View.VISIBLE);
                quotationHintTv.setVisibility(View.VISIBLE);
            }
            contactUs.setText(GLConstant.CONTACT_US);

            emailLayout.setOnClickListener(this::sendEmail);
            RequestUtil requestUtil = new RequestUtil(hostActivity);
            requestUtil.getUserPoint(12,quotationHintTv,  null);
        }

        adapter = new EggCommonAdapter(hostActivity, this);

        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager2);

        recyclerView.setAdapter(adapter);

        // The grid starts hidden with no empty view and becomes visible only after a successful
        // response.
        recyclerView.hideEmptyView();
        scrollListener = new LoadMoreListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Loads only when loadState is 1, which onRefreshBegin sets before calling onLoadMore.
     */
    private class LoadMoreListener extends BaseRecyclerViewScrollListener {

        LoadMoreListener(ViewGroup rootView) {
            super(rootView);
        }

        @Override
        public void onLoadMore() {
            if (loadState == 1) {
                requestData();
            }
        }
    }

    private void setupRefresh() {
        refreshLayout.setPtrHandler(this);
        // Horizontal drags do not start a pull, and the header takes 500 ms to close after
        // refreshComplete.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        // The header is both the shown view and a UI handler, so it follows the pull and refresh
        // states.
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    @Override
    public void initViews() {
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");

        Bundle args = getArguments();
        if (null != args) {
            vehicleModelId = args.getString("vehicleModelId");
        }
        // 初始化控件
        refreshLayout = rootView.findViewById(R.id.recycler_view_frame);
        recyclerView = rootView.findViewById(R.id.common_list);

        searchMode = !(hostActivity instanceof EggFrequencyActivity);

        // 刷新头部
        setupRefresh();

        // 初始化分类列表
        setupRecyclerView();

        setupEmptyHook();

        // requestData runs last because it uses the adapter and grid set up above. countryCode and
        // searchMode are assigned earlier because the empty view setup reads them, and
        // refreshLayout exists before LoadMoreListener is built with it.
        requestData();
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.empty_phone_layout:
                ContactUtils.callPhoneDia(getActivity());
                break;
            case R.id.empty_quotation_layout:
                // Passes whatever setParams stored, which is null if it was never called.
                new QuotationUtil().getQuotationUrl(hostActivity, 3, params);
                break;
            case R.id.empty_copy_layout:
                // Loading is shown from the copy's onStart until its onFinish.
                ContactUtils.toCopy("@sampleshop", hostActivity, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, View childView) {
        EggCommonAdapter.CommonItem item = adapter.getItem(position);
        switch (childView.getId()) {
            case R.id.fast_moving_layout:
                // Both branches pass the category id as a string under two keys, e.g. id 42
                // becomes "42" for both fourCategoryId and FastMovingId.
                if (searchMode) {
                    CommonCategoryData category = item.data;
                    EggStatistics.setIgnoreIds(childView.getId());
                    Intent intent = new Intent(hostActivity, SearchProductListActivity.class);
                    intent.putExtra("sourcePage", "Fast Moving");
                    intent.putExtra("fourCategoryId", category.getGoodsCategoryId() + "");
                    intent.putExtra("FastMovingId", category.getGoodsCategoryId() + "");
                    intent.putExtra("titleName", category.getCategoryName());

                    hostActivity.startActivity(intent);
                } else {
                    CommonCategoryData category = item.data;

                    EggStatistics.setIgnoreIds(childView.getId());

                    Intent intent = new Intent(hostActivity, PreciseSearchActivity.class);
                    intent.putExtra("fourCategoryId", category.getGoodsCategoryId() + "");
                    intent.putExtra("FastMovingId", category.getGoodsCategoryId() + "");
                    intent.putExtra("vehicleModelId", vehicleModelId);
                    intent.putExtra("params", params);
                    // This branch runs only when the host is an EggFrequencyActivity. Vehicle
                    // extras are read from it, and additionalData is added only when present.
                    EggFrequencyActivity activity = (EggFrequencyActivity) getActivity();
                    if (activity != null && activity.additionalData != null) {
                        intent.putExtra("vehicleAdditionalData", activity.additionalData);
                    }
                    intent.putExtra("vinCode", activity.vinCode);
                    intent.putExtra("matchingMethod",activity.inputMethod);
                    intent.putExtra("sourcePage",activity.sourcePage);
                    intent.putExtra("name",category.getCategoryName());

                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_eggcommon;
    }

    /**
     * Clears the scroll listener's loading flag so the next pull can load, and ends the header's
     * refresh animation; each step skips a field that is still null.
     */
    private void stopRefreshing() {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }

    }

    /**
     * Returning true lets a pull start a refresh without checking the content's scroll position.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    /**
     * A pull while a load is running only closes the header. Otherwise loadState is set to 1 and
     * the loading flag is raised, so onLoadMore calls requestData and later pulls just close until
     * stopRefreshing clears the flag.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 加载分类
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            stopRefreshing();
        }
    }

    private void sendEmail(View view) {
        ContactUtils.toMail(hostActivity);
    }

    /**
     * Must be called before a quotation or precise-search tap for the value to be passed on.
     */
    public void setParams(String params) {
        this.params = params;
    }
}
