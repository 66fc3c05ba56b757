/*
 * Shows a shop's bill statement list, loaded from the server into a RecyclerView, with
 * pull-to-refresh reloading the whole list. A pull calls onRefreshBegin, which marks the scroll
 * listener as loading with loadState 1 and calls its onLoadMore, which calls loadBills; the
 * network callback then closes the refresh header and clears the loading flag. Item clicks are
 * routed by child view id: copy the account number, show a contact dialog, or open
 * BillDetailsActivity for the tapped shop. initListeners sets the layout that initViews looks up,
 * so it must run first.
 */
package com.zalnolix.egarage.activity;

import app.util.ToastUtils;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.ActionCancelListener;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.listener.ItemClickListener;
import app.click.ClickBinder;
import app.refresh.RefreshHandler;
import app.dialog2.MessageDialog2;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.ShopBillListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.ShopBillData;
import com.zalnolix.egarage.model.ShopBillTopData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.CopyUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import retrofit2.Call;
import retrofit2.Response;

public class ShopBillsActivity extends BaseActivity implements ItemClickListener, RefreshHandler, ActionCancelListener {
    private UltimateRecyclerView recyclerView;
    private PtrFrameLayout refreshLayout;
    private ShopBillListAdapter adapter;
    private LoadMoreScrollListener loadMoreListener;

    /**
     * Both callback paths dismiss the loading dialog, finish the refresh header and clear the
     * loading flag. The adapter is replaced only for code "200" with a non-empty credit detail
     * list. A non-null body with any other code shows its message as a toast, and a null body
     * shows nothing.
     */
    private void loadBills() {
        showLoadingDialog();
        ServiceProvider.getApiService().getShopBills().enqueue(new ApiCallback<ApiResponse<ShopBillData>>() {
            @Override
            public void onFailure(Call<ApiResponse<ShopBillData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                refreshLayout.refreshComplete();
                // Without this reset, isLoading would stay true and onRefreshBegin would close
                // every later pull at once without loading.
                loadMoreListener.setLoading(false);
            }

            @Override
            public void onResponse(Call<ApiResponse<ShopBillData>> call, Response<ApiResponse<ShopBillData>> response) {
                super.onResponse(call, response);
                dismissLoading();
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    ShopBillData billData = response.body().getData();
                    // A null payload or an empty detail list leaves the rows already shown in
                    // place rather than clearing them.
                    if (billData != null && !GLListUtil.isEmpty(billData.getShopCreditDetails())) {
                        adapter.setBillData(billData);
                        adapter.notifyDataSetChanged();
                    }
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
                refreshLayout.refreshComplete();
                loadMoreListener.setLoading(false);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new ShopBillListAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));

        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //划动监听
        loadMoreListener = new LoadMoreScrollListener(refreshLayout);
        // onLoadMore below loads only when loadState is 1, and in this file only onRefreshBegin
        // sets that value.
        loadMoreListener.setLoadMoreEnabled(true);
        loadMoreListener.setPinned(true);
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    private void initRefreshLayout() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    @Override
    public void onItemClick(int position, View childView) {
        switch (childView.getId()) {
            case R.id.copy_layout:
                // The copy row reads the account number from the item's top data, puts it on the
                // clipboard, and confirms with a toast.
                ShopBillTopData billTopData = adapter.getItem(position).topData;
                CopyUtils.toCopy(hostActivity, billTopData.getAccountNo());
                ToastUtils.showMessageToast(hostActivity, getString(R.string.home_copy_account_success));
                break;
            case R.id.contact_us_layout:
                Dialog dialog;
                // A dialog shown from a finishing activity has no valid window, so the contact
                // dialog is skipped in that case.
                if (!isFinishing()) {
                    TextToolUtil.Builder builder = TextToolUtil.getBuilder(getString(R.string.string_2105192002086))
                            .setForegroundColor(getResources().getColor(R.color.color_293549));
                    dialog = new MessageDialog2(hostActivity, this, null, builder, getString(R.string.confirm), null);
                    dialog.setCancelable(true);
                    dialog.show();
                }
                break;
            case R.id.root_layout:
                // The detail screen is keyed only by the "shopId" extra taken from the tapped
                // row's credit detail.
                ShopBillData.ShopCreditDetailsBean detailsBean = adapter.getItem(position).creditDetail;
                Intent intent = new Intent(hostActivity, BillDetailsActivity.class);
                intent.putExtra("shopId", detailsBean.getShopId());
                startActivity(intent);
                break;
        }
    }


    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        TextView tvTitle = findViewById(R.id.tv_title);
        LinearLayout backBtn = findViewById(R.id.ll_back);
        tvTitle.setText(getString(R.string.bill_statement));

        ClickBinder.bind(backBtn, this);

        // The refresh layout and recycler setup must come before loadBills, because its callbacks
        // dereference refreshLayout and loadMoreListener, which initRecyclerView creates.
        initRefreshLayout();
        initRecyclerView();
        loadBills();
    }

    @Override
    public void initListeners() {
        // initViews calls findViewById on this layout, so this method must run before it.
        setContentView(R.layout.activity_shop_bills);
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // This stops overlapping requests: if a load is already running, the new pull is closed at
        // once instead of sending a second call.
        if (!loadMoreListener.isLoading()) {
            loadMoreListener.loadState = 1;
            loadMoreListener.setLoading(true);
            loadMoreListener.onLoadMore();
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning true allows a pull whatever the list's scroll position is.
        return true;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onNoFastClick(View view) {
        // Only the back button is bound through ClickBinder here, and it closes the screen.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Links the base scroll listener's load-more hook to loadBills. The request takes no page
     * argument, so each load replaces the full list rather than appending to it.
     */
    private class LoadMoreScrollListener extends BaseRecyclerViewScrollListener {
        LoadMoreScrollListener(ViewGroup refreshableView) {
            super(refreshableView);
        }

        @Override
        public void onLoadMore() {
            if (loadState == 1) {
                loadBills();
            }
        }
    }
}
