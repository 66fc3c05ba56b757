/*
 * Shows the bills with status 3 for the host BillDetailsActivity's shop in a pull-to-refresh list.
 * initViews finds the views, sets up the refresh header and the adapter, then loads once. A pull
 * reloads both this list and the activity's bill detail, unless a load is still running. The
 * loading flag is set when a request starts and cleared in finishRefresh on success and failure.
 */
package com.zalnolix.egarage.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.BillDetailsActivity;
import com.zalnolix.egarage.adapter.NotInvoicedAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.AccountDetail;
import com.zalnolix.egarage.model.request.AccountDetailParameter;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.model.ApiResponse;

import app.refresh.RefreshHandler;

import retrofit2.Call;
import retrofit2.Response;

import app.listener.ItemClickListener;

public class NotInvoiceFragment extends BaseFragment implements ItemClickListener, RefreshHandler {
    /**
     * Host activity; supplies shopId for the request and loadBillDetail for pull refreshes.
     */
    private BillDetailsActivity billDetailsActivity;
    private UltimateRecyclerView invoiceRecyclerView;
    public NotInvoicedAdapter invoicedAdapter;
    public PtrFrameLayout refreshLayout;
    /**
     * True from the start of loadBills until finishRefresh, and blocks overlapping reloads in
     * onRefreshBegin.
     */
    private boolean loading;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_not_invoice;
    }
    private void loadBills() {
        loading = true;
        showLoading();

        AccountDetailParameter parameter = new AccountDetailParameter();
        ArrayList<Integer> billStatusList = new ArrayList<>();
        // Requests status 3 bills only.
        billStatusList.add(3);
        parameter.setShopId(billDetailsActivity.shopId);
        parameter.setBillStatusList(billStatusList);

        ServiceProvider.getApiService().getAccountDetail(parameter)
                .enqueue(new ApiCallback<ApiResponse<AccountDetail>>() {

                    @Override
                    public void onFailure(Call<ApiResponse<AccountDetail>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                        finishRefresh();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<AccountDetail>> call,
                                           Response<ApiResponse<AccountDetail>> response) {
                        // Only the body code is checked; on a missing body or another code the
                        // list keeps its old data, but the refresh still ends.
                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            AccountDetail accountDetail = response.body().getData();
                            if (accountDetail != null) {
                                invoicedAdapter.setAccountDetail(accountDetail);
                                invoicedAdapter.notifyDataSetChanged();
                            }
                        }
                        finishRefresh();
                        dismissLoading();
                    }
                });
    }

    /**
     * Must run before loadBills so the adapter exists when the response is applied to it.
     */
    private void setupRecyclerView() {
        // 设置固定尺寸
        invoiceRecyclerView.setHasFixedSize(true);

        invoiceRecyclerView.setSaveEnabled(true); // 启用状态保存
        invoiceRecyclerView.setClipToPadding(false); // 允许在内边距区域绘制

        // 初始化适配器
        invoicedAdapter = new NotInvoicedAdapter(hostActivity, this);
        invoiceRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        invoiceRecyclerView.setLayoutManager(layoutManager);
        invoiceRecyclerView.setAdapter(invoicedAdapter);
        invoicedAdapter.notifyDataSetChanged();
    }

    private void setupRefresh() {
        // 刷新设置[下拉动作接口]
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        // The header is set as the view and also registered as UI handler, so it follows the pull,
        // refresh and complete states.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);;
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }
    /**
     * 完成刷新
     */
    private void finishRefresh() {
        // Clears the flag first so a later pull can start a new load; the null check covers a call
        // before the layout lookup.
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }
    @Override
    public void initViews() {
        billDetailsActivity = (BillDetailsActivity) getActivity();
        invoiceRecyclerView = rootView.findViewById(R.id.invoice_recycler_view);
        refreshLayout = rootView.findViewById(R.id.bills_pull_refresh_layout);

        setupRefresh();
        setupRecyclerView();
        loadBills();
    }

    @Override
    public void onItemClick(int position, View view) {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed at any scroll position.
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if(!loading){
            loadBills();
            billDetailsActivity.loadBillDetail();
        }else{
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    }

}
