/*
 * Loads one account-detail record for the shop held by the hosting BillDetailsActivity, gives it
 * to an InvoicedAdapter in a recycler view, and puts the shop name into the activity's title.
 * Pulling to refresh reloads this record and asks the activity to reload its bill detail, unless a
 * request is already running. The loading flag is set when a request starts and cleared by
 * finishRefresh in both callbacks, which also closes the refresh header. The host must be a
 * BillDetailsActivity, because initViews casts getActivity() to that type.
 */
package com.zalnolix.egarage.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.BillDetailsActivity;
import com.zalnolix.egarage.adapter.InvoicedAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.AccountDetail;
import com.zalnolix.egarage.model.request.AccountDetailParameter;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;

import app.model.ApiResponse;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import app.refresh.RefreshHandler;

import retrofit2.Call;
import retrofit2.Response;

import app.listener.ItemClickListener;

public class InvoiceFragment extends BaseFragment implements ItemClickListener, RefreshHandler {
	private UltimateRecyclerView recyclerView;
	public InvoicedAdapter adapter;
	/**
	 * Typed host that supplies shopId, titleText and loadBillDetail.
	 */
	private BillDetailsActivity activity;

	public PtrFrameLayout refreshLayout;
	/**
	 * True from the start of loadAccountDetail until a callback runs finishRefresh; onRefreshBegin
	 * uses it to avoid overlapping reloads.
	 */
	private boolean loading;

	@Override
	public int getLayoutId() {
		return R.layout.activity_invoiced_two;
	}

	@Override
	public void initViews() {
		// The cast must come before loadAccountDetail, which reads activity.shopId; any other host
		// type throws ClassCastException here.
		activity = (BillDetailsActivity) getActivity();
		recyclerView = rootView.findViewById(R.id.recyclerView);
		refreshLayout = rootView.findViewById(R.id.refresh);
		// The adapter must exist before the request is sent, because the response handler writes
		// into it.
		setupRefreshLayout();
		setupRecyclerView();
		loadAccountDetail();
	}

	private void loadAccountDetail() {
		loading = true;
		AccountDetailParameter param = new AccountDetailParameter();
		// These status values are sent unchanged as the bill status filter.
		ArrayList<Integer> status = new ArrayList<>();
		status.add(1);
		status.add(2);
		status.add(4);
		param.setShopId(activity.shopId);
		param.setBillStatusList(status);
		showLoading();
		ServiceProvider.getApiService().getAccountDetail(param).enqueue(new ApiCallback<ApiResponse<AccountDetail>>() {

			@Override
			public void onFailure(Call<ApiResponse<AccountDetail>> call, Throwable t) {
				dismissLoading();
				finishRefresh();
			}

			@Override
			public void onResponse(Call<ApiResponse<AccountDetail>> call, Response<ApiResponse<AccountDetail>> response) {
				// A non-200 code or missing data leaves the adapter unchanged, but the refresh and
				// loading state are still ended below.
				if (response.body() != null && "200".equals(response.body().getCode())) {
					AccountDetail detail = response.body().getData();
					if (detail != null) {
						activity.titleText.setText(detail.getShopName());
						adapter.setAccountDetail(detail);
						adapter.notifyDataSetChanged();
					}
				}
				finishRefresh();
				dismissLoading();
			}
		});
	}


	private void setupRecyclerView() {
		recyclerView.setHasFixedSize(true);
		recyclerView.setSaveEnabled(true);
		recyclerView.setClipToPadding(false);
		adapter = new InvoicedAdapter(hostActivity, this);
		recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
		LinearLayoutManager l = new LinearLayoutManager(hostActivity);
		recyclerView.setLayoutManager(l);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void setupRefreshLayout() {
		refreshLayout.setPtrHandler(this);
		refreshLayout.disableWhenHorizontalMove(true);
		// The pull header closes 500 ms after refreshComplete is called.
		refreshLayout.setDurationToCloseHeader(500);
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
	}

	@Override
	public void onItemClick(int position, View v) {

	}

	private void finishRefresh() {
		loading = false;
		if (refreshLayout != null) {
			refreshLayout.refreshComplete();
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return true;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A pull during a running request sends nothing and only closes the header.
		if (!loading) {
			loadAccountDetail();
			activity.loadBillDetail();
		} else {
			if (refreshLayout != null) {
				refreshLayout.refreshComplete();
			}
		}
	}
}
