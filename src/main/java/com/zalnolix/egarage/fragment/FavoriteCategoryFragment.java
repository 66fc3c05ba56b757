/*
 * Shows the user's collected categories that are not fast moving, as a three-column staggered grid
 * with pull-to-refresh and paged loading. initViews sets up the refresh header and the list, then
 * requests page 1. Every request goes through loadPage, whose callback fills or extends the
 * adapter and then advances page. Pull-to-refresh and scroll-triggered loading both end in
 * CategoryScrollListener.onLoadMore, which uses the listener's loadState to choose between
 * restarting at page 1 and fetching the next page. Two flags track loading: the fragment's
 * isLoading guards load-more, and the listener's own flag, cleared by finishLoading after each
 * reply or failure, guards refresh.
 */
package com.zalnolix.egarage.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.FavoriteCategoryAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.CategoryCollectData;
import com.zalnolix.egarage.model.request.CategoryCollectListParameter;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.UIHelper;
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
 * All category scrolling list view
 */
@SuppressLint("NotifyDataSetChanged")
public class FavoriteCategoryFragment extends BaseFragment implements RefreshHandler,ItemClickListener {

    private UltimateRecyclerView recyclerView;
    private PtrFrameLayout ptrLayout;

    private FavoriteCategoryAdapter adapter;
    private CategoryScrollListener scrollListener;
    /**
     * Next page to request, starting at 1. It is advanced only after a successful reply that
     * carries data, so a failed request is repeated with the same number. Pull-to-refresh resets
     * it to 1.
     */
    private int page=1;
    /**
     * Size of a full page. A first page with at least this many items keeps the load-more footer:
     * 12 items keep it, while 7 items end paging at once through showNoMoreData.
     */
    private final double pageSize=12d;
    /**
     * Inflated once in setupRecyclerView and attached again after a full first page;
     * showNoMoreData removes it.
     */
    private View footerView;
    /**
     * Set when a request starts and cleared when it ends. Load-more is skipped while it is set,
     * but the refresh path in onLoadMore does not check it.
     */
    private boolean isLoading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite_category;
    }

    @Override
    public void initViews() {
        ptrLayout=(PtrFrameLayout)rootView.findViewById(R.id.ptr_layout);
        recyclerView=(UltimateRecyclerView)rootView.findViewById(R.id.recycler_view);
        setupRefreshHeader();
        setupRecyclerView();
        // setupRecyclerView must run before this call because the response callback uses adapter
        // and scrollListener.
        loadPage();
    }

    private void loadPage(){
        isLoading=true;
        showLoading();
        CategoryCollectListParameter parameter=new CategoryCollectListParameter();
        parameter.setPage(page);
        CategoryCollectListParameter.Condition condition=new CategoryCollectListParameter.Condition();
        // 0 asks for categories that are not fast moving; the fast-moving fragment sends 1 to the
        // same endpoint.
        condition.setIsFastMoving(0);
        parameter.setCondition(condition);
        ServiceProvider.getApiService().getCategoryCollect(parameter).enqueue(new ApiCallback<ApiResponse<CategoryCollectData>>() {
            @Override
            public void onFailure(Call<ApiResponse<CategoryCollectData>> call, Throwable t) {
                super.onFailure(call, t);
                if(!isAdded()){
                    //The current Fragment is detached from the host life cycle
                    return;
                }
                // page is left unchanged here, so the next load-more or refresh repeats the same
                // request. finishLoading also closes the refresh header.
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
                // A reply counts as success only when its body code is the string "200". Any other
                // reply shows the empty view, and only when it was for the first page.
                if(response.body()!=null && "200".equals(response.body().getCode())) {
                    CategoryCollectData data =response.body().getData();
                    if(data!=null){
                        List<CategoryCollectData.ItemData> items=data.getItems();
                        // The first page replaces the list, both on the initial load and after
                        // pull-to-refresh, so items from earlier pages are dropped.
                        if(page==1){
                            adapter.clear();
                            adapter.setData(items);
                            //It reaches the maximum number of data
                            if (items.size()>= pageSize) {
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
                            // An empty later page ends paging: further load-more is blocked and
                            // the footer is removed.
                            if (GLListUtil.isEmpty(items)) {
                                showNoMoreData();
                            }else{
                                // The item count before appending is the position of the first new
                                // item. For example, with 24 items shown and 12 new ones, the
                                // insert starts at 24.
                                int oldLastPosition=adapter.getItemCount();
                                adapter.appendData(items);
                                adapter.notifyItemInserted(oldLastPosition);
                            }
                        }
                        // Advanced for every successful reply with data, including an empty later
                        // page.
                        page++;
                        adapter.notifyDataSetChanged();
                        isLoading=false;
                    } else {
                        if (page == 1) {
                            recyclerView.showEmptyView();
                        }
                    }
                }else{
                    if(page==1) {
                        recyclerView.showEmptyView();
                    }
                }
                // Reached on every path except failure, so the flags, the refresh header and the
                // progress indicator are reset even when the reply is rejected.
                isLoading=false;
                finishLoading();
                dismissLoading();
            }
        });
    }

    /**
     * Setting recyclerView
     */
    private void setupRecyclerView(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        // The empty view comes from UltimateRecyclerView and can be null, so it is checked before
        // its text is set.
        View emptyView = recyclerView.getEmptyView();
        if(emptyView!=null){
            TextView textView=(TextView)emptyView.findViewById(R.id.tv_empty);
            textView.setText(getString(R.string.text_sorry_mall_to_any_collection));
        }
        //Add listener
        adapter=new FavoriteCategoryAdapter(hostActivity,this);
        // Three vertical columns whose items may differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Stays hidden until the first reply shows whether the list is empty.
        recyclerView.hideEmptyView();
        // Receives the refresh layout. Its load-more and refresh paths both arrive at onLoadMore
        // below.
        scrollListener=new CategoryScrollListener(ptrLayout);
        scrollListener.setLoadMoreEnabled(true);
        recyclerView.addOnScrollListener(scrollListener);
        footerView= LayoutInflater.from(hostActivity).inflate(R.layout.brick_no_more_data,recyclerView,false);
        adapter.setLoadMoreView(footerView);

    }

    @Override
    public void onItemClick(int position,  View view) {
        // Only taps on fast_moving_layout do anything. They open search for the tapped category,
        // passing its id as a string and the source label.
        FavoriteCategoryAdapter.CategoryItem item=adapter.getItem(position);
        int type=view.getId();
        if(type==R.id.fast_moving_layout){
            CategoryCollectData.ItemData itemData=item.itemData;
            UIHelper.gotoSearchActivity(hostActivity,itemData.getCategoryName(),null,itemData.getGoodsCategoryId()+"",null, "Favorite All category");
        }
    }


    /**
     * Set up pull to refresh
     */
    private void setupRefreshHeader(){
        ptrLayout.setPtrHandler(this);
        // Horizontal drags do not start a refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setDurationToCloseHeader(500);
        //use default header
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        //set header
        ptrLayout.setHeaderView(header);
        //Add refresh animation change listener
        ptrLayout.addPtrUIHandler(header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh starts only when the listener is idle. Otherwise finishLoading closes the
        // header at once, so pulling during a running load does nothing.
        if(!scrollListener.isLoading()){
            //switch the listener to refresh mode and reload
            scrollListener.loadState=1;
            // Marked as loading before the reload, so further pulls are turned away until
            // finishLoading clears the flag.
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        }else{
            finishLoading();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may begin at any scroll position.
        return true;
    }

    private void showNoMoreData(){
        if(scrollListener!=null){
            // Stops the listener from asking for more pages.
            scrollListener.setLoadBlocked(true);
        }
        if(adapter!=null){
            adapter.removeLoadMoreView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after every reply and failure, so the listener can accept a new load and the refresh
     * header closes.
     */
    private void finishLoading(){
        if(scrollListener!=null){
            scrollListener.setLoading(false);
        }
        if(ptrLayout!=null){
            ptrLayout.refreshComplete();
        }
    }

    private class CategoryScrollListener extends BaseRecyclerViewScrollListener {

        CategoryScrollListener(ViewGroup viewGroup){
            super(viewGroup);
        }

        @Override
        public void onLoadMore() {
            // loadState 1 is the refresh path set in onRefreshBegin; it restarts at page 1 even
            // when a request is in flight. loadState 2 is load-more and is skipped while isLoading
            // is set. Any other value does nothing.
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
