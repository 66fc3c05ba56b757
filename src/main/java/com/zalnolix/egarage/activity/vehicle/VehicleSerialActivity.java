/*
 * Lists the vehicle serials of one brand and opens the capacity screen for the serial tapped.
 * initViews reads the brand id, inquiry type and title from the Intent. It then sets up the
 * pull-to-refresh header, the recycler view with its scroll listener and the tap handlers, and
 * finally requests the list. A pull goes through the listener's onLoadMore into loadSerialList,
 * whose callbacks clear the loading flag and close the header on both success and failure. The
 * chat count is refreshed on each resume.
 */
package com.zalnolix.egarage.activity.vehicle;

import app.callback.ConversionCallback;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.manager.ActivityStack;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.VicTwoListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.SerialData;
import com.zalnolix.egarage.model.VehicleSerialListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import app.model.ApiResponse;

import app.click.ClickBinder;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

import app.refresh.RefreshHandler;

import retrofit2.Call;
import retrofit2.Response;

import app.listener.ItemClickListener;

public class VehicleSerialActivity extends BaseActivity implements ItemClickListener, RefreshHandler {

    private UltimateRecyclerView serialRecyclerView;

    private VicTwoListAdapter serialAdapter;

    private List<VehicleSerialListData> serialList;

    /**
     * Shared by the recycler view and onRefreshBegin, which checks its loading flag so that a pull
     * during a request does not start another.
     */
    private VehicleSerialScrollListener scrollListener;

    private PtrFrameLayout refreshLayout;

    /**
     * 品牌id
     */
    private long vehicleBrandId;

    private LinearLayout backLayout,consultLayout,homeLayout;

    private TextView chatNumView;

    /**
     * 询价类型
     */
    private String requestType;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_right) {
            UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            });

        } else if(id== R.id.ll_home){
            UIHelper.toMainActivity(hostActivity);
        }
    }

    /**
     * Must run after refreshLayout is found, since the scroll listener is built around it, and
     * before any pull, since onRefreshBegin uses scrollListener.
     */
    private void setupRecyclerView(){
        serialRecyclerView.setHasFixedSize(true);
        serialRecyclerView.setSaveEnabled(true);
        serialRecyclerView.setClipToPadding(false);
        serialAdapter = new VicTwoListAdapter(hostActivity,this);
        serialRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));

        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        serialRecyclerView.setLayoutManager(layoutManager);

        serialRecyclerView.setAdapter(serialAdapter);
        scrollListener = new VehicleSerialScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        serialRecyclerView.addOnScrollListener(scrollListener);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setData(){
        serialAdapter.setData(serialList);
        serialAdapter.notifyDataSetChanged();
    }

    private void setupRefresh(){
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // After refreshComplete, the header takes 500 ms to close.
        refreshLayout.setDurationToCloseHeader(500);
        //初始化HeadView（下拉出现的那个View）
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        //设置HeadView
        refreshLayout.setHeaderView(header);
        //添加PtrUIHandler
        refreshLayout.addPtrUIHandler(header);
    }


    private void bindClickListeners(){
        ClickBinder.bind(backLayout,this);
        ClickBinder.bind(consultLayout,this);
        ClickBinder.bind(homeLayout,this);

    }


    private class VehicleSerialScrollListener extends BaseRecyclerViewScrollListener {

        VehicleSerialScrollListener(ViewGroup parentLayout) {
            super(parentLayout);
        }

        @Override
        public void onLoadMore() {
            // Loads only when loadState is 1, the value onRefreshBegin sets just before calling
            // here; in any other state this does nothing.
            if (loadState == 1) {
                loadSerialList();
            }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        EggStatistics.setIgnoreIds(view.getId());
        // position indexes the adapter's items, whose data field holds the serial record.
        VehicleSerialListData data = serialAdapter.getItem(position).data;
        Intent intent = new Intent(hostActivity, VehicleCapacityActivity.class);
        // These keys match the extras VehicleCapacityActivity reads in initViews; the inquiry type
        // is passed on unchanged so that screen can hide its inquiry row.
        intent.putExtra("vehicleSerialId", data.getVehicleSerialId());
        intent.putExtra("type", requestType);
        intent.putExtra("title", data.getVehicleSerialName());
        startActivity(intent);
        HashMap hashMap = new HashMap();
        // The id goes in as a string, so 42 becomes "42".
        hashMap.put("vehicleSerialId", data.getVehicleSerialId()+"");
        EggStatistics.setCustomEvent(3, "132",hashMap);
    }

    @Override
    public void initViews() {
        ActivityStack.getInstance().addActivity(this);
        Intent intent = getIntent();
        // A missing extra gives 0, which is still sent as the brand id.
        vehicleBrandId = intent.getLongExtra("vehicleBrandId", 0);
        requestType = intent.getStringExtra("type");
        serialRecyclerView = findViewById(R.id.serial_list);
        TextView mainTitle = findViewById(R.id.main_title);
        refreshLayout = findViewById(R.id.ptr_classic_layout);
        backLayout=findViewById(R.id.ll_back);
        consultLayout=findViewById(R.id.ll_right);
        homeLayout=findViewById(R.id.ll_home);
        chatNumView = findViewById(R.id.chat_num_view);
        String title = intent.getStringExtra("title");
        mainTitle.setText(title);
        setupRefresh();
        setupRecyclerView();
        bindClickListeners();
        loadSerialList();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_vehicle_serial);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start at any scroll position, unlike the capacity screen, which asks
        // PtrCheckUtil first.
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // If a request is already in flight, the header is closed at once instead of starting
        // another load.
        if (!scrollListener.isLoading()) {
            // Setting loadState to 1 and loading to true before onLoadMore is what makes
            // onLoadMore actually call loadSerialList.
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatNumUtil.getChatNum(chatNumView);
    }

    public void loadSerialList() {
        showLoadingDialog();
        ServiceProvider.getApiService().getSerialData(vehicleBrandId).enqueue(new ApiCallback<ApiResponse<SerialData>>() {
            @Override
            public void onFailure(Call<ApiResponse<SerialData>> call, Throwable t) {
                super.onFailure(call, t);
                scrollListener.setLoading(false);
                dismissLoading();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onResponse(Call<ApiResponse<SerialData>> call, Response<ApiResponse<SerialData>> response) {
                super.onResponse(call, response);
                // The loading flag, dialog and header are reset before the body is checked, so
                // they clear even when the reply cannot be used.
                scrollListener.setLoading(false);
                dismissLoading();
                refreshLayout.refreshComplete();
                ApiResponse<SerialData> apiResponse = response.body();
                if (apiResponse != null && "200".equals(apiResponse.getCode())) {
                    if (apiResponse.getData() != null) {
                        // The request carries only the brand id, so each load fetches the whole
                        // list and replaces serialList.
                        serialList = apiResponse.getData().getVehicleSerialList();
                        // An empty or null list skips setData, leaving any rows already shown.
                        if (!GLListUtil.isEmpty(serialList)) {
                            setData();
                        }
                    }
                }
            }
        });
    }
}
