/*
 * Shows the goods categories for the vehicle model of the host EggFrequencyActivity in a
 * two-column staggered grid with pull-to-refresh. initViews reads the model id, production date
 * and other extras from the host, builds the refresh header and the grid, then loads the
 * categories; each refresh repeats the request and replaces the whole list. The grid's empty view
 * offers contact and quotation actions, showing mail or phone contact depending on the stored
 * country code. Tapping a category's fast-moving area opens EggCategoryListActivity with the
 * vehicle and category details.
 */
package com.zalnolix.egarage.fragment;

import app.callback.ConversionCallback;
import app.config.AppContextHolder;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.EggCategoryListActivity;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.adapter.SelectCategoryAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.EggOneGoodsCategoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.QuotationUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;
import app.click.ClickBinder;
import app.refresh.RefreshHandler;
import app.listener.ItemClickListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class EggAllCategoryFragment extends BaseFragment implements RefreshHandler, ItemClickListener {
    /**
     * Kept as text from the host activity and parsed to a long on every load.
     */
    private String vehicleModelId;
    private String productionDate;
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView categoryRecyclerView;
    private SelectCategoryAdapter categoryAdapter;
    private LoadMoreScrollListener loadMoreListener;
    /**
     * Extras from the host activity; may be null, and productionDate is read from it when present.
     */
    private HashMap<String, String> vehicleAdditionalData;
    /**
     * Optional text from setParams, forwarded to the category list and to the quotation request.
     */
    private String params;
    private EggFrequencyActivity frequencyActivity;
    private String countryCode;

    /**
     * Makes one unpaged request. If vehicleModelId is not a decimal number, Long.parseLong throws
     * before any request is made. Unless the fragment is detached, every outcome ends the refresh
     * header and clears the listener's loading flag.
     */
    private void loadCategories() {
        long modelId = Long.parseLong(vehicleModelId);
        ServiceProvider.getApiService().getGoodsCategories(modelId,null,productionDate).enqueue(new ApiCallback<ApiResponse<List<EggOneGoodsCategoryData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<EggOneGoodsCategoryData>>> call, Throwable t) {
                super.onFailure(call, t);
                if(!isAdded())
                    return;
                refreshLayout.refreshComplete();
                loadMoreListener.setLoading(false);
            }
            @Override
            public void onResponse(Call<ApiResponse<List<EggOneGoodsCategoryData>>> call, retrofit2.Response<ApiResponse<List<EggOneGoodsCategoryData>>> response) {
                if(!isAdded())
                    return;
                // Both the HTTP status and the body's code must be 200; otherwise the grid keeps
                // its previous contents.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    List<EggOneGoodsCategoryData> list = response.body().getData();
                    categoryAdapter.clear();
                    categoryRecyclerView.resetState();
                    categoryAdapter.setData(list);
                    categoryAdapter.notifyDataSetChanged();
                }
                // Runs for failure codes too, so the pull header never stays open.
                refreshLayout.refreshComplete();
                loadMoreListener.setLoading(false);
            }
        });
    }

    /**
     * The header is added both as the view and as a UI handler so it follows the pull progress,
     * and it closes over 500 ms.
     */
    private void setupRefresh() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader refreshHeader = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
    }

    /**
     * The contact and quotation actions are wired only if the grid has an empty view.
     */
    private void setupRecyclerView(){
     categoryRecyclerView.setHasFixedSize(true);
     categoryRecyclerView.setSaveEnabled(true);
     categoryRecyclerView.setClipToPadding(false);
     View customEmptyView = categoryRecyclerView.getEmptyView();
     if(customEmptyView != null){
         LinearLayout contactPhoneHint = (LinearLayout) customEmptyView.findViewById(R.id.contactPhoneHint);
         LinearLayout quotationLayout = (LinearLayout) customEmptyView.findViewById(R.id.quotation);
         TextView useEggPointsTextView = (TextView) customEmptyView.findViewById(R.id.useEggPointsTextView);
         TextView contactMailHint = (TextView) customEmptyView.findViewById(R.id.contactMailHint);
         TextView contactEggGoogleMail = (TextView) customEmptyView.findViewById(R.id.contactEggGoogleMail);
         LinearLayout layoutMessage = (LinearLayout) customEmptyView.findViewById(R.id.layoutMessage);
         LinearLayout layoutMail = (LinearLayout) customEmptyView.findViewById(R.id.layoutMail);
         LinearLayout contactEggGooglePage = (LinearLayout) customEmptyView.findViewById(R.id.contactEggGooglePage);
         // Korea shows mail contact instead of phone contact
         if ("KR".equals(countryCode)) {
             layoutMessage.setVisibility(View.GONE);
             contactPhoneHint.setVisibility(View.GONE);
             layoutMail.setVisibility(View.VISIBLE);
             contactMailHint.setVisibility(View.VISIBLE);
         }else{
             layoutMessage.setVisibility(View.VISIBLE);
             contactPhoneHint.setVisibility(View.VISIBLE);
             layoutMail.setVisibility(View.GONE);
             contactMailHint.setVisibility(View.GONE);
         }
         contactEggGoogleMail.setText(GLConstant.CONTACT_US);
         layoutMail.setOnClickListener(v->contactByMail(v));
         layoutMessage.setOnClickListener(v->contactByPhone(v));
         ClickBinder.bind(quotationLayout, this);
         ClickBinder.bind(contactEggGooglePage, this);
         new RequestUtil(hostActivity).getUserPoint(12, useEggPointsTextView, null);
     }
     categoryAdapter = new SelectCategoryAdapter(hostActivity,this);
     StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
     categoryRecyclerView.setLayoutManager(staggeredGridLayoutManager);
     categoryRecyclerView.setAdapter(categoryAdapter);
     categoryRecyclerView.resetState();
     // This listener's loading flag is the one onRefreshBegin checks before starting a new
     // request.
     loadMoreListener = new LoadMoreScrollListener(refreshLayout);
     loadMoreListener.setLoadMoreEnabled(true);
     categoryRecyclerView.addOnScrollListener(loadMoreListener);
    }
    private void contactByMail(View view) {
       ContactUtils.toMail(hostActivity);
    }
    private void contactByPhone(View view) {
        ContactUtils.callPhoneDia(hostActivity);
    }
    /**
     * The host must be EggFrequencyActivity, or the cast throws. Views are looked up before setup,
     * and setup runs before loadCategories because its callbacks use the adapter and the listener.
     */
    @Override
    public void initViews() {
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        frequencyActivity = (EggFrequencyActivity)getActivity();
        vehicleModelId = frequencyActivity.vehicleModelId;
        vehicleAdditionalData = frequencyActivity.additionalData;
        if(vehicleAdditionalData != null){
            productionDate = vehicleAdditionalData.get("productionDate");
        }
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.refresh_layout);
        categoryRecyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recyclerView);
        setupRefresh();
        setupRecyclerView();
        loadCategories();
    }
    /**
     * params is read when an item or the quotation is tapped, so it only needs to be set before
     * those taps.
     */
    public void setParams(String params) {
        this.params = params;
    }
    /**
     * Only the fast-moving area opens the category list; the contact-page view copies the contact
     * name.
     */
    @Override
    public void onItemClick(int position, View view) {
        EggOneGoodsCategoryData category = categoryAdapter.getItem(position).data;
        if (view.getId() == R.id.fast_moving_layout) {
            EggStatistics.setIgnoreIds(view.getId());
            Intent intent = new Intent(hostActivity, EggCategoryListActivity.class);
            intent.putExtra("vehicleModelId", vehicleModelId);
            // The numeric id is sent as a string by concatenating it with an empty string.
            intent.putExtra("goodsCategoryId", ""+category.getGoodsCategoryId());
            intent.putExtra("categoryName", category.getCategoryName());
            intent.putExtra("vinCode", frequencyActivity.vinCode);
            intent.putExtra("matchingMethod", frequencyActivity.inputMethod);
            intent.putExtra("sourcePage", frequencyActivity.sourcePage);
            if(params != null){
                intent.putExtra("params", params);
            }
            if(vehicleAdditionalData != null){
                intent.putExtra("vehicleAdditionalData", vehicleAdditionalData);
            }
            startActivity(intent);
        }else if(view.getId() == R.id.contactEggGooglePage){
            copyContactPage();
        }
    }
    /**
     * Copies the contact page's name, with the loading dialog up while it runs.
     */
    private void copyContactPage() {
        ContactUtils.toCopy("@example_shop", hostActivity, new ConversionCallback(){
            @Override
            public void onStart() {
                showLoading();
            }
            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }
    /**
     * If a load is already running, the header closes at once instead of starting a second
     * request.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if(!loadMoreListener.isLoading()){
            loadCategories();
        }else{
            refreshLayout.refreshComplete();
        }
    }
    /**
     * Pull-to-refresh is allowed at any scroll position.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }
    /**
     * Handles the quotation and contact-page views bound in setupRecyclerView.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.quotation: new QuotationUtil().getQuotationUrl(hostActivity, 3, params); break;
            case R.id.contactEggGooglePage: copyContactPage(); break;
        }
    }
    /**
     * Scroll listener bound to the refresh frame; the fragment uses its loading flag to keep
     * refreshes from overlapping.
     */
    private class LoadMoreScrollListener extends BaseRecyclerViewScrollListener {
        private LoadMoreScrollListener(ViewGroup ptrFrame) {
            super(ptrFrame);
        }
        @Override
        public void onLoadMore() {
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_egg_product_list;
    }
}
