/*
 * Lists brands in a three-column grid with pull-to-refresh, endless scrolling and keyword search,
 * and a tap opens a search for that brand. requestBrands is the single fetch path: it reads the
 * shared page and keyword, keeps the newest Call in brandCall, and its callbacks ignore any call
 * that is not that one. Refresh, typing, the search key and the scroll listener all set page or
 * keyword and then reach requestBrands. A successful response drops brands whose show status is
 * "CLOSE", replaces or appends adapter data, advances page and blocks further loading when a page
 * comes back short or empty.
 */
package com.zalnolix.egarage.fragment;

import app.util.ToastUtils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.EggBrandListAdapter;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.databinding.FragmentBrandBinding;
import com.zalnolix.egarage.http.response.BrandListResponse;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.model.ApiResponse;

import app.refresh.RefreshHandler;
import app.listener.ItemClickListener;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BrandFragment extends BaseViewFragment implements RefreshHandler, ItemClickListener {

    private FragmentBrandBinding binding;

    //brand view
    private EggBrandListAdapter brandAdapter;
    private UltimateRecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private View footerView;

    /**
     * Search term sent with every request; null means no filter.
     */
    private String keyword;
    /**
     * Number of brands asked for per page.
     */
    private final int pageSize = 16;
    /**
     * Next page to request; refresh and search reset it to 1 and each successful response raises
     * it by one.
     */
    private int page = 1;

    /**
     * True while a request is in flight; the scroll listener skips next-page loads while it is
     * set.
     */
    private boolean loading;

    private LoadMoreScrollListener scrollListener;

    /**
     * Newest request; callbacks compare their own call against it so answers to superseded
     * requests, such as earlier keystrokes, are discarded.
     */
    private Call<ApiResponse<BrandListResponse>> brandCall;

    /**
     * A first page with at least this many visible brands keeps load-more on; for example 16
     * fetched with 5 closed leaves 11, so showNoMore is called.
     */
    private final int minPageItems = 12;

    public static BrandFragment newInstance() {
        return new BrandFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentBrandBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initView() {

        // The order matters: setupSearch needs refreshLayout, and setupRecycler creates the
        // adapter and scroll listener that the callbacks of requestBrands use.
        refreshLayout = rootView.findViewById(R.id.layout_ptr_rotate);
        recyclerView = rootView.findViewById(R.id.ultimate_recycler_view);
        setupSearch();
        setupRecycler();
        requestBrands();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh goes through the scroll listener with loadState 1 so page is reset to 1 in one
        // place; if a load is already running, the header is simply closed.
        if (!scrollListener.isLoading()) {
            // 1: reload from the first page
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            finishRefresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is always allowed; onRefreshBegin decides whether a reload actually starts.
        return true;
    }

    @Override
    public void onItemClick(int position, View view) {
        EggStatistics.setIgnoreIds(view.getId());
        BrandListResponse.ItemsBean brandInfo = brandAdapter.getItem(position).brand;
        // Opens search filtered by the tapped brand's name and id, then records custom statistics
        // event 152 carrying the brand id.
        UIHelper.gotoSearchActivity(activity, null, brandInfo.getBrandName(), null, brandInfo.getBrandId()+"", "All brand");
        HashMap map = new HashMap();
        map.put("brandId", brandInfo.getBrandId() + "");
        EggStatistics.setCustomEvent(3, "152", map);
    }

    /**
     * Turns the base listener's load trigger into requestBrands calls, with onRefreshBegin setting
     * loadState to 1 for a reload.
     */
    private class LoadMoreScrollListener extends BaseRecyclerViewScrollListener {

        public LoadMoreScrollListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public void onLoadMore() {
            // 1: refresh, 2: load the next page
            if (loadState == 1) {
                page = 1;
                requestBrands();
            } else if (loadState == 2 && !loading) {
                requestBrands();
            }
        }
    }

    private void requestBrands() {
        loading = true;
        final Call<ApiResponse<BrandListResponse>> brandRequest = ServiceProvider.getApiService().getBrandList(pageSize, page,
                keyword);
        // Stored as current before enqueueing, so this call's own callbacks pass the brandCall
        // check.
        brandCall = brandRequest;
        brandRequest.enqueue(new ApiCallback<ApiResponse<BrandListResponse> >() {
            @Override
            public void onFailure(Call<ApiResponse<BrandListResponse>> call, Throwable t) {
                super.onFailure(call, t);
                // A superseded call's failure must not clear loading or close the refresh
                // belonging to the newer request.
                if (call != brandCall) {
                    return;
                }
                loading = false;
                finishRefresh();
            }

            @Override
            public void onResponse(Call<ApiResponse<BrandListResponse>> call, Response<ApiResponse<BrandListResponse>> response) {
                super.onResponse(call, response);
                if (call != brandCall) {
                    return;
                }
                // Data is used only for HTTP 200 with a body whose own code is "200"; anything
                // else just finishes the refresh.
                if (response.code() == 200 && response.body() != null
                        && ("200").equals(response.body().getCode())) {
                    List<BrandListResponse.ItemsBean> brandBeans = response.body().getData().getItems();
                    // Removing by index shifts the list, so i-- re-checks the same slot: [A,
                    // CLOSE, CLOSE, B] becomes [A, B].
                    for(int i=0; i<brandBeans.size(); i++) {
                        if("CLOSE".equals(brandBeans.get(i).getShowStatus())) {
                            brandBeans.remove(i);
                            i--;
                        }
                    }
                    // The first page replaces all data, and its filtered size decides whether
                    // load-more stays possible.
                    if (page == 1) {
                        brandAdapter.clear();
                        brandAdapter.setData(brandBeans);
                        if (brandBeans.size() >= minPageItems) {
                            // Undoes an earlier showNoMore by unblocking loading and re-attaching
                            // the footer it removed.
                            scrollListener.setLoadBlocked(false);
                            brandAdapter.setLoadMoreView(footerView);
                        } else {
                            showNoMore();
                        }

                    } else {
                        // An empty later page marks the end; otherwise items are appended after
                        // the current ones.
                        if (GLListUtil.isEmpty(brandBeans)) {
                            showNoMore();
                        } else {
                            int positionStart = brandAdapter.getItemCount();
                            brandAdapter.addData(brandBeans);
                            brandAdapter.notifyItemInserted(positionStart);
                        }
                    }
                    // Page advances even after an empty later page, but load-more is blocked by
                    // then.
                    page++;
                    brandAdapter.notifyDataSetChanged();
                    loading = false;
                }
                finishRefresh();
            }
        });
    }

    /**
     * Clears the listener's loading flag and closes the pull header; every callback for the
     * current call reaches it, success or not.
     */
    private void finishRefresh() {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }


    private void setupSearch() {
        // Also sets up pull-to-refresh: this fragment handles it, horizontal drags don't start it,
        // and the header closes over 500 ms.
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(activity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        // Clearing the text also triggers afterTextChanged, which reloads the unfiltered list.
        binding.brandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.searchEditText.setText("");
            }
        });

        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // brandImage acts as a clear button, visible only when the text isn't blank.
                if (StringUtils.isBlank(s.toString())) {
                    binding.brandImage.setVisibility(View.GONE);
                } else {
                    binding.brandImage.setVisibility(View.VISIBLE);
                }

                page = 1;
                // Empty text reloads all brands; a single character is stored without a request,
                // though any later refresh or load-more still sends it, while "ab" fetches at
                // once.
                if (length==0) {
                    keyword = null;
                    requestBrands();
                } else {
                    keyword = s.toString();
                    if (keyword.length() >= 2)  {
                        // Search when 2 or more characters are entered
                        requestBrands();
                    }
                }
            }
        });
        binding.searchEditText.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        brandAdapter = new EggBrandListAdapter(activity, this);

        // Three vertical columns.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(brandAdapter);
        recyclerView.enableLoadMore();
        // The listener is built on refreshLayout and drives both next-page loads and refresh
        // reloads.
        scrollListener = new LoadMoreScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        recyclerView.addOnScrollListener(scrollListener);

        //loading
        footerView = LayoutInflater.from(activity).inflate(R.layout.layout_loading_more_brand, recyclerView, false);
        brandAdapter.setLoadMoreView(footerView);

        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(activity).size(1).color(ContextCompat.getColor(activity, R.color.colorE7E7E7)).build();
        VerticalDividerItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration.Builder(activity).size(1).color(ContextCompat.getColor(activity, R.color.colorE7E7E7)).build();
        recyclerView.addItemDecoration(horizontalDividerItemDecoration);
        recyclerView.addItemDecoration(verticalDividerItemDecoration);
    }

    /**
     * Search button processing
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; returning false leaves the editor's default behaviour
        // in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = v.getText().toString();
            // Same two-character minimum as typing; a shorter term is still stored as keyword but
            // only shows an error toast.
            if (keyword.length() >= 2)  {
                page = 1;
                requestBrands();
                KeyBordUtil.hideSoftKey(activity, binding.searchEditText);
            } else {
                ToastUtils.showMessageToast(activity, getString(R.string.search_keyword_length_error));
            }
        }
        return false;
    }

    /**
     *
     * Show prompt, no more message
     */
    private void showNoMore() {
        // Blocks further scroll loads and drops the loading footer so the grid ends at the last
        // brand.
        if (scrollListener != null) {
            scrollListener.setLoadBlocked(true);
        }

        if (brandAdapter != null) {
            brandAdapter.removeLoadMoreView();
            brandAdapter.notifyDataSetChanged();
        }
    }
}
