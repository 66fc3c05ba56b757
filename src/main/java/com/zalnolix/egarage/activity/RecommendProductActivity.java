/*
 * Lists recommended products from a single request and turns taps on an item into cart, detail,
 * shop or picture actions. initListeners inflates the binding that initViews then configures:
 * refresh header, recycler with adapter and PagingScrollListener, back button and the first load.
 * Pull to refresh sets the listener's loadState to 1 and calls onLoadMore, which reloads through
 * loadProducts. Every load ends in onLoadFinished, which closes the header, clears the loading
 * flag, blocks further loading and redraws the list.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.listener.ItemClickListener;
import app.refresh.RefreshHandler;
import app.dialog2.AddToCartDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.RecommendProductListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityRecommendProductBinding;
import com.zalnolix.egarage.model.EggSearchProductListData;
import com.zalnolix.egarage.model.LargePicData;
import com.zalnolix.egarage.model.SalesPriceData;
import com.zalnolix.egarage.util.DeliveryTimeUtil;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.PromotionLevelListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 推荐商品
 *
 **/
public class RecommendProductActivity extends BaseActivity implements RefreshHandler, ItemClickListener {

    private ActivityRecommendProductBinding binding;
    private RecommendProductListAdapter adapter;
    /**
     * Shared by the refresh handler and onLoadFinished; its loading flag stops a second reload
     * from starting while one is running.
     */
    private PagingScrollListener scrollListener;

    private void initListener() {
        binding.titleBar.llLeft.setOnClickListener(this::onCloseClick);
    }

    private void loadProducts() {
        showLoadingDialog();
        // The request takes no paging parameters, so each load replaces the whole list.
        ServiceProvider.getApiService().getRecommendProducts().enqueue(new ApiCallback<ApiResponse<List<EggSearchProductListData.MaterialListBean>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<EggSearchProductListData.MaterialListBean>>> call, Throwable t) {
                super.onFailure(call, t);
                onLoadFinished();
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<ApiResponse<List<EggSearchProductListData.MaterialListBean>>> call, Response<ApiResponse<List<EggSearchProductListData.MaterialListBean>>> response) {
                // Only a 200 response changes the adapter. It is cleared first, so a null or empty
                // list leaves the screen empty, while any other response keeps the old items.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    List<EggSearchProductListData.MaterialListBean> dataList = response.body().getData();
                    adapter.clear();
                    if (!GLListUtil.isEmpty(dataList)) {
                        adapter.setData(dataList);
                    }
                }
                onLoadFinished();
            }
        });
    }

    private void setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setSaveEnabled(true);
        binding.recyclerView.setClipToPadding(false);

        // Create adapter
        adapter = new RecommendProductListAdapter(this, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        binding.recyclerView.setAdapter(adapter);

        // Create scroll listener
        scrollListener = new PagingScrollListener(binding.refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        binding.recyclerView.addOnScrollListener(scrollListener);

        // Setup empty view
        View emptyView = binding.recyclerView.getEmptyView();
        // Guarded because the recycler may have no empty view; when one is present it gets the
        // generic empty text and icon.
        if (emptyView != null) {
            ImageView emptyIcon = emptyView.findViewById(R.id.iv_icon);
            TextView emptyText = emptyView.findViewById(R.id.tv_content);
            emptyText.setText(getString(R.string.empty));
            emptyIcon.setBackgroundResource(R.drawable.ic_empty_common);
        }
    }

    private void setupRefreshLayout() {
        binding.refreshLayout.setPtrHandler(this);
        binding.refreshLayout.disableWhenHorizontalMove(true);
        // The header takes 500 ms to close after refreshComplete.
        binding.refreshLayout.setDurationToCloseHeader(500);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        binding.refreshLayout.setHeaderView(header);
        binding.refreshLayout.addPtrUIHandler(header);

    }

    private void onCloseClick(View view) {
        finish();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onLoadFinished() {
        binding.refreshLayout.refreshComplete();
        scrollListener.setLoading(false);
        if (scrollListener != null) {
            // Load-more is blocked after every load, successful or not, since one request already
            // returns the full list.
            scrollListener.setLoadBlocked(true);
        }
        dismissLoading();
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(int position, View view) {
        // Each adapter item wraps the product; the tapped view's id chooses the action.
        RecommendProductListAdapter.ProductItem product = adapter.getItem(position);
        EggSearchProductListData.MaterialListBean item = product.product;
        switch (view.getId()) {
            case R.id.rl_add:
            case R.id.txt_cart:
                EggStatistics.setIgnoreIds(view.getId());
                FireBaseStatisticUtils.clickBuyInSkuList(item.getSkuOrgId() + "", item.getGoodsName(), item.getStandardPrice(), item.getBrandName());
                // Products with a selectable delivery time go through the delivery-time flow.
                // Others open the add-to-cart dialog directly, with a SalesPriceData copied field
                // by field from the item.
                if (item.isCanSelectDeliveryType()) {//需要选择交货期
                    DeliveryTimeUtil.getDeliveryTime(this, item.getShopType(), item.getSkuOrgId(), null, null, null, item.getGoodsName(), null, PromotionLevelListUtil.getPromotionLevelList(item.getPromotionList()));
                } else {
                    SalesPriceData salesPriceData = new SalesPriceData();
                    salesPriceData.setExpectedDeliveryType(item.getExpectedDeliveryType());
                    salesPriceData.setSkuOrgId(item.getSkuOrgId());
                    salesPriceData.setStardPrice(item.getStandardPrice());
                    salesPriceData.setItemName(item.getGoodsName());
                    salesPriceData.setShopType(item.getShopType());
                    salesPriceData.setShopId(item.getShopId());
                    salesPriceData.setBrandName(item.getBrandName());
                    salesPriceData.setEggSku(item.getEggSku());
                    salesPriceData.setBrandSku(item.getBrandSku());
                    salesPriceData.setOeNumber(item.getOeNumber());
                    salesPriceData.setThirdCategoryName(item.getThirdCategoryName());
                    salesPriceData.setCanSelectDeliveryType(item.isCanSelectDeliveryType());
                    AddToCartDialog addToCartDialog = new AddToCartDialog(this, salesPriceData, null, null, null,
                            null, PromotionLevelListUtil.getPromotionLevelList(item.getPromotionList()));
                    addToCartDialog.show();
                }
                break;
            case R.id.ll_good:
            case R.id.rl_main:
                EggStatistics.setIgnoreIds(view.getId());
                UIHelper.toGoodsDetailPage(hostActivity, item.getSkuOrgId() + "");
                FireBaseStatisticUtils.clickProductNewSkuList(item.getSkuOrgId() + "", item.getGoodsName(), item.getStandardPrice(), item.getBrandName());
                break;
            case R.id.rl_shopname:
            case R.id.bottom_layout:
                // Only products of another shop open a shop page; for other shop types the tap
                // does nothing.
                if (item.getShopType() == GLConstant.OTHER_SHOP) {
                    UIHelper.toShopDetail(hostActivity, item.getShopId(), null);
                }
                break;
            case R.id.iv_goods_photo:
            case R.id.iv_thumb:
                EggStatistics.setIgnoreIds(view.getId());
                // A blank thumbnail opens nothing; otherwise the picture viewer gets the SKU id,
                // the thumbnail URL and page 2.
                if (!StringUtils.isBlank(item.getThumb())) {
                    LargePicData largePicData = new LargePicData();
                    largePicData.setSkuOrgId(item.getSkuOrgId() + "");
                    largePicData.setImgUrl(item.getThumb());
                    largePicData.setPage(2);
                    UIHelper.gotoEggPictureActivity(this, largePicData, null);
                }
                break;
        }
    }

    @Override
    public void initViews() {
        binding.titleBar.tvTitle.setText(getString(R.string.title_recommend));
        setupRefreshLayout();
        setupRecyclerView();
        initListener();
        // Loading runs last because its callback uses the adapter and scroll listener created
        // above.
        loadProducts();
    }

    @Override
    public void initListeners() {
        // The binding is created here, and initViews reads it, so this must run first.
        binding=ActivityRecommendProductBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets the refresh frame start a pull whenever it asks.
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull during a running load just closes the header; otherwise loadState 1 selects the
        // reload branch in onLoadMore.
        if (!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            binding.refreshLayout.refreshComplete();
        }
    }

    private class PagingScrollListener extends BaseRecyclerViewScrollListener {

        private PagingScrollListener(ViewGroup refreshLayout) {
            super(refreshLayout);
        }


        @Override
        public void onLoadMore() {
            // Only loadState 1 reloads; calls with any other state do nothing.
            if (loadState == 1) {
                loadProducts();
            }
        }
    }
}
