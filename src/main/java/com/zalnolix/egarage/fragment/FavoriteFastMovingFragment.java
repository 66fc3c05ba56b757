/*
 * Lists the user's collected fast-moving categories in a three-column staggered grid with
 * pull-to-refresh and paged loading. The request condition and the tap handling set it apart from
 * the all-category fragment. loadPage builds the request for the current page; its callback
 * replaces the list for page 1 or appends for later pages, then advances page. Pull-to-refresh and
 * scroll load-more both enter through FastMovingScrollListener.onLoadMore, which branches on
 * loadState. finishLoading runs after each reply or failure to clear the listener's loading flag
 * and close the refresh header.
 */
package com.zalnolix.egarage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.SearchProductListActivity;
import com.zalnolix.egarage.adapter.FavoriteFastMovingAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.CategoryCollectData;
import com.zalnolix.egarage.model.request.CategoryCollectListParameter;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.refresh.RefreshHandler;
import app.model.ApiResponse;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fast moving customization class
 */
@SuppressLint("NotifyDataSetChanged")
public class FavoriteFastMovingFragment extends BaseFragment implements RefreshHandler,ItemClickListener {

    private UltimateRecyclerView recyclerView;
    private PtrFrameLayout ptrLayout;
    private FastMovingScrollListener scrollListener;
    /**
     * Page number for the next request. A successful reply with data increments it; refresh puts
     * it back to 1; a failure leaves it unchanged.
     */
    private int page=1;
    /**
     * Threshold for a full page, compared against the item count: a first page of 15 items keeps
     * the footer, while 5 items end paging.
     */
    private final double pageSize=12d;
    private FavoriteFastMovingAdapter adapter;
    private View footerView;
    /**
     * Guards only load-more; the refresh branch in onLoadMore calls loadPage without checking it.
     */
    private boolean isLoading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_fast_moving;
    }

    @Override
    public void initViews() {
        ptrLayout=(PtrFrameLayout)rootView.findViewById(R.id.ptr_layout);
        recyclerView=(UltimateRecyclerView)rootView.findViewById(R.id.recycler_view);
        setupRefreshHeader();
        setupRecyclerView();
        loadPage();
    }

    private void loadPage(){
        isLoading=true;
        showLoading();
        CategoryCollectListParameter parameter=new CategoryCollectListParameter();
        parameter.setPage(page);
        CategoryCollectListParameter.Condition condition=new CategoryCollectListParameter.Condition();
        // 1 limits the reply to fast-moving categories.
        condition.setIsFastMoving(1);
        parameter.setCondition(condition);
        ServiceProvider.getApiService().getCategoryCollect(parameter).enqueue(new ApiCallback<ApiResponse<CategoryCollectData>>() {
            @Override
            public void onFailure(Call<ApiResponse<CategoryCollectData>> call, Throwable t) {
                super.onFailure(call, t);
                // Returns without touching views once the fragment is no longer attached.
                if(!isAdded()){
                    return;
                }
                // page is not incremented on failure, so the next attempt asks for the same page.
                finishLoading();
                dismissLoading();
                isLoading=false;
            }

            @Override
            public void onResponse(Call<ApiResponse<CategoryCollectData>> call, Response<ApiResponse<CategoryCollectData>> response) {
                super.onResponse(call, response);
                if(!isAdded()){
                    //The current Fragment is detached from the host life cycle
                    return;
                }
                // Only the string code "200" with a body is accepted. Other replies fall through
                // and show the empty view, and only when it was for the first page.
                if(response.body()!=null&& "200".equals(response.body().getCode())) {
                    CategoryCollectData data =response.body().getData();
                    if(data!=null){
                        List<CategoryCollectData.ItemData> items=data.getItems();
                        // On page 1 the adapter is cleared and refilled, so a pull-to-refresh
                        // discards everything loaded before.
                        if(page==1){
                            adapter.clear();
                            adapter.setData(items);
                            //It reaches the maximum number of data
                            if (items.size()>=pageSize) {
                                adapter.setLoadMoreView(footerView);
                            }else {
                                showNoMoreData();
                            }
                            if(GLListUtil.isEmpty(items)){
                                recyclerView.showEmptyView();
                            }else{
                                recyclerView.hideEmptyView();
                            }
                        }else{
                            // An empty later page is taken as the end of the list.
                            if (GLListUtil.isEmpty(items)) {
                                showNoMoreData();
                            }else{
                                // Count taken before the append, so it is the position of the
                                // first appended item: 36 existing items put the new block at 36.
                                int oldLastPosition=adapter.getItemCount();
                                adapter.appendData(items);
                                adapter.notifyItemInserted(oldLastPosition);
                            }
                        }
                        // Incremented even when the later page was empty, after load-more has
                        // already been blocked.
                        page++;
                        adapter.notifyDataSetChanged();
                        isLoading=false;
                    }else{
                        if(page==1) {
                            recyclerView.showEmptyView();
                        }
                    }
                }else{
                    if(page==1) {
                        recyclerView.showEmptyView();
                    }
                }
                // Runs for success, rejection and missing data alike, so the refresh header and
                // progress indicator always close.
                finishLoading();
                dismissLoading();
                isLoading=false;
            }
        });
    }

    private void setupRecyclerView(){
        // Null when UltimateRecyclerView has no empty view, so the text is set only if one exists.
        View emptyView = recyclerView.getEmptyView();
        if(emptyView!=null){
            TextView textView=(TextView)emptyView.findViewById(R.id.tv_empty);
            textView.setText(getString(R.string.text_sorry_mall_to_any_collection));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        //Add listener
        adapter=new FavoriteFastMovingAdapter(hostActivity,this);
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Built with the refresh layout. Both pull-to-refresh and scroll loading call its
        // onLoadMore below.
        scrollListener=new FastMovingScrollListener(ptrLayout);
        scrollListener.setLoadMoreEnabled(true);
        recyclerView.addOnScrollListener(scrollListener);
        // Inflated without attaching to the list; the adapter shows it as the footer until
        // showNoMoreData removes it.
        footerView= LayoutInflater.from(hostActivity).inflate(R.layout.brick_no_more_data,recyclerView,false);
        adapter.setLoadMoreView(footerView);
    }

    @Override
    public void onItemClick(int position, View view) {
        FavoriteFastMovingAdapter.FastMovingItem item=adapter.getItem(position);
        int type=view.getId();
        if(type==R.id.fast_moving_layout){
            CategoryCollectData.ItemData itemData=item.itemData;
            EggStatistics.setIgnoreIds(view.getId());
            // Opens the product list directly, passing the source page, the category id as the
            // fourCategoryId string and the category name as the title.
            Intent intent = new Intent(hostActivity, SearchProductListActivity.class);
            intent.putExtra("sourcePage", "Favorite Fast Moving");
            intent.putExtra("fourCategoryId", itemData.getGoodsCategoryId() + "");
            intent.putExtra("titleName", itemData.getCategoryName());
            hostActivity.startActivity(intent);
        }
    }

    private void setupRefreshHeader(){
        ptrLayout.setPtrHandler(this);
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh is started only when no load is running; otherwise the header is closed at once
        // through finishLoading.
        if(!scrollListener.isLoading()){
            //switch the listener to refresh mode and reload
            scrollListener.loadState=1;
            // Marks the listener busy before reloading so a second pull is rejected until the
            // reply arrives.
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        }else{
            finishLoading();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    private void showNoMoreData(){
        if(scrollListener!=null){
            // Blocks further load-more requests from the scroll listener.
            scrollListener.setLoadBlocked(true);
        }
        if(adapter!=null){
            adapter.removeLoadMoreView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the listener's loading flag and completes the refresh, allowing the next pull or
     * scroll load.
     */
    private void finishLoading(){
        if(scrollListener!=null){
            scrollListener.setLoading(false);
        }
        if(ptrLayout!=null){
            ptrLayout.refreshComplete();
        }
    }

    private class FastMovingScrollListener extends BaseRecyclerViewScrollListener{

        FastMovingScrollListener(ViewGroup viewGroup){
            super(viewGroup);
        }

        @Override
        public void onLoadMore() {
            // loadState 1 resets to page 1 and reloads unconditionally; 2 fetches the next page
            // unless isLoading is set. Other values are ignored.
            if(loadState==1){
                //pull to refresh
                page=1;
                loadPage();
            }else if(loadState==2) {
                //load more
                if(!isLoading) {
                    loadPage();
                }
            }
        }
    }
}
