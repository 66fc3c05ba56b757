/*
 * Shows the favourite part categories for the vehicle held by the hosting EggFrequencyActivity,
 * loading them from the API on every resume and on every pull-to-refresh. Each row can open a
 * large picture or the detail page, or toggle its collected state through a second API call. When
 * the server answers with code "200", that call updates the row in place. The host supplies the
 * vehicle id, extra vehicle data, VIN, input method and source page. initViews must run before
 * loading, and onResume skips loading until the adapter exists.
 */
package com.zalnolix.egarage.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.activity.EggSearchDetailActivity;
import com.zalnolix.egarage.adapter.EggCategoryFavoriteAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.EggCollectData;
import com.zalnolix.egarage.model.FavoriteCategoryData;
import com.zalnolix.egarage.model.LargePicData;
import com.zalnolix.egarage.model.UpdateCategoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

import app.refresh.RefreshHandler;
import retrofit2.Call;
import retrofit2.Response;
import app.listener.ItemClickListener;

public class EggFavoriteCategoryFragment extends BaseFragment implements RefreshHandler, ItemClickListener{
    /**
     * Flag values sent to and read from the API in the isCollect field.
     */
    private static String COLLECT_YES = "YES";
    private static String COLLECT_NO = "NO";

    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private EggCategoryFavoriteAdapter favoriteAdapter;
    private PullRefreshScrollListener scrollListener;
    private EggFrequencyActivity frequencyActivity;
    /**
     * Optional string forwarded to the detail page as the "params" extra.
     */
    private String params;
    /**
     * Production date from the host's extra data. If that map is null, the value from the previous
     * request is kept.
     */
    private String productionDate;

    /**
     * 获取我的常用数据
     */
    private void loadFavorites() {
        // 每次请求时判断生产年信息是否存在，存在就赋值
        HashMap<String, String> additionalData = frequencyActivity.additionalData;
        if (additionalData != null) {
            productionDate = additionalData.get("productionDate");
        }

        // vehicleModelId must parse as a long; otherwise Long.parseLong throws before any request
        // is sent.
        showLoading();
        ServiceProvider.getApiService().getFavoriteCategoryList(Long.parseLong(frequencyActivity.vehicleModelId), this.productionDate).enqueue(new ApiCallback<ApiResponse<List<FavoriteCategoryData>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<FavoriteCategoryData>>> call, Response<ApiResponse<List<FavoriteCategoryData>>> response) {
                super.onResponse(call, response);
                // A response that arrives after the fragment is detached returns before touching
                // any view.
                if(!isAdded()){
                    return;
                }
                // Only a body with code "200" replaces the list. Any other answer keeps the
                // current rows but still ends the refresh and loading states.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    favoriteAdapter.clear();
                    List<FavoriteCategoryData> data = response.body().getData();
                    // A null or empty list shows the empty view that initRecyclerView set up.
                    if (GLListUtil.isEmpty(data)) {
                        //展示空页面
                        recyclerView.showEmptyView();
                    } else {
                        recyclerView.hideEmptyView();
                        favoriteAdapter.setData(data);
                    }
                }
                favoriteAdapter.notifyDataSetChanged();
                finishRefresh();
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse<List<FavoriteCategoryData>>> call, Throwable t) {
                super.onFailure(call, t);
                if(!isAdded()){
                    return;
                }
                finishRefresh();
                dismissLoading();
            }
        });
    }

    private void initRecyclerView() {
        // If the recycler has an empty view, it gets its own text and image for the case with no
        // favourites.
        View emptyView = recyclerView.getEmptyView();
        if(emptyView!=null){
            ImageView ivBg = emptyView.findViewById(R.id.iv_bg);
            TextView emptyText = (TextView)emptyView.findViewById(R.id.tv_empty_text);
            emptyText.setText(getString(R.string.fragment_favorite_emptytext));
            ivBg.setBackgroundResource(R.drawable.empty_collect);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        favoriteAdapter = new EggCategoryFavoriteAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(favoriteAdapter);

        // Load-more is switched on, but onLoadMore is empty and loadFavorites takes no paging
        // arguments, so reaching the end of the list fetches nothing more.
        scrollListener = new PullRefreshScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private class PullRefreshScrollListener extends BaseRecyclerViewScrollListener {
        PullRefreshScrollListener(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void onLoadMore() {
        }
    }

    private void initRefreshHeader() {
        // This fragment is the refresh handler, so a pull calls checkCanDoRefresh and then
        // onRefreshBegin. The header is both the view shown and a UI handler, which lets it follow
        // the pull states; it closes over 500 ms.
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    private void finishRefresh() {
        // Clears the loading flag that onRefreshBegin checks and closes the pull header. Each step
        // runs only if its object exists.
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Sends the opposite of the row's current flag. A row at "YES" sends "NO" with its collect id;
     * any other value sends "YES" with the image URL. On code "200", the local flag is flipped,
     * the collect id from the response is stored, and only that row is redrawn.
     */
    private void toggleCollect(int position) {
        showLoading();
        FavoriteCategoryData item = favoriteAdapter.getItem(position).data;
        UpdateCategoryData data = new UpdateCategoryData();
        if (COLLECT_YES.equals(item.getIsCollect())) {
            data.setIsCollect(COLLECT_NO);
            data.setCollectId(item.getCollectId());
        } else {
            data.setIsCollect(COLLECT_YES);
            data.setImageUrl(item.getImageUrl());
        }
        data.setOeCategoryId(item.getOeCategoryId());
        data.setVehicleModelId(Long.parseLong(frequencyActivity.vehicleModelId));
        ServiceProvider.getApiService().updateCategoryCollect(data).enqueue(new ApiCallback<ApiResponse<EggCollectData>>() {
            @Override
            public void onResponse(Call<ApiResponse<EggCollectData>> call, Response<ApiResponse<EggCollectData>> response) {
                super.onResponse(call, response);
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    String isCollect = favoriteAdapter.getItem(position).data.getIsCollect();
                    if (COLLECT_NO.equals(isCollect)) {
                        favoriteAdapter.getItem(position).data.setIsCollect(COLLECT_YES);
                    } else {
                        favoriteAdapter.getItem(position).data.setIsCollect(COLLECT_NO);
                    }
                    // For a code "200" answer, the response data must be non-null here.
                    favoriteAdapter.getItem(position).data.setCollectId(response.body().getData().getCollectId());
                    favoriteAdapter.notifyItemChanged(position);
                }
                finishRefresh();
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse<EggCollectData>> call, Throwable t) {
                // A failed call only hides the loading indicator; the row keeps its old state.
                super.onFailure(call, t);
                dismissLoading();
            }
        });
    }

    @Override
    public void initViews() {
        // The host must be an EggFrequencyActivity or this cast throws; every request reads the
        // vehicle id from it.
        frequencyActivity = (EggFrequencyActivity) getActivity();
        refreshLayout = (PtrFrameLayout)rootView.findViewById(R.id.refresh_layout);
        recyclerView = (UltimateRecyclerView)rootView.findViewById(R.id.erv_result);

        // initRecyclerView creates favoriteAdapter, which onResume checks before loading.
        initRecyclerView();
        initRefreshHeader();
    }

    /**
     * 常用配件列表Item的子控件点击事件（查看大图、收藏/取消收藏、进入详情）
     * @param position
     * @param childView
     */
    @Override
    public void onItemClick(int position, View childView) {
        EggCategoryFavoriteAdapter.FavoriteItem favoriteItem = favoriteAdapter.getItem(position);
        FavoriteCategoryData item = favoriteItem.data;
        switch (childView.getId()){
            case R.id.icon:
                EggStatistics.setIgnoreIds(childView.getId());
                // The picture page opens only when the row has a non-blank image URL, and it
                // receives the row's position and page 1.
                if (!StringUtils.isBlank(favoriteItem.data.getImageUrl())) {
                    LargePicData largePicData = new LargePicData();
                    largePicData.setVehicleModelId(frequencyActivity.vehicleModelId);
                    largePicData.setOeCategoryId(item.getOeCategoryId() + "");
                    largePicData.setOeCategoryName(item.getOeCategoryName());
                    largePicData.setImgUrl(item.getImageUrl());
                    largePicData.setIsCollect(item.getIsCollect());
                    largePicData.setCollectId(item.getCollectId());
                    largePicData.setPosition(position);
                    largePicData.setPage(1);
                    UIHelper.gotoEggPictureActivity(frequencyActivity, largePicData, frequencyActivity.sourcePage);
                }
                break;
            case R.id.click_layout:
                toggleCollect(position);
                break;
            case R.id.root_layout_052d:
                EggStatistics.setIgnoreIds(childView.getId());
                // Ids reach the detail page as strings by concatenation with an empty string. The
                // extra vehicle data, the category data and params are added only when they are
                // non-null.
                Intent intent = new Intent(hostActivity, EggSearchDetailActivity.class);
                intent.putExtra("vehicleModelId", frequencyActivity.vehicleModelId);
                intent.putExtra("secondOeCategoryId", item.getOeCategoryId() + "");
                intent.putExtra("sourcePage", frequencyActivity.sourcePage);
                intent.putExtra("oeCategoryName", item.getOeCategoryName());
                intent.putExtra("collectId", item.getCollectId() + "");
                intent.putExtra("vinCode", frequencyActivity.vinCode);
                intent.putExtra("matchingMethod", frequencyActivity.inputMethod);
                if (frequencyActivity.additionalData != null) {
                    intent.putExtra("vehicleAdditionalData", frequencyActivity.additionalData);
                }
                if (item.getCategoryAdditionalData() != null) {
                    intent.putExtra("categoryAdditionalData", item.getCategoryAdditionalData());
                }
                intent.putExtra("oeImg", item.getImageUrl());
                if (params != null) {
                    intent.putExtra("params", params);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_egg_category_favorite;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is always allowed to start.
        return true;
    }
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // While the scroll listener reports a load in progress, the pull is closed at once instead
        // of starting a second request.
        if (!scrollListener.isLoading()) {
            loadFavorites();
        } else {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes the list reflect changes made while another page was in
        // front. favoriteAdapter is null only before initViews.
        if (favoriteAdapter != null) {
            loadFavorites();
        }
    }
}
