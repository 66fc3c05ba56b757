/*
 * Shows the user's search history and turns a tap on an entry into a search. A tap builds an
 * EggProductListActivity intent. In share mode with a logged-in user, a remaining search count may
 * be added to it first. The server is then asked whether the entry's text is a VIN. A yes leads to
 * a confirm dialog, and confirming runs a VIN lookup that opens EggFrequencyActivity on a single
 * match or VehicleBrandActivity otherwise. Every other outcome, network failures included, opens
 * the product list with the prepared intent.
 */
package com.zalnolix.egarage.fragment;

import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.ActionCancelListener;
import app.dialog2.MessageDialog2;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.activity.EggProductListActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.adapter.HisEggProductSearchAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.SearchByVinCodeData;
import com.zalnolix.egarage.model.SearchHistoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import app.model.ApiResponse;
import app.refresh.RefreshHandler;
import retrofit2.Call;
import retrofit2.Response;
import app.listener.ItemClickListener;

public class HisOEOrBrandFragment extends BaseFragment implements ItemClickListener, RefreshHandler {

    /**
     * Created in initRecyclerView; refreshVehicleTypeList and onItemClick both dereference it, so
     * they may only run after initViews has built it.
     */
    private HisEggProductSearchAdapter adapter;
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;

    /**
     * Null until the history request succeeds; refreshVehicleTypeList treats null the same as an
     * empty list and shows the empty view.
     */
    private List<SearchHistoryData.VehicleTypeBean> vehicleTypes;
    /**
     * Read from the host activity's launch intent under "shareProduct", default false; when true a
     * tap fetches the remaining search count before the VIN check.
     */
    private boolean shareProduct;
    /**
     * Selects the VIN lookup: "KR" uses the list endpoint, which can return several candidate
     * vehicles, and any other value uses the single-result endpoint.
     */
    private String countryCode;
    /**
     * Scroll listener whose load-more hook does nothing, so although initRecyclerView enables
     * load-more, reaching the end of the list fetches no further history.
     */
    private static class BrandScrollListener extends BaseRecyclerViewScrollListener {

        BrandScrollListener(ViewGroup layoutManager) {
            super(layoutManager);
        }

        @Override
        public void onLoadMore() {
        }

    }

    @Override
    public void initViews() {
        // getActivity returns null when the fragment is not attached, in which case shareProduct
        // keeps its default false.
        if (getActivity() != null) {
            shareProduct = getActivity().getIntent().getBooleanExtra("shareProduct", false);
        }

        countryCode = PrefsUtils.getLanguageOrDefault(hostActivity, "countryCode");

        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_layout);

        // Order matters: initRecyclerView hands refreshLayout to its scroll listener, so the
        // refresh layout must be found first. The adapter must also exist before
        // refreshVehicleTypeList calls notifyDataSetChanged on it. With vehicleTypes still null,
        // this first refresh shows the empty view until loadVehicleTypes fills the list.
        initRefreshLayout();
        initRecyclerView();
        refreshVehicleTypeList();
        loadVehicleTypes();
    }

    @Override
    public void onItemClick(int position, View viewClick) {
        // The adapter item holds the history entry in its data field; its search value is used
        // both as product keywords and, later, as the candidate VIN.
        SearchHistoryData.VehicleTypeBean vehicleTypeBean =
                adapter.getItem(position).data;
        int childId = viewClick.getId();
        // Only taps on the name view act; taps on any other child view of the row are ignored.
        if (childId == R.id.name_view) {
            Intent intent = new Intent(hostActivity, EggProductListActivity.class);
            intent.putExtra("keyWords", vehicleTypeBean.getSearchValue());
            intent.putExtra("showVehicle", true);

            // In share mode the remaining search count is fetched first;
            // loadSearchTimesAndNavigate then continues into the same VIN check as the normal
            // path, carrying the same intent.
            if (shareProduct) {
                loadSearchTimesAndNavigate(intent, vehicleTypeBean.getSearchValue());
                return;
            }

            checkSearchAllowance(intent, vehicleTypeBean.getSearchValue());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_his_eggtype;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning false refuses every pull-to-refresh, which is why onRefreshBegin can stay
        // empty and the history loads only once, from initViews.
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

    }
    /**
     * Asks the server whether the text is a VIN. Only a "200" body code with data exactly true
     * shows the confirm dialog. A false or null data value, another code, a missing body or a
     * network failure all open the product list with the intent unchanged.
     */
    private void checkVinEligibility(Intent intent, String vinCode) {
        showLoading();

        ServiceProvider.getApiService().checkVinCode(vinCode)
                .enqueue(new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
                dismissLoading();
                openProductSearch(intent);
            }

            @Override
            public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    if (response.body().getData() != null && response.body().getData()) {
                        showVinConfirmDialog(intent, vinCode);
                    } else {
                        openProductSearch(intent);
                    }

                } else {
                    openProductSearch(intent);
                }

                dismissLoading();
            }
        });
    }

    /**
     * Logged-out users skip the count request and go straight to the VIN check. A failed count
     * request also proceeds without the extra, so every path through this method ends in
     * checkSearchAllowance.
     */
    private void loadSearchTimesAndNavigate(Intent intent, String vinCode) {
        if (!LoginUtils.checkIsLogin()) {
            checkSearchAllowance(intent, vinCode);
            return;
        }

        showLoading();

        ServiceProvider.getApiService().getSearchTimes().enqueue(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                checkSearchAllowance(intent, vinCode);
            }

            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                String searchTimes = null;
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    searchTimes = response.body().getData();
                }

                // The count arrives as a string and is attached only when it parses to 0 through
                // 3. For example, "2" is attached, while "4" or "-1" is dropped and the product
                // list opens without a "searchTimes" extra.
                if (searchTimes != null && Integer.parseInt(searchTimes) >= 0 && Integer.parseInt(searchTimes) < 4) {
                    intent.putExtra("searchTimes", searchTimes);
                }

                // The VIN check runs whether or not the count was attached; the same intent object
                // carries the extra through to the product list.
                checkSearchAllowance(intent, vinCode);
                dismissLoading();
            }
        });
    }

    /**
     * Loads the search history list.
     */
    private void loadVehicleTypes() {
        showLoading();

        ServiceProvider.getApiService().getSearchHistory(3, null)
                .enqueue(new ApiCallback<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> call, Response<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> response) {
                // Both HTTP status 200 and a body code of "200" are required before the list is
                // replaced; a failure or any other code leaves the previous list and view state as
                // they were.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    vehicleTypes = response.body().getData();
                    refreshVehicleTypeList();
                }

                dismissLoading();
            }
        });
    }

    /**
     * When the recycler view provides an empty view, it is restyled with the history-empty text
     * and icon. The adapter receives this fragment as its click listener, which is how row taps
     * reach onItemClick.
     */
    private void initRecyclerView() {
        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView ivImage = emptyView.findViewById(R.id.iv_image);
            TextView emptyTips = emptyView.findViewById(R.id.tv_name);
            emptyTips.setText(getString(R.string.history_empty));
            ivImage.setBackgroundResource(R.mipmap.icon_history_empty);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        adapter = new HisEggProductSearchAdapter(hostActivity, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);

        BaseRecyclerViewScrollListener listener = new BrandScrollListener(refreshLayout);
        listener.setLoadMoreEnabled(true);
        listener.resetScroll();
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * Registers this fragment as the refresh handler, ignores horizontal drags, and closes the
     * header over 500 ms. The classic header is installed both as the header view and as a UI
     * handler so it follows the pull state.
     */
    private void initRefreshLayout() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);

        PtrClassicDefaultHeader ptrClassicDefaultHeader = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(ptrClassicDefaultHeader);
        refreshLayout.addPtrUIHandler(ptrClassicDefaultHeader);
    }

    /**
     * For country "KR" the list endpoint is used instead. Otherwise a non-null result opens
     * EggFrequencyActivity with the model id, name, matching duration, optional additional data
     * and the VIN. A null result, an error code or a network failure opens the brand picker.
     */
    private void searchByVinCode(String vinCodeStr) {
        if ("KR".equals(countryCode)) {
            searchByVinCodeList(vinCodeStr);
            return;
        }

        showLoading();
        ServiceProvider.getApiService().searchByVinCode(vinCodeStr).enqueue(new ApiCallback<ApiResponse<SearchByVinCodeData>>() {
            @Override
            public void onFailure(Call<ApiResponse<SearchByVinCodeData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                openVehicleBrand();
            }

            @Override
            public void onResponse(Call<ApiResponse<SearchByVinCodeData>> call, Response<ApiResponse<SearchByVinCodeData>> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    SearchByVinCodeData data = response.body().getData();
                    if (data != null) {
                        Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                        // Appending "" converts the model id to a string, so the receiving screen
                        // gets this extra as a String.
                        intent.putExtra("vehicleModelId", data.getVehicleModelId() + "");
                        intent.putExtra("vehicleName", data.getEggVehicleKeyDescription());
                        intent.putExtra("matchingDuration", data.getMatchingDuration());
                        if (data.getVehicleAdditionalData() != null) {
                            intent.putExtra("vehicleAdditionalData", data.getVehicleAdditionalData());
                        }
                        intent.putExtra("vinCode", vinCodeStr);
                        startActivity(intent);
                    } else {
                        openVehicleBrand();
                    }
                } else {
                    openVehicleBrand();
                }

                dismissLoading();
            }
        });
    }

    /**
     * Used only for country "KR"; its endpoint returns a list of candidate vehicles instead of a
     * single result.
     */
    private void searchByVinCodeList(String vinCodeStr) {
        showLoading();
        ServiceProvider.getApiService().searchByVinCodeList(vinCodeStr).enqueue(new ApiCallback<ApiResponse<List<SearchByVinCodeData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SearchByVinCodeData>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                openVehicleBrand();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SearchByVinCodeData>>> call, Response<ApiResponse<List<SearchByVinCodeData>>> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    List<SearchByVinCodeData> data = response.body().getData();
                    if (!GLListUtil.isEmpty(data)) {
                        // Only a single match opens the vehicle. An empty list, several matches,
                        // a failure or a non-"200" response opens the brand picker.
                        if (data.size() == 1) {
                            // The extras match searchByVinCode's single-result path, so
                            // EggFrequencyActivity receives the same data whichever endpoint found
                            // the vehicle.
                            SearchByVinCodeData vinCodeData = data.get(0);
                            Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                            intent.putExtra("vehicleModelId", vinCodeData.getVehicleModelId() + "");
                            intent.putExtra("vehicleName", vinCodeData.getEggVehicleKeyDescription());
                            intent.putExtra("matchingDuration", vinCodeData.getMatchingDuration());
                            if (vinCodeData.getVehicleAdditionalData() != null) {
                                intent.putExtra("vehicleAdditionalData", vinCodeData.getVehicleAdditionalData());
                            }
                            intent.putExtra("vinCode", vinCodeStr);
                            startActivity(intent);
                        } else {
                            openVehicleBrand();
                        }
                    } else {
                        openVehicleBrand();
                    }
                } else {
                    openVehicleBrand();
                }

                dismissLoading();
            }
        });
    }

    /**
     * A non-empty list replaces the adapter contents and hides the empty view, while null or empty
     * only shows the empty view. notifyDataSetChanged runs in both cases; the lint warning for
     * that call is suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshVehicleTypeList() {
        if (!GLListUtil.isEmpty(vehicleTypes)) {
            recyclerView.hideEmptyView();
            adapter.clear();
            adapter.setData(vehicleTypes);
        } else {
            recyclerView.showEmptyView();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Fallback for every tap that does not end in a VIN lookup. It marks the source page as
     * product search and sets correctWord on the prepared intent before starting it.
     */
    private void openProductSearch(Intent intent) {
        intent.putExtra("sourcePage", GLConstant.SEARCH_PRODUCT);
        intent.putExtra("correctWord", true);
        startActivity(intent);
    }

    /**
     * Single entry point to the VIN check, used by both the share path and the normal tap path.
     */
    private void checkSearchAllowance(Intent intent, String vinCode) {
        checkVinEligibility(intent, vinCode);
    }

    /**
     * The dialog is not cancelable, so the user has to pick an answer. Confirming searches the
     * entry as a VIN and leaves the prepared product intent unused. Cancelling opens the product
     * list with that intent.
     */
    private void showVinConfirmDialog(Intent intent, String vinCode) {
        MessageDialog2 messageDialog2 = new MessageDialog2(hostActivity, getString(R.string.confirm_vin_code), null, getString(R.string.yes_btn), getString(R.string.cancel));
        messageDialog2.setCancelable(false);
        messageDialog2.show();
        messageDialog2.setCallback(new ActionCancelListener() {
            @Override
            public void onConfirm() {
                searchByVinCode(vinCode);
            }

            @Override
            public void cancel() {
                openProductSearch(intent);
            }
        });
    }

    /**
     * Opened whenever a VIN lookup yields no usable single vehicle, with the not-found text passed
     * under "message".
     */
    private void openVehicleBrand() {
        Intent intent = new Intent(hostActivity, VehicleBrandActivity.class);
        intent.putExtra("message", getString(R.string.vin_not_found));
        startActivity(intent);
    }
}
