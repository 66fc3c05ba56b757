/*
 * Lists the vehicles matched for a VIN and acts on the one the user taps. The list, the source
 * page and the type arrive through a sticky VinCodeResultEvent, and the method comes from the
 * launching intent. When a type is set, a tap posts a VehicleEvent and closes every activity in
 * ActivityStack. Without a type, a tap opens EggFrequencyActivity with the vehicle's details and
 * saves the VIN and model pairing in the background.
 */
package com.zalnolix.egarage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.manager.ActivityStack;

import app.click.ClickBinder;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.VinCodeResultAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.VehicleEvent;
import com.zalnolix.egarage.event.VinCodeResultEvent;
import com.zalnolix.egarage.model.SearchByVinCodeData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;

import app.model.ApiResponse;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import app.listener.ItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VinCodeResultActivity extends BaseActivity implements ItemClickListener {
    private UltimateRecyclerView recommendList;

    private LinearLayout backContainer;

    private VinCodeResultAdapter resultAdapter;
    private String sourcePage;
    /**
     * Set from the result event; whether it is null picks the branch in onItemClick.
     */
    private String type;
    private String method;

    private void initData() {
        method = getIntent().getStringExtra("method");
    }

    private void initRecyclerView() {
        recommendList.setHasFixedSize(true);
        recommendList.setSaveEnabled(true);
        recommendList.setClipToPadding(false);
        resultAdapter = new VinCodeResultAdapter(hostActivity, this);
        recommendList.setLayoutManager(new LinearLayoutManager(hostActivity));
        recommendList.setAdapter(resultAdapter);
    }

    @Override
    public void onItemClick(int pos, View v) {
        VinCodeResultAdapter.ResultItem resultItem = (resultAdapter.getItem(pos));
        // Only taps on the row's ll_layout view act; taps on other child views are ignored.
        if (v.getId() == R.id.ll_layout) {
            SearchByVinCodeData data = resultItem.data;
            if (type != null) {
                VehicleEvent vehicleEvent = new VehicleEvent();
                vehicleEvent.setVehicleModelId(data.getVehicleModelId());
                vehicleEvent.setVehicleName(data.getEggVehicleKeyDescription());
                vehicleEvent.setType(type);
                EventBus.getDefault().post(vehicleEvent);
                // The event is posted first, then every stacked activity is finished, and then
                // this one.
                ActivityStack ac = ActivityStack.getInstance();
                ac.finishAll();
                finish();
            } else {
                Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                // The numeric model id is sent as a string extra.
                intent.putExtra("vehicleModelId", data.getVehicleModelId() + "");
                intent.putExtra("vehicleName", data.getEggVehicleKeyDescription());
                intent.putExtra("method", method);
                intent.putExtra("sourcePage", sourcePage);
                intent.putExtra("matchingDuration", data.getMatchingDuration());
                // The extra is added only when the data is present, so otherwise the receiver gets
                // no vehicleAdditionalData extra.
                if (data.getVehicleAdditionalData()!=null){
                    intent.putExtra("vehicleAdditionalData", data.getVehicleAdditionalData());
                }
                intent.putExtra("vinCode",data.getVinCode());
                startActivity(intent);
                // Saving starts after the next page is launched and does not hold it up.
                reportVinCode(data.getVinCode(), data.getVehicleModelId());
            }
        }
    }

    /**
     * Both callbacks are empty, so the save outcome and any failure are ignored and nothing
     * retries.
     */
    private void reportVinCode(String vinCode, long vehicleModelId) {
        ServiceProvider.getApiService().saveVinCodeVehicle(vinCode, vehicleModelId).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {

            }
        });
    }

    public void onAmountChange(int pos, int amount, View v) {

    }

    @Override
    public void initViews() {
        // Reads the intent's method extra before the views are set up.
        initData();
        backContainer = this.findViewById(R.id.back_ll);
        TextView centerTv = this.findViewById(R.id.tv_title_center);
        recommendList = this.findViewById(R.id.products_recycler_view);
        centerTv.setText(getString(R.string.vehicle_recognition));
        initRecyclerView();
        registerClickListener();
    }

    private void registerClickListener() {
        ClickBinder.bind(backContainer, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sticky delivery on the main thread means the last posted event reaches this method when the
     * activity subscribes, even if it was posted earlier. resultAdapter must already exist by
     * then, and a null event changes nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)

    public void vinCodeResult(VinCodeResultEvent resultEvent) {
        if (resultEvent != null) {
            sourcePage = resultEvent.getSourcePage();
            type = resultEvent.getType();
            resultAdapter.setData(resultEvent.getListData());
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_vin_code_result);
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        // Only the back container closes the page; other ids do nothing.
        if (id == R.id.back_ll) {
            finish();
        }
    }
}
