/*
 * Shows the user's vehicle-type and VIN search history and turns a tap into a vehicle selection.
 * Entries of type "VEHICLE_TYPE" are used directly, and other entries are looked up as a VIN:
 * through a list endpoint for country "KR" and a single-result endpoint otherwise. The host
 * HisVehicleTypeActivity's vehicleType decides the outcome. When it is set, the chosen vehicle is
 * posted as a VehicleEvent and the current activity is finished; otherwise EggFrequencyActivity is
 * opened. Several VIN matches go to VinCodeResultActivity through a sticky VinCodeResultEvent, and
 * failed lookups are recorded and shown as a warning toast.
 */
package com.zalnolix.egarage.fragment;

import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.config.AppContextHolder;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.manager.ActivityStack;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.activity.HisVehicleTypeActivity;
import com.zalnolix.egarage.activity.VinCodeResultActivity;
import com.zalnolix.egarage.adapter.HisEggTypeSearchAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.event.VehicleEvent;
import com.zalnolix.egarage.event.VinCodeResultEvent;
import com.zalnolix.egarage.model.SearchByVinCodeData;
import com.zalnolix.egarage.model.SearchHistoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.List;

import app.model.ApiResponse;
import app.refresh.RefreshHandler;
import retrofit2.Call;
import retrofit2.Response;
import app.listener.ItemClickListener;
import org.greenrobot.eventbus.EventBus;

public class HisVehicleTypeFragment extends BaseFragment implements ItemClickListener, RefreshHandler {

    private HisEggTypeSearchAdapter adapter;
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    /**
     * Host activity cast in initViews; its vehicleType field decides between returning a selection
     * by event and opening EggFrequencyActivity.
     */
    private HisVehicleTypeActivity activity;

    /**
     * Null until the history request succeeds; no refresh runs before that, so the list and empty
     * view are set only once a successful response arrives.
     */
    private List<SearchHistoryData.VehicleTypeBean> vehicleTypes;
    /**
     * Read through the application context; "KR" switches VIN lookups to the list endpoint.
     */
    private String countryCode;
    /**
     * Sent as the "sourcePage" extra each time this fragment opens EggFrequencyActivity.
     */
    final private String sourcePageName = "Vehicle Type";

    @Override
    public void initViews() {
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_layout);
        recyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.recycler_view);
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (HisVehicleTypeActivity) getActivity();

        //初始化刷新控件
        initRefreshLayout();

        //初始化数据
        initRecyclerView();
        // Loaded once here; pull-to-refresh is refused in checkCanDoRefresh, so this fragment has
        // no reload path.
        loadVehicleTypes();
    }

    @Override
    public void onItemClick(int position, View viewClick) {
        // The adapter item holds the history entry in its data field.
        SearchHistoryData.VehicleTypeBean vehicleTypeBean = adapter.getItem(position).data;
        int childId = viewClick.getId();
        if (childId == R.id.name_view) {
            EggStatistics.setIgnoreIds(viewClick.getId());
            // Entries of type "VEHICLE_TYPE" already carry a model id and are used directly; for
            // every other entry the search value is resolved through a VIN lookup.
            if ("VEHICLE_TYPE".equals(vehicleTypeBean.getSearchType())) {
                // A non-null vehicleType means the host was opened to pick a vehicle. The choice
                // goes back as a VehicleEvent and the host is finished instead of opening a new
                // screen. The event gets the model id as is, while the intent path below turns it
                // into a string.
                if (activity.vehicleType != null) {
                    VehicleEvent event = new VehicleEvent();
                    event.setVehicleModelId(vehicleTypeBean.getVehicleModelId());
                    event.setVehicleName(vehicleTypeBean.getSearchValue());
                    event.setType(activity.vehicleType);
                    EventBus.getDefault().post(event);
                    ActivityStack.getInstance().finishCurrentActivity();
                } else {
                    Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                    intent.putExtra("vehicleModelId", vehicleTypeBean.getVehicleModelId() + "");
                    intent.putExtra("vehicleName", vehicleTypeBean.getSearchValue());
                    intent.putExtra("sourcePage", sourcePageName);
                    hostActivity.startActivity(intent);
                }
            } else {
                searchByVin(vehicleTypeBean.getSearchValue());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_his_vehicle_type;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

    }

    private void loadVehicleTypes() {
        showLoading();

        // Requests history with the first filter null and the second set to 1 and 2. Only the body
        // code is checked here, not the HTTP status; a failure or other code leaves the list
        // untouched.
        ServiceProvider.getApiService().getSearchHistory(null, Arrays.asList(1, 2))
                .enqueue(new ApiCallback<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> call, Response<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    vehicleTypes = response.body().getData();
                    refreshVehicleTypeList();
                }

                dismissLoading();
            }
        });
    }

    /**
     * startTime is taken before the request and later handed to the failure statistic, along with
     * the VIN, the server message and "Manual input". A network failure only hides the loading
     * indicator, with no toast and no statistic.
     */
    private void searchByVin(String vinCodeStr) {
        if ("KR".equals(countryCode)) {
            searchByVinCodeList(vinCodeStr);
            return;
        }

        long startTime = System.currentTimeMillis();
        showLoading();
        ServiceProvider.getApiService().searchByVinCode(vinCodeStr).enqueue(new ApiCallback<ApiResponse<SearchByVinCodeData>>() {
            @Override
            public void onFailure(Call<ApiResponse<SearchByVinCodeData>> call, Throwable t) {
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<SearchByVinCodeData>> call, Response<ApiResponse<SearchByVinCodeData>> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    SearchByVinCodeData data = response.body().getData();
                    if (data != null) {
                        // Same branching as a tapped vehicle-type entry: pick mode posts the event
                        // and finishes, otherwise EggFrequencyActivity opens with the lookup's
                        // extras plus the VIN.
                        if (activity.vehicleType != null) {
                            VehicleEvent event = new VehicleEvent();
                            event.setVehicleModelId(data.getVehicleModelId());
                            event.setVehicleName(data.getEggVehicleKeyDescription());
                            event.setType(activity.vehicleType);
                            EventBus.getDefault().post(event);
                            ActivityStack.getInstance().finishCurrentActivity();
                        } else {
                            Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                            intent.putExtra("vehicleModelId", data.getVehicleModelId() + "");
                            intent.putExtra("vehicleName", data.getEggVehicleKeyDescription());
                            intent.putExtra("matchingDuration", data.getMatchingDuration());
                            intent.putExtra("sourcePage", sourcePageName);
                            if (data.getVehicleAdditionalData() != null) {
                                intent.putExtra("vehicleAdditionalData", data.getVehicleAdditionalData());
                            }
                            intent.putExtra("vinCode", vinCodeStr);
                            startActivity(intent);
                        }
                    } else {
                        // Null data and error codes both record the failure and toast the server
                        // message, but only when a body exists; an HTTP error with no body ends
                        // silently once the loader closes.
                        if (response.body() != null) {
                            StatisticUtil.vinCodeStatisticFail(startTime, vinCodeStr, response.body().getMessage(), "Manual input");
                            ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                        }
                    }
                } else {
                    if (response.body() != null) {
                        StatisticUtil.vinCodeStatisticFail(startTime, vinCodeStr, response.body().getMessage(), "Manual input");
                        ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                    }
                }

                dismissLoading();
            }
        });
    }

    /**
     * List variant for country "KR". One match is handled exactly like searchByVin's single result
     * and several matches go to VinCodeResultActivity. An empty or null list, a bad code or a
     * missing body takes the failure-reporting path.
     */
    private void searchByVinCodeList(String vinCodeStr) {
        long startTime = System.currentTimeMillis();
        showLoading();
        ServiceProvider.getApiService().searchByVinCodeList(vinCodeStr).enqueue(new ApiCallback<ApiResponse<List<SearchByVinCodeData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SearchByVinCodeData>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SearchByVinCodeData>>> call, Response<ApiResponse<List<SearchByVinCodeData>>> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    List<SearchByVinCodeData> data = response.body().getData();
                    if (!GLListUtil.isEmpty(data)) {
                        if (data.size() == 1) {
                            SearchByVinCodeData vinCodeData = data.get(0);
                            if (activity.vehicleType != null) {
                                VehicleEvent event = new VehicleEvent();
                                event.setVehicleModelId(vinCodeData.getVehicleModelId());
                                event.setVehicleName(vinCodeData.getEggVehicleKeyDescription());
                                event.setType(activity.vehicleType);
                                EventBus.getDefault().post(event);
                                ActivityStack.getInstance().finishCurrentActivity();
                            } else {
                                Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                                intent.putExtra("vehicleModelId", vinCodeData.getVehicleModelId() + "");
                                intent.putExtra("vehicleName", vinCodeData.getEggVehicleKeyDescription());
                                intent.putExtra("matchingDuration", vinCodeData.getMatchingDuration());
                                intent.putExtra("sourcePage", sourcePageName);
                                if (vinCodeData.getVehicleAdditionalData() != null) {
                                    intent.putExtra("vehicleAdditionalData", vinCodeData.getVehicleAdditionalData());
                                }
                                intent.putExtra("vinCode", vinCodeStr);
                                startActivity(intent);
                            }
                        } else {
                            // Posted sticky so VinCodeResultActivity, started right after, can
                            // still receive it when it registers; it carries every match and the
                            // host's vehicleType, which may be null.
                            VinCodeResultEvent event = new VinCodeResultEvent();
                            event.setListData(data);
                            event.setType(activity.vehicleType);
                            EventBus.getDefault().postSticky(event);
                            Intent intent = new Intent(hostActivity, VinCodeResultActivity.class);
                            // Set to the same "Manual input" label used in the failure statistics.
                            intent.putExtra("method", "Manual input");
                            startActivity(intent);
                        }
                    } else {
                        if (response.body() != null) {
                            StatisticUtil.vinCodeStatisticFail(startTime, vinCodeStr, response.body().getMessage(), "Manual input");
                            ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                        }
                    }
                } else {
                    if (response.body() != null) {
                        StatisticUtil.vinCodeStatisticFail(startTime, vinCodeStr, response.body().getMessage(), "Manual input");
                        ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                    }
                }

                dismissLoading();
            }
        });
    }

    /**
     * The empty view, when present, is restyled with the history-empty text and icon, and this
     * fragment is the adapter's click listener so row taps reach onItemClick.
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

        adapter = new HisEggTypeSearchAdapter(hostActivity, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);

        BaseRecyclerViewScrollListener listener = new VehicleTypeScrollListener(refreshLayout);
        listener.setLoadMoreEnabled(true);
        listener.resetScroll();
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * Registers this fragment as the refresh handler, ignores horizontal drags, and closes the
     * header over 500 ms. The classic header is both the header view and a UI handler so it
     * follows the pull state.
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
     * A non-empty list replaces the adapter contents and hides the empty view, while null or empty
     * only shows the empty view; the adapter is notified in both cases.
     */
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
     * Non-static inner class with an empty onLoadMore, so the load-more that initRecyclerView
     * enables never fetches additional history.
     */
    private class VehicleTypeScrollListener extends BaseRecyclerViewScrollListener {

        private VehicleTypeScrollListener(ViewGroup layoutManager) {
            super(layoutManager);
        }

        @Override
        public void onLoadMore() {

        }

    }
}
