/*
 * Shows the user's collected products in a vertical list with swipe-to-refresh and swipe
 * load-more, and lets a product be opened or added to the cart. loadPage fetches the current page
 * and either replaces or extends the adapter's data, switching between the list and the empty
 * view. onRefresh and onLoadMore set page before calling loadPage. A failed or rejected later page
 * steps page back, so the next load-more asks again for the same page. Page statistics are sent on
 * resume and on stop, both carrying the time of the latest resume.
 */
package com.zalnolix.egarage.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.CollectAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.http.bean.CollectData;
import com.zalnolix.egarage.model.SalesPriceData;
import com.zalnolix.egarage.util.DeliveryTimeUtil;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.PromotionLevelListUtil;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.dialog2.AddToCartDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.model.ApiResponse;
import app.ui.callback.ItemClickCallback;
import app.util.ToastUtils;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import retrofit2.Call;
import retrofit2.Response;

public class FavoriteProductFragment extends BaseFragment implements ItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private CollectAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Page last requested. onLoadMore raises it before the request, for example from 2 to 3; a
     * failure or non-200 reply then sets it back to 2.
     */
    private int page = 1;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    /**
     * Time of the latest onResume, sent again by onStop with the leave event.
     */
    private long lastResumeTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favoriteproduct;
    }

    public static FavoriteProductFragment newInstance() {

        FavoriteProductFragment newFragment = new FavoriteProductFragment();

        return newFragment;
    }

    @Override
    public void initViews() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        ImageView emptyImg = (ImageView) rootView.findViewById(R.id.iv_empty);
        TextView tvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(R.string.text_sorry_mall_to_any_collection));

        recyclerView = (RecyclerView) rootView.findViewById(com.netease.nim.uikit.R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        emptyImg.setBackgroundResource(R.drawable.icon_no_collect);
        // The list and its listeners must exist before loadPage, because the callback uses
        // adapter, recyclerView and swipeLayout.
        setupList();

        loadPage();
    }

    private void setupList() {
        swipeLayout.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeLayout.setOnRefreshListener(this);
        // This fragment is passed as the ItemClickListener, whose onItemClick handles frame_tv
        // taps.
        adapter = new CollectAdapter((BaseActivity) getActivity(), null, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                if (view.getId() == R.id.frame_tv) {
                    ToastUtils.showMessageToast(hostActivity, "sss");
                }
                // Reached for every row tap, including after the frame_tv branch above, since that
                // branch does not return. Opens goods detail with the SKU org id as a string, the
                // vehicle model id and the OE number.
                CollectData.ItemBean data = adapter.getItem(position);
                UIHelper.gotoGoodDetailActivity(hostActivity, data.getSkuOrgId() + "", data.getVehicleModelId(), data.getOeNumber());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
    }

    private void loadPage() {
        // The full-screen loading indicator appears only for the first page; later pages use the
        // swipe layout's load-more state, which is cleared in both callbacks.
        if (page == 1) {
            showLoading();
        }
        ServiceProvider.getApiService().getCollectProducts(page).enqueue(new ApiCallback<ApiResponse<CollectData>>() {
            @Override
            public void onResponse(Call<ApiResponse<CollectData>> call, Response<ApiResponse<CollectData>> response) {
                super.onResponse(call, response);
                if(!isAdded()){return;}
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    CollectData data = response.body().getData();
                    if (data != null) {
                        // Page 1 clears the existing data, so a refresh drops earlier pages.
                        if (page == 1) {
                            adapter.getData().clear();
                        }

                        // An empty first page switches to the empty view; an empty later page
                        // leaves the current list visible.
                        if (GLListUtil.isEmpty(data.getItem())) {
                            if (page == 1) {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        // New items are added after the existing ones, then the whole list is
                        // redrawn.
                        adapter.getData().addAll(data.getItem());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // Undoes the increment from onLoadMore, so the same page is requested next
                        // time.
                        page = page - 1;
                    }
                }
                // Both indicators are stopped whether the request came from refresh or load-more.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse<CollectData>> call, Throwable t) {
                super.onFailure(call, t);
                if(!isAdded()){return;}
                // Indicators are stopped before the empty view or page rollback, mirroring
                // onResponse.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                dismissLoading();
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    page = page - 1;
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(int position, View view) {
        if (view.getId() == R.id.frame_tv) {
            // Read directly from the adapter's data list by position.
            CollectData.ItemBean data = adapter.getData().get(position);

            // Sends a statistic for this SKU before either cart path runs.
            StatisticUtil.goodsCarStatistic(null, "245", data.getSkuOrgId());
             {
                // Both cart paths cast the host activity to BaseActivity, so nothing happens once
                // the fragment has no activity.
                if(getActivity() == null){
                    return;
                }
                // Products that allow a choice of delivery type go through DeliveryTimeUtil.
                // Others get a next-day SalesPriceData built from the item's fields and shown in
                // AddToCartDialog. Both paths receive the item's promotion levels.
                if (data.isCanSelectDeliveryType()) {
                    DeliveryTimeUtil.getDeliveryTime((BaseActivity) getActivity(), data.getShopType(), data.getSkuOrgId(), null, null, null, data.getGoodsName(), null, PromotionLevelListUtil.getPromotionLevelList(data.getPromotionList()));
                } else {
                    SalesPriceData salesPriceData = new SalesPriceData();
                    salesPriceData.setExpectedDeliveryType(GLConstant.NEXT_DAY);
                    salesPriceData.setSkuOrgId(data.getSkuOrgId());
                    salesPriceData.setStardPrice(data.getDefaultStandardPrice());
                    salesPriceData.setItemName(data.getGoodsName());
                    salesPriceData.setShopType(data.getShopType());
                    salesPriceData.setShopId(data.getShopId());
                    salesPriceData.setBrandName(data.getBrandName());
                    salesPriceData.setEggSku(data.getEggSku());
                    salesPriceData.setBrandSku(data.getBrandSku());
                    salesPriceData.setOeNumber(data.getOeNumber());
                    salesPriceData.setThirdCategoryName(data.getThirdCategoryName());
                    salesPriceData.setCanSelectDeliveryType(data.isCanSelectDeliveryType());
                    AddToCartDialog dialog = new AddToCartDialog((BaseActivity) getActivity(), salesPriceData, null, null, null, null, PromotionLevelListUtil.getPromotionLevelList(data.getPromotionList()));
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; the failure paths in loadPage step it back.
        page = page + 1;
        loadPage();
    }

    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(true);
        // Back to the first page, so the reply replaces the whole list.
        page = 1;
        loadPage();
    }

    @Override
    public void onResume() {
        // Recorded before the enter event is sent, and reused when onStop sends the leave event.
        lastResumeTime = System.currentTimeMillis();
        StatisUtils.statisticPagers(MyApplication.getInstance(), "COLLECT", 12L, 12L, "ENTER", lastResumeTime);
        super.onResume();
    }

    @Override
    public void onStop() {
        StatisUtils.statisticPagers(MyApplication.getInstance(), "COLLECT", 12L, 12L, "LEAVE", lastResumeTime);
        super.onStop();
    }
}
